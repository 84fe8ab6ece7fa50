/* Stand-in for a class of Google's ad SDK, which no registry here serves: it serves no ads. */
package com.google.android.gms.ads;

public class LoadAdError {
    /**
     * These are public fields here, while the SDK's LoadAdError exposes them through getCode() and
     * getMessage().
     */
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
