// Stand-in for the support library's android.support.v4.view.ViewPager, with the shrunk
// listener names the app calls (a = page selected, b = scroll state changed). A plain
// ViewGroup: all pages of the adapter are children, only the current one is shown (the others
// are GONE) and it fills the pager. Pages change through setCurrentItem only; there is no swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup
{
    public interface OnPageChangeListener
    {
        void a(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private final List<Object> items = new ArrayList<Object>();
    private int current = 0;

    public ViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Destroys the old adapter's pages, then adds all of the new one's; back to page 0, no callback. */
    public void setAdapter(PagerAdapter newAdapter)
    {
        if (adapter != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                adapter.destroyItem(this, i, items.get(i));
            }
        }
        items.clear();
        adapter = newAdapter;
        current = 0;
        if (adapter != null)
        {
            for (int i = 0; i < adapter.getCount(); i++)
            {
                items.add(adapter.instantiateItem(this, i));
            }
        }
        showCurrent();
    }

    public void setOnPageChangeListener(OnPageChangeListener newListener)
    {
        listener = newListener;
    }

    public void setCurrentItem(int item)
    {
        setCurrentItem(item, false);
    }

    /** Shows the page; the listener's a(item) is called only when the page changes. */
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        if (items.isEmpty())
        {
            return;
        }
        item = Math.max(0, Math.min(item, items.size() - 1));
        boolean changed = item != current;
        current = item;
        showCurrent();
        if (changed && listener != null)
        {
            listener.a(item);
        }
    }

    private void showCurrent()
    {
        Object page = current < items.size() ? items.get(current) : null;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            boolean shown = page != null && adapter.isViewFromObject(child, page);
            child.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE)
            {
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE)
            {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }
}
