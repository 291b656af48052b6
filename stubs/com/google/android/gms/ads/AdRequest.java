// Stand-in for Google Mobile Ads' AdRequest: an ad request carrying the child-directed tag.
package com.google.android.gms.ads;

/**
 * Carries only the child-directed tag; the SDK's other request options are absent.
 */
public class AdRequest {
    private final boolean tagForChildDirectedTreatment;

    private AdRequest(boolean tagForChildDirectedTreatment) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    public boolean isTagForChildDirectedTreatment() { return tagForChildDirectedTreatment; }

    public static class Builder {
        private boolean tagForChildDirectedTreatment;

        public Builder() {}

        public Builder tagForChildDirectedTreatment(boolean b) {
            tagForChildDirectedTreatment = b;
            return this;
        }

        public AdRequest build() { return new AdRequest(tagForChildDirectedTreatment); }
    }
}
