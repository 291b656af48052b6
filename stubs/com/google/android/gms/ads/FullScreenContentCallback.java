// Stand-in for Google Mobile Ads' FullScreenContentCallback: show/dismiss callbacks of full-screen ads.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError e) {}
}
