// Stand-in for UMP's ConsentRequestParameters: the request options, of which only the debug settings are used.
package com.google.android.ump;

public class ConsentRequestParameters {
    private final ConsentDebugSettings consentDebugSettings;

    private ConsentRequestParameters(ConsentDebugSettings consentDebugSettings) {
        this.consentDebugSettings = consentDebugSettings;
    }

    public ConsentDebugSettings getConsentDebugSettings() { return consentDebugSettings; }

    public static class Builder {
        private ConsentDebugSettings consentDebugSettings;

        public Builder() {}

        /** Accepted for compatibility; the stand-in does not use it. */
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            consentDebugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(consentDebugSettings); }
    }
}
