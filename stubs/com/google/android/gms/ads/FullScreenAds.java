// Stand-in helper (not in the real SDK): the shared load/show behaviour of the full-screen ad stand-ins.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class FullScreenAds {
    private FullScreenAds() {}

    /** Posts onAdLoaded(ad) for a non-empty unit id, otherwise onAdFailedToLoad("No fill"). */
    public static <T> void load(String unitId, T ad, AdLoadCallback<T> cb) {
        post(() -> {
            if (cb == null) return;
            if (unitId == null || unitId.isEmpty()) {
                cb.onAdFailedToLoad(noFill());
            } else {
                cb.onAdLoaded(ad);
            }
        });
    }

    /** Posts showed, then the reward (if any), then dismissed, each in its own post. */
    public static void show(FullScreenContentCallback cb, Runnable reward) {
        if (cb != null) post(cb::onAdShowedFullScreenContent);
        if (reward != null) post(reward);
        if (cb != null) post(cb::onAdDismissedFullScreenContent);
    }

    /** A Runnable handing the listener a RewardItem of amount 1 and type "reward" (null for no listener). */
    public static Runnable reward(OnUserEarnedRewardListener listener) {
        if (listener == null) return null;
        RewardItem item = new RewardItem() {
            @Override public int getAmount() { return 1; }
            @Override public String getType() { return "reward"; }
        };
        return () -> listener.onUserEarnedReward(item);
    }

    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill", "com.google.android.gms.ads");
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
