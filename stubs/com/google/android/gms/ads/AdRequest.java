// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no package
// registry here serves. No network: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
