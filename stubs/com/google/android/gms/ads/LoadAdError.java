// Stand-in for the Google Mobile Ads SDK's load error. The stand-in answers without any ad server,
// so there is never a response to describe.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }
}
