// Stand-in for com.google.android.gms.ads.InterstitialAd (shrunk names: a() = is an ad loaded,
// b() = show). No ad ever loads: a() answers false, so b() is never reached.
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

    public void loadAd(AdRequest request)
    {
    }

    public void setAdListener(AdListener listener)
    {
    }

    public boolean a()
    {
        return false;
    }

    public void b()
    {
    }
}
