// Stand-in for Google Mobile Ads' RequestConfiguration: test devices, under-age tag and max content rating.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no child-directed tag, unlike the SDK's configuration; in these classes that flag travels
 * on AdRequest instead.
 */
public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;

    private final List<String> testDeviceIds;
    private final int tagForUnderAgeOfConsent;
    private final String maxAdContentRating;

    private RequestConfiguration(Builder b) {
        this.testDeviceIds = new ArrayList<>(b.testDeviceIds);
        this.tagForUnderAgeOfConsent = b.tagForUnderAgeOfConsent;
        this.maxAdContentRating = b.maxAdContentRating;
    }

    public List<String> getTestDeviceIds() { return new ArrayList<>(testDeviceIds); }

    public int getTagForUnderAgeOfConsent() { return tagForUnderAgeOfConsent; }

    public String getMaxAdContentRating() { return maxAdContentRating; }

    public Builder toBuilder() {
        return new Builder()
                .setTestDeviceIds(testDeviceIds)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
                .setMaxAdContentRating(maxAdContentRating);
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();
        private int tagForUnderAgeOfConsent = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
        private String maxAdContentRating = "";

        public Builder() {}

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() { return new RequestConfiguration(this); }
    }
}
