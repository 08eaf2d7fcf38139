/*
 * Runs a splash-ad auction over several ad channels and reports one winner to the caller. loadAds
 * schedules a timeout and starts one background request per channel. Each channel's outcome
 * (success, failure, cancel or thrown request) counts toward a shared finished total in
 * onChannelDone, and settleAuction runs when every channel has reported or the timeout fires.
 * settleAuction goes on only when the shared AuctionState's tryFinish returns true. It picks the
 * winner into bestAd; later render callbacks reach the caller only when they come from the winning
 * channel.
 */
package com.bririvan.sdk.splash;

import android.content.Context;

import com.bririvan.sdk.aggregate.AggregateChannel;
import com.bririvan.sdk.aggregate.BaseAggregator;
import com.bririvan.sdk.bid.BidInfo;
import com.bririvan.sdk.bid.BidResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.config.AggregateConfig;
import com.bririvan.sdk.listener.ChannelAdListener;
import com.bririvan.sdk.log.Logger;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.report.AggregateReporter;
import com.bririvan.sdk.thread.ThreadPoolManager;
import com.bririvan.sdk.tracker.FailTracker;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAggregator extends BaseAggregator {
  /**
   * Flips once, on the winner's first render success, so onRenderSuccess reaches the callback at
   * most once.
   */
  public final AtomicBoolean rendered = new AtomicBoolean(false);
  /**
   * Written by whichever thread settles the auction and read by render callbacks on channel
   * threads, hence volatile.
   */
  public volatile BidResult bestAd;
  public AggregateReporter reporter;

  @Override
  public String getLogTag() {
    return "聚合开屏->";
  }

  public void loadAds(Context context, DMAdConfig config,
      List<AggregateChannel> channels, DMSplashAdListener callback) {

    // Declared outside the try so the catch can finish the auction and cancel the timeout if
    // creation succeeded before the failure.
    BaseAggregator.AuctionState auctionState = null;
    try {
      // Returns before the reporter exists, so no failure event is reported here.
      if (config == null || callback == null) {
        Logger.error("聚合开屏->listener为空或config为空,广告请求取消");
        return;
      }
      codeId = config.getCodeId();

      reporter = new AggregateReporter(context, channels, "聚合开屏->");
      reporter.reportEvent(2001, codeId, "聚合开屏->发起广告请求->");

      auctionState = new BaseAggregator.AuctionState();
      final BaseAggregator.AuctionState finalState = auctionState;
      // Settlement waits for this many completions; with an empty list no request starts, so only
      // the timeout settles the auction.
      final int channelCount = channels.size();

      // Scheduled before any request starts, so a channel that never calls back cannot stall the
      // auction beyond the timeout.
      auctionState.timeoutFuture = BaseAggregator.scheduler.schedule(
          () -> onTimeout(finalState, callback),
          AggregateConfig.TIMEOUT_MS, TimeUnit.MILLISECONDS);

      reporter.startTiming();

      for (AggregateChannel channel : channels) {
        ThreadPoolManager.getExecutor().execute(() ->
            requestChannel(channel, context, config, finalState,
                channelCount, callback));
      }

    } catch (Throwable t) {
      if (auctionState != null) {
        // Marks the auction finished so a later timeout or channel result skips settling rather
        // than notifying the listener again.
        auctionState.tryFinish();
        auctionState.cancelTimeout();
      }
      notifyLoadFail(callback, "聚合开屏->处理出现异常 : " + t);
    }
  }

  private void onTimeout(BaseAggregator.AuctionState state, DMSplashAdListener callback) {
    settleAuction(state, callback, "超时触发");
  }

  private void requestChannel(AggregateChannel channel,
      Context context, DMAdConfig config,
      BaseAggregator.AuctionState auctionState, int channelCount,
      DMSplashAdListener callback) {
    String channelName = channel.getChannelName();
    try {
      channel.loadSplashAd(context, config, reporter, new ChannelAdListener() {

        @Override
        public void onLoadSuccess(DMTemplateAd ad, BidInfo info) {
          try {
            // Channels subject to the price floor are dropped when bidding below 2 cents
            if (requiresMinPrice(channelName) && ad.getBidPrice() < 2L) {
              Logger.error(channelName + "->聚合开屏->原价低于2分钱,不参与竞价,请求失败, price = " + ad.getBidPrice());
              return;
            }
            // Several channel threads add to this list concurrently; a price-floor rejection
            // returns before this line and adds no bid.
            auctionState.bidResults.add(new BidResult(channel, ad, info));
          } catch (Throwable t) {
            Logger.error(channelName + "聚合开屏->onLoadSuccess处理异常: " + t);
          } finally {
            // Counting in finally means a rejected or failing bid still completes its channel:
            // with 3 channels and one under the floor, settlement still happens on the third
            // callback.
            onChannelDone(channelCount, auctionState, callback);
          }
        }

        @Override
        public void onLoadFail(String msg) {
          Logger.error("聚合开屏->请求失败的渠道: " + channelName);
          onChannelDone(channelCount, auctionState, callback);
        }

        @Override
        public void onLoadCancel(String msg) {
          Logger.error("聚合开屏->请求取消的渠道: " + channelName + ", msg : " + msg);
          onChannelDone(channelCount, auctionState, callback);
        }

        @Override
        public void onRenderFail(int code, String msg) {
          Logger.error("聚合开屏->渲染失败的渠道: " + channelName);
          // Before settlement bestAd is null, so render results from any channel are ignored.
          if (bestAd != null) {
            if (channel == bestAd.getChannel() && callback != null) {
              callback.onRenderFail(code, msg);
            }
          }
        }

        @Override
        public void onRenderSuccess(DMTemplateAd ad, String info) {
          if (bestAd != null) {
            if (channel == bestAd.getChannel() && rendered.compareAndSet(false, true)) {
              if (callback != null) {
                callback.onRenderSuccess(bestAd.getTemplateAd());
              } else {
                Logger.error("聚合开屏->渲染完成,但是回调监听为空,无法回调");
              }
            }
          }
        }
      });
    } catch (Throwable requestError) {
      Logger.error(channelName + "->聚合开屏->请求异常: " + requestError);
      // A thrown request counts as finished so the auction does not wait for the timeout.
      onChannelDone(channelCount, auctionState, callback);
    }
  }

  public final void onChannelDone(int channelCount, BaseAggregator.AuctionState auctionState,
      DMSplashAdListener callback) {

    int count = auctionState.finishedCount.incrementAndGet();
    // Uses >= so that extra callbacks past the count still reach settleAuction, whose finish check
    // ignores the repeat.
    if (count >= channelCount) {
      settleAuction(auctionState, callback, "所有渠道都请求完成");
    }
  }

  public final void settleAuction(BaseAggregator.AuctionState auctionState,
      DMSplashAdListener callback, String reason) {
    try {
      if (!auctionState.tryFinish()) {
        Logger.error("聚合开屏->" + reason + "竞价逻辑已执行过,跳过");
        return;
      }
      Logger.debug("聚合开屏->" + reason + ",开始处理竞价");
      auctionState.cancelTimeout();

      // With no callback only the failure event is reported.
      if (callback == null) {
        notifyLoadFail(null, "聚合开屏->无法回调,callback为空");
        return;
      }

      if (auctionState.bidResults.size() <= 0) {
        notifyLoadFail(callback, "所有渠道都未请求到有效广告");
        return;
      }

      // selectWinner may return null even with bids, which is treated as a failure below.
      bestAd = selectWinner(auctionState.bidResults, "聚合开屏->");

      if (bestAd != null) {
        callback.onLoadSuccess(bestAd.getTemplateAd());

        if (reporter != null) {
          reporter.reportWin(2002, codeId,
              bestAd, "聚合开屏->广告请求成功->");
        }

      } else {
        notifyLoadFail(callback, "未请求到有效广告");
      }

    } catch (Throwable t) {
      notifyLoadFail(callback, "广告请求完成后处理异常: " + t);
    }
  }

  /**
   * The failure event is reported even when callback is null, as long as the reporter was created.
   */
  public final void notifyLoadFail(DMSplashAdListener callback, String msg) {
    if (callback != null) {
      FailTracker.record();
      callback.onLoadFail(-6001, msg);
    }
    if (reporter != null) {
      reporter.reportEvent(2003, codeId,
          "聚合开屏->广告请求失败->");
    }
  }
}
