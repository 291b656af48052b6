// Stand-in for Google Mobile Ads' AdSize: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int widthDp, int heightDp) {
        this.width = widthDp;
        this.height = heightDp;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getWidthInPixels(Context context) { return toPixels(context, width); }

    public int getHeightInPixels(Context context) { return toPixels(context, height); }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Fixed width bands pick the height here (320→50, 600→60, 800→90); the SDK picks a height
        // suited to the device.
        int heightDp = widthDp <= 400 ? 50 : (widthDp <= 720 ? 60 : 90);
        return new AdSize(widthDp, heightDp);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
