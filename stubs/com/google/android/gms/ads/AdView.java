// Stand-in for Google Mobile Ads' AdView: a banner view that shows a coloured placeholder when loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public AdRequest getLastRequest() { return lastRequest; }

    /**
     * Nothing is fetched; an unset unit id reports no fill here, where the SDK throws instead.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        FullScreenAds.post(() -> {
            AdListener listener = adListener;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdFailedToLoad(FullScreenAds.noFill());
            } else {
                setBackgroundColor(0xFF3F51B5);
                if (listener != null) listener.onAdLoaded();
            }
        });
    }
}
