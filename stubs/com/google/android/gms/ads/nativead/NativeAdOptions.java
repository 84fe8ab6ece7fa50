/* Stand-in for a class of Google's ad SDK, which no registry here serves: it serves no ads. */
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
