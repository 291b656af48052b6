// Stand-in for Google Mobile Ads' AdListener: banner (AdView) event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError e) {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
