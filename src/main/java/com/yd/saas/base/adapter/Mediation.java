package com.yd.saas.base.adapter;

import android.app.Activity;

import com.yd.saas.base.base.builder.InnerBuilder;
import com.yd.saas.base.bean.AdSource;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.http.ResponseCall;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The YD mediation that every request type runs. It takes the position's sources from the YD
 * server (GET {base}sources/{key}), makes for each the adapter registered for its advertiser and
 * the request's ad type, runs them all, waits for every answer or TIMEOUT_MS, and hands the loaded
 * adapter with the highest eCPM (the first on ties) to the request. The loaded bidders are told
 * the outcome; all but the winner are destroyed. Winners of preloaded keys wait in a cache that
 * the next request of the key takes at once.
 */
public final class Mediation {
    public static final long TIMEOUT_MS = 5000;
    public static final int ERROR_NO_FILL = 1002;
    /** The ad types a position's data names ("type"), for preloading. */
    static final Map<String, Class<? extends AdViewAdapter>> TYPES = new HashMap<>();
    static final Map<String, AdViewAdapter> CACHE = new HashMap<>();

    static {
        TYPES.put("banner", AdViewBannerAdapter.class);
        TYPES.put("spread", AdViewSpreadAdapter.class);
        TYPES.put("video", AdViewVideoAdapter.class);
        TYPES.put("interstitial", AdViewInterstitialAdapter.class);
    }

    /** What a request gets: the winner or the failure, then the winner's ad events. */
    public interface Events {
        void onWin(AdViewAdapter winner);

        void onFail(YdError error);

        default void onShow() {
        }

        default void onClick() {
        }

        default void onClose() {
        }

        default void onVideoCompleted() {
        }

        default void onReward() {
        }

        /** True once the request is destroyed: it takes no late winner or failure. */
        default boolean isDestroyed() {
            return false;
        }
    }

    private final InnerBuilder builder;
    private Class<? extends AdViewAdapter> type;
    /** Null for a preload. */
    private final Events events;
    private final List<AdViewAdapter> adapters = new ArrayList<>();
    private int pending;
    private boolean settled;
    private YdError lastError;

    private Mediation(InnerBuilder builder, Class<? extends AdViewAdapter> type, Events events) {
        this.builder = builder;
        this.type = type;
        this.events = events;
    }

    /** A preloaded winner of the key is handed over at once; otherwise the key's sources run. */
    public static void request(InnerBuilder builder, Class<? extends AdViewAdapter> type, Events events) {
        AdViewAdapter cached = CACHE.get(builder.getKey());
        if (type.isInstance(cached)) {
            CACHE.remove(builder.getKey());
            cached.builder = builder;
            cached.owner = events;
            events.onWin(cached);
        } else {
            new Mediation(builder, type, events).start();
        }
    }

    /** Loads the key's winner into the cache; the ad type is the one its position data names. */
    public static void preload(InnerBuilder builder) {
        new Mediation(builder, null, null).start();
    }

    private void start() {
        ResponseCall.get("sources/" + builder.getKey(), (json, error) -> {
            if (json == null) {
                fail(error);
                return;
            }
            if (type == null) type = TYPES.get(json.optString("type"));
            JSONArray sources = json.optJSONArray("sources");
            String reqId = UUID.randomUUID().toString();
            for (int i = 0; type != null && sources != null && i < sources.length(); i++) {
                AdSource source = new AdSource(sources.optJSONObject(i), reqId);
                AdViewAdapter adapter = AdapterManager.create(source, type);
                if (adapter != null) {
                    adapter.mediation = this;
                    adapter.source = source;
                    adapter.builder = builder;
                    adapters.add(adapter);
                }
            }
            pending = adapters.size();
            if (pending == 0) {
                settle();
                return;
            }
            DeviceUtil.postUIDelayed(TIMEOUT_MS, this::settle);
            Activity activity = builder.getContext() instanceof Activity ? (Activity) builder.getContext() : null;
            for (AdViewAdapter adapter : adapters) {
                adapter.handle(activity);
            }
        });
    }

    /** An adapter's load result: null when loaded, else its error. Only the first one counts. */
    void answer(AdViewAdapter adapter, YdError error) {
        if (settled || adapter.state != 0) return;
        adapter.state = error == null ? AdViewAdapter.LOADED : AdViewAdapter.FAILED;
        if (error != null) lastError = error;
        if (--pending == 0) settle();
    }

    private void settle() {
        if (settled) return;
        settled = true;
        AdViewAdapter winner = null;
        for (AdViewAdapter adapter : adapters) {
            if (adapter.state == AdViewAdapter.LOADED && (winner == null || adapter.getECPM() > winner.getECPM())) {
                winner = adapter;
            }
        }
        int price = winner == null ? 0 : winner.getECPM();
        for (AdViewAdapter adapter : adapters) {
            if (adapter.state == AdViewAdapter.LOADED && adapter instanceof BiddingResult) {
                ((BiddingResult) adapter).biddingResult(adapter == winner, price, price, 0);
            }
            if (adapter != winner) adapter.destroy();
        }
        if (winner == null) {
            fail(lastError != null ? lastError : YdError.create(ERROR_NO_FILL, "no ad for " + builder.getKey()));
        } else if (events == null) {
            winner.cache = true;
            CACHE.put(builder.getKey(), winner);
        } else if (events.isDestroyed()) {
            winner.destroy();
        } else {
            winner.owner = events;
            events.onWin(winner);
        }
    }

    private void fail(YdError error) {
        if (events != null) {
            if (!events.isDestroyed()) events.onFail(error);
        } else {
            LogcatUtil.d("preload of " + builder.getKey() + " failed: " + error.getMsg());
        }
    }
}
