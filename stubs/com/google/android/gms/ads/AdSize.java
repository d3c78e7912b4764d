// Stand-in for the ad network's banner size: the ad service is not rebuilt here.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
