// Stand-in for UMP's ConsentForm: showing it immediately records consent as obtained.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    ConsentForm() {}

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.post(() -> {
            ConsentInformation.INSTANCE.markObtained();
            if (listener != null) listener.onConsentFormDismissed(null);
        });
    }
}
