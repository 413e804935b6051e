// Stand-in for play-services-ads' AdListener (no ad service is rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
