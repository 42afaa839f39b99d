// Stand-in for com.google.android.gms.ads.AdRequest and its Builder (Builder.addTestDevice takes the
// emulator's id, which the app passes). Carries nothing.
package com.google.android.gms.ads;

public final class AdRequest
{
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest()
    {
    }

    public static final class Builder
    {
        /**
         * The device id is ignored and the same builder is returned, whereas the real builder
         * records it as a test device.
         */
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        /**
         * Always returns an empty request, whereas the real one carries the builder's settings.
         */
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
