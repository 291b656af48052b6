// Stand-in for Google Mobile Ads' AdLoadCallback: load result callbacks for full-screen ads.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError e) {}
}
