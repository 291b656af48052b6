// Stand-in for UMP's UserMessagingPlatform: access to the consent information and consent form loading.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener ok,
                                       OnConsentFormLoadFailureListener fail) {
        // Nothing is downloaded, unlike the SDK; a form is built whenever status is REQUIRED at
        // call time.
        boolean available = ConsentInformation.INSTANCE.isConsentFormAvailable();
        ConsentInformation.post(() -> {
            if (available) {
                if (ok != null) ok.onConsentFormLoadSuccess(new ConsentForm());
            } else if (fail != null) {
                fail.onConsentFormLoadFailure(new FormError(1, "No available form can be built."));
            }
        });
    }
}
