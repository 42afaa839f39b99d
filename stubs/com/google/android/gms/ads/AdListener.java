// Stand-in for com.google.android.gms.ads.AdListener, with the one callback the app overrides.
// Never called, since no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }
}
