/* Stand-in for a class of Google's ad SDK, which no registry here serves: it serves no ads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Initialisation has nothing to set up, so the listener is called back at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The status passed on carries no adapter states.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
