package org.telrarix.ad.sdk.core.ssp;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.adn.core.AllBidSource;
import com.adn.core.BidSourceFactory;
import com.adn.core.natives.BaseNativeAd;
import com.adn.core.utils.DoubleToInt;
import com.adn.core.utils.Http;
import com.adn.core.utils.model.AdPlatform;

import org.json.JSONObject;
import org.telrarix.ad.sdk.callback.MaterialCallback;
import org.telrarix.ad.sdk.core.control.MaterialLayout;
import org.telrarix.ad.sdk.core.interstitial.InterstitialDialog;
import org.telrarix.ad.sdk.core.natives.views.DefaultView;
import org.telrarix.ad.sdk.core.natives.views.LeftIMaterialView;
import org.telrarix.ad.sdk.core.natives.views.RightMaterialView;
import org.telrarix.ad.sdk.core.natives.views.SingleMaterialView;
import org.telrarix.ad.sdk.utils.AdInfoUtils;
import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

import java.net.URI;
import java.util.function.Consumer;

/**
 * The SSP's bid source. It fetches its slot's ad and price in cents from the SSP server, whose base
 * URL is the manifest meta-data SERVER_URL (GET ad/{slotId}; a slot without an ad does not bid),
 * and shows the ad with the SSP's views: interstitials and reward videos in an InterstitialDialog,
 * a splash as a MaterialLayout in the container for SPLASH_MS, a native ad as the view of its
 * template (default, left, right, single), wrapped as a BaseNativeAd. A native ad of any other
 * template is self-rendered: its view is its material alone.
 */
public class SspBidSource extends AllBidSource {
    public static final String SERVER_URL = "org.telrarix.SERVER_URL";
    public static final long SPLASH_MS = 5000;
    private static final MaterialCallback NO_CALLBACK = new MaterialCallback() {
        @Override
        public void image(MaterialBean materialBean) {
        }

        @Override
        public void video(VideoView videoView, MediaPlayer mediaPlayer, MaterialBean materialBean) {
        }
    };
    private final BidSourceFactory.AdType type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInfoDTO ad;
    private BaseNativeAd<AdInfoDTO> nativeAd;

    /**
     * The views' events as the source's: a video reports startPlay when it starts and again each
     * time it completes and loops, so its second startPlay is the first completion, which rewards.
     */
    private final BaseAdListener listener = new BaseAdListener() {
        private int plays;

        @Override
        public void clicks() {
            callback.onClick();
        }

        @Override
        public void startPlay() {
            if (++plays == 2) {
                callback.onRewardedVideoAdPlayEnd();
                callback.onReward();
            }
        }

        @Override
        public void closeAd() {
            callback.onDismiss();
        }
    };

    public SspBidSource(AdPlatform.Platform platform, BidSourceFactory.AdType type) {
        super(platform);
        this.type = type;
    }

    @Override
    protected void load(Context context, Consumer<Double> answer) {
        String baseUrl = Http.baseUrl(context, SERVER_URL);
        Http.get(baseUrl + "ad/" + platform.slotId, json -> {
            if (json != null) {
                ad = adInfo(json.optJSONObject("ad"), baseUrl);
                price = json.optDouble("price");
                if (type == BidSourceFactory.AdType.NATIVE) {
                    nativeAd = nativeAd(context, json.optString("template"));
                }
            }
            answer.accept(json == null ? null : price);
        });
    }

    /** The ad's fields as the server names them; its URLs may be relative to the server. */
    private static AdInfoDTO adInfo(JSONObject json, String baseUrl) {
        URI base = URI.create(baseUrl);
        AdInfoDTO ad = new AdInfoDTO();
        ad.appName = json.optString("appName", null);
        ad.adTitle = json.optString("adTitle", null);
        ad.adDescription = json.optString("adDescription", null);
        ad.corporationName = json.optString("corporationName", null);
        ad.appVersion = json.optString("appVersion", null);
        ad.appIconUrl = url(base, json, "appIconUrl");
        ad.coverUrl = url(base, json, "coverUrl");
        ad.videoUrl = url(base, json, "videoUrl");
        ad.shake = json.optInt("shake");
        ad.shakeGrade = (float) json.optDouble("shakeGrade", 0);
        return ad;
    }

    /** A malformed URL is passed on as it is: the views leave its image empty. */
    private static String url(URI base, JSONObject json, String name) {
        String url = json.optString(name, null);
        try {
            return url == null ? null : base.resolve(url).toString();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    private BaseNativeAd<AdInfoDTO> nativeAd(Context context, String template) {
        View view;
        switch (template) {
            case "default":
                view = new DefaultView(context, listener, ad);
                break;
            case "left":
                view = new LeftIMaterialView(context, listener, ad);
                break;
            case "right":
                view = new RightMaterialView(context, listener, ad);
                break;
            case "single":
                view = new SingleMaterialView(context, listener, ad);
                break;
            default:
                view = material(context);
        }
        // The ad is shown when its view first reaches a window; the show is posted, as a host may
        // mount the view on screen before it sets its listener.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                handler.post(callback::onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return new BaseNativeAd<AdInfoDTO>() {
            @Override
            public AdInfoDTO getAd() {
                return ad;
            }

            @Override
            public View getAdView() {
                return view;
            }

            @Override
            public boolean isNativeExpress() {
                return !(view instanceof MaterialLayout);
            }

            @Override
            public String getVideoUrl() {
                return AdInfoUtils.getVideoUrl(ad);
            }

            @Override
            public int getAdEcpm() {
                return DoubleToInt.doubleToInt(price);
            }
        };
    }

    private MaterialLayout material(Context context) {
        MaterialLayout layout = new MaterialLayout(context, null);
        layout.render(listener, ad, layout, NO_CALLBACK);
        return layout;
    }

    @Override
    public Object adChip() {
        return type == BidSourceFactory.AdType.NATIVE ? nativeAd : ad;
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        if (container == null) {
            new InterstitialDialog(activity, handler, ad, listener).show();
        } else {
            MaterialLayout layout = material(container.getContext());
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            handler.postDelayed(() -> {
                container.removeView(layout);
                callback.onDismiss();
            }, SPLASH_MS);
        }
        callback.onShow();
    }
}
