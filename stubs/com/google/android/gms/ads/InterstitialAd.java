// Stand-in for com.google.android.gms.ads.InterstitialAd. No ad ever loads: isLoaded() answers
// false, so show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    /**
     * Does nothing, whereas the real class fetches an ad in the background.
     */
    public void loadAd(AdRequest request)
    {
    }

    public void setAdListener(AdListener listener)
    {
    }

    /**
     * Fixed at false, whereas the real class answers true once loadAd has fetched an ad.
     */
    public boolean isLoaded()
    {
        return false;
    }

    public void show()
    {
    }
}
