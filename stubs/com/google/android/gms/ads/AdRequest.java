// Stand-in for com.google.android.gms.ads.AdRequest and its Builder (shrunk names: Builder.b adds
// a test device id, a_4 is the id the app passes). Carries nothing.
package com.google.android.gms.ads;

public final class AdRequest
{
    public static final String a_4 = "a_4";

    private AdRequest()
    {
    }

    public static final class Builder
    {
        public Builder b(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
