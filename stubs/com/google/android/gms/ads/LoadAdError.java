// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no package
// registry here serves. No network: errors only carry a code, a message and a domain.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
