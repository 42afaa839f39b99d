// Stand-in for com.google.android.gms.ads.AdView: a plain View that layouts can hold. No ad ever
// loads, so the listener is never called and the view stays as the layout leaves it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The real AdView is a ViewGroup that hosts the ad; this one is a plain View with no children.
 */
public class AdView extends View
{
    public AdView(Context context)
    {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The listener is dropped, so its callbacks can never fire.
     */
    public void setAdListener(AdListener listener)
    {
    }

    /**
     * Does nothing, whereas the real view fetches an ad and reports the outcome to its listener.
     */
    public void loadAd(AdRequest request)
    {
    }
}
