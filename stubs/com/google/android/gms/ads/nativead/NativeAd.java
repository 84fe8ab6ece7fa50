/* Stand-in for a class of Google's ad SDK, which no registry here serves: it serves no ads. */
package com.google.android.gms.ads.nativead;

/**
 * Only the text getters and destroy() exist here, while the SDK's NativeAd also offers an icon,
 * images and more.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
