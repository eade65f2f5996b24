/*
 * Scroll container whose scrolling can be switched off at run time through setEnableScrolling; it
 * starts enabled. While scrolling is disabled, both touch hooks return false without calling
 * NestedScrollView, so the view neither intercepts nor consumes touches and they stay with its
 * children.
 */
package com.zenlenor.admtrafic.utils;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WebViewScrollview extends NestedScrollView
{
    private boolean scrollingEnabled = true;

    public WebViewScrollview(Context context)
    {
        super(context);
    }

    public WebViewScrollview(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public WebViewScrollview(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }

    public boolean isScrollingEnabled()
    {
        return scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning false while scrolling is disabled leaves the gesture with the child views
        // instead of claiming it for scrolling.
        boolean result = false;
        if (isScrollingEnabled())
            result = super.onInterceptTouchEvent(ev);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning false here tells the parent that this view did not consume the event.
        boolean result = false;
        if (isScrollingEnabled())
            result = super.onTouchEvent(ev);
        return result;
    }

    public void setEnableScrolling(boolean enableScrolling)
    {
        scrollingEnabled = enableScrolling;
    }
}
