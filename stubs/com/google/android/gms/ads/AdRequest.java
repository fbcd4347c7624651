// Stand-in for the Google Mobile Ads request: the stand-in ad views load nothing, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
