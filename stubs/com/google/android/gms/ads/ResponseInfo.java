// Stand-in for the Google Mobile Ads SDK's description of an ad server response (none exist here).
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
