// Stand-in for UMP's ConsentInformation: the process-wide consent status (REQUIRED only inside the EEA).
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public static class ConsentType {
        public static final int UNKNOWN = 0;
        public static final int PERSONALIZED = 1;
        public static final int NON_PERSONALIZED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();

    private volatile int status = ConsentStatus.UNKNOWN;

    ConsentInformation() {}

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener ok,
                                         OnConsentInfoUpdateFailureListener fail) {
        // Status depends only on the debug geography: anything but EEA gives NOT_REQUIRED, EEA
        // gives REQUIRED unless already OBTAINED, and failure is never reported; the real SDK asks
        // a server based on the user's location.
        ConsentDebugSettings debug = params == null ? null : params.getConsentDebugSettings();
        boolean eea = debug != null
                && debug.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        synchronized (this) {
            if (!eea) {
                status = ConsentStatus.NOT_REQUIRED;
            } else if (status != ConsentStatus.OBTAINED) {
                status = ConsentStatus.REQUIRED;
            }
        }
        post(() -> {
            if (ok != null) ok.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() { return status; }

    public int getConsentType() {
        return status == ConsentStatus.OBTAINED ? ConsentType.PERSONALIZED : ConsentType.UNKNOWN;
    }

    public boolean isConsentFormAvailable() { return status == ConsentStatus.REQUIRED; }

    public void reset() { status = ConsentStatus.UNKNOWN; }

    void markObtained() { status = ConsentStatus.OBTAINED; }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
