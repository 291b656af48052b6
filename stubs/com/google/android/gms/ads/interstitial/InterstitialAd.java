// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad without a reward.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    /**
     * Any non-empty unit id loads; the SDK may still report no fill.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        FullScreenAds.load(adUnitId, new InterstitialAd(), callback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity) {
        FullScreenAds.show(callback, null);
    }
}
