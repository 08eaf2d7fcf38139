/*
 * Loads mixed native ads and hands them to the caller wrapped as MgNativeInfo. The public loadFlow
 * overloads fill in defaults and all lead to the private loadFlow. On success it clears
 * parentGroup and adds a new NativeAdView. For express ads that view holds the SDK's media view.
 * For self-rendered ads it holds the caller's clickView, and the media view may be moved into
 * mediaParentGroup. wrapNativeAd builds an anonymous MgNativeInfo that reads the ad's material on
 * each call and turns prepare, release and event-listener calls into calls on the SDK ad. A failed
 * load reaches the caller as one formatted message.
 */
package org.milador.april;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.yd.saas.api.AdParams;
import com.yd.saas.api.mixNative.NativeAd;
import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeEventListener;
import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.api.YdSDK;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.milador.april.interfaces.MgNativeEventListener;
import org.milador.april.interfaces.MgNativeInfo;
import org.milador.april.interfaces.MgNativePrepareInfo;
import org.milador.april.interfaces.OnNativeLoadAdListener;

public class MgFlowManager {

    /**
     * JVM class initialization creates the single instance on the first getInstance call.
     */
    public static final class Holder {
        static final MgFlowManager INSTANCE = new MgFlowManager();

        private Holder() {
        }
    }

    public static MgFlowManager getInstance() {
        return Holder.INSTANCE;
    }

    private MgFlowManager() {
    }

    public void loadFlow(final Context context, final String flowId, ViewGroup parentGroup, View clickView, OnNativeLoadAdListener adLoadListener) {
        // Without a media container, a self-rendered media view is not attached anywhere.
        loadFlow(context, flowId, parentGroup, clickView, null,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, adLoadListener);
    }

    /**
     * The self-rendered media view fills the given container, and the inner ad view is
     * MATCH_PARENT in both directions.
     */
    public void loadFlow(final Context context, final String flowId, ViewGroup parentGroup, View clickView, @Nullable ViewGroup mediaParentGroup, OnNativeLoadAdListener adLoadListener) {
        loadFlow(context, flowId, parentGroup, clickView, mediaParentGroup,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, adLoadListener);
    }

    /**
     * With an explicit size but no media container, a self-rendered media view is only logged,
     * never attached.
     */
    public void loadFlow(final Context context, final String flowId, ViewGroup parentGroup, View clickView, int width, int height, OnNativeLoadAdListener adLoadListener) {
        loadFlow(context, flowId, parentGroup, clickView, null, width, height, adLoadListener);
    }

    /**
     * Width and height size only the inner child, which is the express media view or clickView.
     * The NativeAdView itself always matches the parent's width and wraps its height.
     */
    private void loadFlow(final Context context, final String flowId, final ViewGroup parentGroup, final View clickView, @Nullable final ViewGroup mediaParentGroup, final int width, final int height, final OnNativeLoadAdListener adLoadListener) {
        // The auto-height express option is set whatever height is passed.
        AdParams adParams = new AdParams.Builder(flowId).setExpressAutoHeight().build();
        YdSDK.loadMixNative(context, adParams, new NativeLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Earlier ad content is removed first, so a reload replaces the previous ad
                // instead of stacking it. parentGroup, clickView and the listener are used without
                // null checks.
                parentGroup.removeAllViews();
                MgNativeInfo nativeInfo;
                // In the express branch clickView is not attached and null is given as the click
                // view when rendering. The wrapped info gets no self-render media view, but
                // clickView still becomes its default click target.
                if (nativeAd.isNativeExpress()) {
                    NativeAdView nativeAdView = new NativeAdView(context);
                    nativeAdView.addView(nativeAd.getAdMaterial().getAdMediaView(), new FrameLayout.LayoutParams(width, height));
                    parentGroup.addView(nativeAdView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    nativeAd.renderAdContainer(nativeAdView, null);
                    nativeInfo = createNativeInfo(MgFlowManager.this, nativeAd, nativeAdView, clickView, null);
                } else {
                    NativeAdView nativeAdView = new NativeAdView(context);
                    View mediaView = nativeAd.getAdMaterial().getAdMediaView();
                    if (mediaView != null && mediaParentGroup != null) {
                        // Android allows a view only one parent and throws IllegalStateException
                        // from addView otherwise, so the media view is detached from any earlier
                        // container first.
                        if (mediaView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                        }
                        // Emptying the media container keeps only the current ad's media view in
                        // it.
                        mediaParentGroup.removeAllViews();
                        mediaParentGroup.addView(mediaView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else if (mediaView != null) {
                        // A media view with no container to go into is only logged and stays
                        // unattached.
                        Log.w("MgFlowManager", "Self-render MediaView was not bound: mediaContainer is null");
                    }
                    parentGroup.addView(nativeAdView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    // clickView is the caller's layout. A reload passes it again while the old
                    // container still holds it, so it is detached first, like the media view.
                    if (clickView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) clickView.getParent()).removeView(clickView);
                    }
                    // clickView fills the NativeAdView at the requested size, for example
                    // MATCH_PARENT both ways from the shorter overloads.
                    nativeAdView.addView(clickView, new FrameLayout.LayoutParams(width, height));
                    // For self-rendered ads the SDK gets clickView as the view to bind within the
                    // container.
                    nativeAd.renderAdContainer(nativeAdView, clickView);
                    nativeInfo = createNativeInfo(MgFlowManager.this, nativeAd, nativeAdView, clickView, mediaView);
                }
                // Both branches end here, so the caller receives exactly one wrapped info per
                // successful load.
                adLoadListener.onNativeLoaded(nativeInfo);
            }

            @Override
            public void onAdFailed(YdError ydError) {
                // The default locale formats the code, for example "load onAdFailed,
                // code:5,msg:timeout".
                String msg = String.format(Locale.getDefault(), "load onAdFailed, code:%d,msg:%s", ydError.getCode(), ydError.getMsg());
                Log.d("TAG", "onAdFailed: " + msg);
                adLoadListener.onNativeAdFail(msg);
            }
        });
    }

    /**
     * Returns the first non-null element in list order, for example [null, a, b] gives a. It
     * returns null for a null list, an empty list or a list of only nulls.
     */
    public static <T> T findFirstNonNull(@Nullable List<T> list) {
        if (list != null) {
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T t = iterator.next();
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Static entry that delegates to the instance method wrapNativeAd.
     */
    public static MgNativeInfo createNativeInfo(MgFlowManager mgFlowManager, NativeAd nativeAd, NativeAdView nativeAdView, View clickView, View mediaView) {
        // The private wrapNativeAd is reached through the given instance; loadFlow passes
        // MgFlowManager.this.
        return mgFlowManager.wrapNativeAd(nativeAd, nativeAdView, clickView, mediaView);
    }

    /**
     * adView is the clickView from loadFlow and serves as the default click target in prepare.
     * selfRenderMediaView is null for express ads. Material and app info are fetched once and then
     * read through on each getter call.
     */
    private MgNativeInfo wrapNativeAd(NativeAd nativeAd, NativeAdView nativeAdView, View adView, @Nullable final View selfRenderMediaView) {
        final NativeMaterial nativeMaterial = nativeAd.getAdMaterial();
        final NativeAdAppInfo nativeAdAppInfo = nativeAd.getAdMaterial().getAdAppInfo();
        return new MgNativeInfo() {
            @Override
            public Bitmap getAdLogo() {
                return nativeMaterial.getAdLogo();
            }

            @Override
            public Bitmap getAdLogoBitmap() {
                return nativeMaterial.getAdLogoBitmap();
            }

            @Override
            public String getAdLogoUrl() {
                return nativeMaterial.getAdLogoUrl();
            }

            // Returns the wrapping NativeAdView container, not the SDK's media view; the
            // self-rendered media view is available through getVideoView.
            @Override
            public View getAdMediaView() {
                return nativeAdView;
            }

            @Override
            public String getCallToAction() {
                return nativeMaterial.getCallToAction();
            }

            @Override
            public String getDescription() {
                return nativeMaterial.getDescription();
            }

            @Override
            public org.milador.april.interfaces.NativeAdAppInfo nativeAdAppInfo() {
                // A new delegating wrapper is created on every call; each getter reads the SDK app
                // info captured above.
                return new org.milador.april.interfaces.NativeAdAppInfo() {

                    @Override
                    public String getAppName() {
                        return nativeAdAppInfo.getAppName();
                    }

                    @Override
                    public String getAppPermissionUrl() {
                        return nativeAdAppInfo.getAppPermissionUrl();
                    }

                    @Override
                    public String getAppPrivacyUrl() {
                        return nativeAdAppInfo.getAppPrivacyUrl();
                    }

                    @Override
                    public String getAppVersion() {
                        return nativeAdAppInfo.getAppVersion();
                    }

                    @Override
                    public ClickEvent getFunctionClick() {
                        // The cast succeeds only if the SDK's object implements this interface's
                        // ClickEvent; otherwise Java throws ClassCastException here.
                        return (ClickEvent) nativeAdAppInfo.getFunctionClick();
                    }

                    @Override
                    public String getFunctionUrl() {
                        return nativeAdAppInfo.getFunctionUrl();
                    }

                    @Override
                    public ClickEvent getPrivacyClick() {
                        return (ClickEvent) nativeAdAppInfo.getPrivacyClick();
                    }

                    @Override
                    public String getPublisher() {
                        return nativeAdAppInfo.getPublisher();
                    }
                };
            }

            @Override
            public int getAdType() {
                // The same constant is returned for express and self-rendered ads alike.
                return 0;
            }

            @Override
            public int getEcpm() {
                return nativeAd.getECPM();
            }

            @Override
            public String getIconUrl() {
                return nativeMaterial.getIconUrl();
            }

            @Override
            public List<String> getImageUrlList() {
                return nativeMaterial.getImageUrlList();
            }

            @Override
            public String getMainImageUrl() {
                return nativeMaterial.getMainImageUrl();
            }

            @Override
            public String getTitle() {
                return nativeMaterial.getTitle();
            }

            @Override
            public String getVideoUrl() {
                return nativeMaterial.getVideoUrl();
            }

            @Override
            public View getVideoView() {
                // Express ads report no video view. Self-rendered ads return the media view
                // captured at load, which is null if the SDK gave none.
                if (nativeAd.isNativeExpress()) {
                    return null;
                }
                return selfRenderMediaView;
            }

            @Override
            public boolean isNativeExpress() {
                return nativeAd.isNativeExpress();
            }

            @Override
            public void prepare(MgNativePrepareInfo prepareInfo) {
                NativePrepareInfo ydNativePrepareInfo = new NativePrepareInfo();
                // Whatever the activity reference yields, null included, is cast and passed on.
                ydNativePrepareInfo.setActivity((Activity) prepareInfo.getActivityRef().get());
                ydNativePrepareInfo.setCloseView(prepareInfo.getCloseView());
                ydNativePrepareInfo.setCtaView(prepareInfo.getCtaViewList());
                ydNativePrepareInfo.setImageView(prepareInfo.getImageViewList());
                // With no click list from the caller, the clickView from the load becomes the
                // click target. This happens even for express ads, where that view was never
                // attached.
                if (prepareInfo.getClickViewList() == null) {
                    Log.d("prepareInfo", "prepare: prepareInfo.getClickViewList() == null");
                    ydNativePrepareInfo.setClickView(adView);
                } else {
                    Log.d("prepareInfo", "prepare: prepareInfo.getClickViewList() != null");
                    ydNativePrepareInfo.setClickView(prepareInfo.getClickViewList());
                }
                nativeAd.prepare(ydNativePrepareInfo);
            }

            @Override
            public void release() {
                // Release is passed straight to the SDK ad.
                nativeAd.release();
            }

            @Override
            public void setOnNativeExpressAdListener(MgNativeEventListener mgNativeEventListener) {

                // The SDK's events are passed on without the NativeAdView argument, and failures
                // pass only their message.
                nativeAd.setNativeEventListener(new NativeEventListener() {
                    @Override
                    public void onAdClicked(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdClicked();
                    }

                    @Override
                    public void onAdClose(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdClose();
                    }

                    @Override
                    public void onAdFailed(NativeAdView nativeAdView,YdError ydError) {
                        mgNativeEventListener.onAdFailed(ydError.getMsg());
                    }

                    @Override
                    public void onAdImpressed(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdImpressed();
                    }

                    @Override
                    public void onAdVideoEnd(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdVideoEnd();
                    }

                    // Video progress updates are dropped and never reach the caller's listener.
                    @Override
                    public void onAdVideoProgress(NativeAdView nativeAdView,long progress) {
                    }

                    @Override
                    public void onAdVideoStart(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdVideoStart();
                    }
                });
            }
        };
    }
}
