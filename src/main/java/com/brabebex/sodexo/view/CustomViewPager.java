/*
 * Keeps one lock flag that both touch hooks read. While the flag is set, the pager neither takes
 * touches from its children nor scrolls on its own. setSwipeLocked can flip the flag at any time.
 */
package com.brabebex.sodexo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be locked, e.g. while a page's list is still loading.
 */
public class CustomViewPager extends ViewPager {
    private boolean swipeLocked;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When locked, the superclass never sees the event, so a drag never starts and the child
        // keeps the gesture.
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onTouchEvent(event);
    }
}
