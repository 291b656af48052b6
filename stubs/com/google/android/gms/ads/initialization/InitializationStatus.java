// Stand-in for Google Mobile Ads' InitializationStatus: an empty marker for the initialisation result.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
