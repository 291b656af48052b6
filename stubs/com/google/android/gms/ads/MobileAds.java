// Stand-in for Google Mobile Ads' MobileAds: SDK initialisation and the process-wide request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static volatile RequestConfiguration requestConfiguration =
            new RequestConfiguration.Builder().build();

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completion is posted with a status that has no adapter map, unlike the SDK.
        InitializationStatus status = new InitializationStatus() {};
        FullScreenAds.post(() -> {
            if (listener != null) listener.onInitializationComplete(status);
        });
    }

    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
