// Stand-in for Google Mobile Ads' AppOpenAd: a full-screen ad shown when the app opens, without a reward.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    private final int orientation;
    private FullScreenContentCallback callback;

    private AppOpenAd(int orientation) {
        this.orientation = orientation;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        FullScreenAds.load(adUnitId, new AppOpenAd(orientation), callback);
    }

    public int getOrientation() { return orientation; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    /**
     * Each call posts showed then dismissed again; the SDK shows an ad once and reports a repeat
     * show as failed.
     */
    public void show(Activity activity) {
        FullScreenAds.show(callback, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
