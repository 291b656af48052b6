// Stand-in for UMP's ConsentDebugSettings: the debug geography that decides whether consent is required.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    private final int debugGeography;

    private ConsentDebugSettings(int debugGeography) {
        this.debugGeography = debugGeography;
    }

    public int getDebugGeography() { return debugGeography; }

    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        /** Accepted for compatibility; the stand-in does not use it. */
        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() { return new ConsentDebugSettings(debugGeography); }
    }
}
