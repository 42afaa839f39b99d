// Stand-in for com.google.android.gms.ads.AdListener (shrunk name a() = ad loaded). Never called,
// since no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void a()
    {
    }
}
