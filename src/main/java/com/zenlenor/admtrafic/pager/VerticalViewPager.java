package com.zenlenor.admtrafic.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager made vertical: each page is moved so pages stack top to bottom, and touch coordinates
 * are swapped so the horizontal paging logic drives vertical swipes.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The first argument asks ViewPager to draw pages from last to first instead of first to
        // last.
        setPageTransformer(true, new DepthPageTransformer());

        // The easiest way to get rid of the overscroll drawing that happens on
        // the left and right
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static final class DepthPageTransformer implements
            ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // position is the page's offset from the current page: 0 is centred, -1 and 1 are one
            // page away. Anything outside that range is hidden, and NaN also fails the second
            // test.
            if (position < -1 || !(position <= 1)) {
                // This page is off-screen.
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // Counteract the default slide transition and slide vertically instead
                view.setTranslationX(pageWidth * -position);
                // This moves the page down by the same fraction of its height.
                view.setTranslationY(pageHeight * position);
            }

        }
    }

    /**
     * Reporting no horizontal scrolling lets parents treat horizontal gestures as not handled
     * here.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    /**
     * The vertical answer comes from the pager's own horizontal paging ability, because the paging
     * axis is swapped.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    // Swaps the X and Y coordinates of the event so the horizontal paging logic handles vertical swipes.
    private MotionEvent swapXY(MotionEvent ev) {
        // Coordinates are scaled, not only swapped, so a fraction of the height maps to the same
        // fraction of the width. On a 1080x1920 view, (540, 480) becomes (270, 960). The event is
        // changed in place, and a zero width or height yields NaN or Infinity.
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The second swap undoes the first, so later handlers see the original coordinates (up to
        // float rounding).
        swapXY(ev);
        boolean val = super.onInterceptTouchEvent(ev);
        swapXY(ev);
        return val;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is swapped back before returning, as in onInterceptTouchEvent.
        swapXY(ev);
        boolean onTouchEvent = super.onTouchEvent(ev);
        swapXY(ev);
        return onTouchEvent;
    }

}
