// Stand-in for Google Mobile Ads' RewardedInterstitialAd: an interstitial that grants a reward when shown.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedInterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedInterstitialAdLoadCallback callback) {
        FullScreenAds.load(adUnitId, new RewardedInterstitialAd(), callback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    /**
     * Repeat shows replay showed, reward and dismissed; the SDK reports a second show as failed.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenAds.show(callback, FullScreenAds.reward(listener));
    }
}
