/*
 * Pages through its children horizontally, with the layout's scroll offset deciding which child
 * shows. onMeasure gives every child exactly the layout's own size, and onLayout places the
 * non-GONE children side by side. A Scroller animates snapToScreen, and computeScroll applies each
 * step of that animation. onInterceptTouchEvent takes over a horizontal drag once it passes the
 * touch slop, onTouchEvent moves it, and the release snaps to the nearest screen. Layout and touch
 * code share mCurScreen, mDragging and the scroller, so onLayout re-aligns only when no animation
 * or drag is running.
 */
package com.solnoro.musicplayer.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one per screen of its own size, and shows one at a time.
 * snapToScreen scrolls to a child; while scrollable, a horizontal drag moves between children
 * and snaps to the nearest one on release.
 */
public class InScrollLayout extends ViewGroup {
    private Scroller mScroller;
    /**
     * Index of the screen to show. It is set even before the view has a width, because onLayout
     * scrolls to mCurScreen times the width.
     */
    private int mCurScreen;
    private boolean mScrollable = true;
    private int mTouchSlop;
    private float mLastMotionX;
    /**
     * True while a drag is in progress; it is cleared on up or cancel, and while it is set,
     * onLayout does not move the scroll position.
     */
    private boolean mDragging;

    public InScrollLayout(Context context) {
        this(context, null);
    }

    public InScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Every child is measured whatever its visibility, but onLayout skips GONE children.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
        // Keeps the current screen in place after a new size, and shows a screen chosen
        // before the first layout.
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(mCurScreen * getWidth(), 0);
        }
    }

    /**
     * Scrolls to child whichScreen (clamped to the children there are).
     */
    public void snapToScreen(int whichScreen) {
        // With 3 children, 5 becomes 2 and -1 becomes 0; with no children, min gives -1 and max
        // turns it into 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mCurScreen = whichScreen;
        if (getWidth() == 0) {
            // Not laid out yet; onLayout scrolls there.
            return;
        }
        // The distance from the current offset: with a width of 1080 and scrollX 300, snapping to
        // screen 1 gives 1080 - 300 = 780.
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mScroller.startScroll(getScrollX(), 0, delta, 0);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the
        // postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionX = ev.getX();
            // A down during a running snap starts a drag at once, so the user can catch the moving
            // page.
            mDragging = !mScroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only horizontal movement past the touch slop counts as a drag, so taps and vertical
            // moves still reach the children.
            if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                mDragging = true;
                mLastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        }
        float x = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mLastMotionX = x;
            mDragging = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // A finger moving left gives a positive delta, which scrolls toward later screens.
            int deltaX = (int) (mLastMotionX - x);
            mLastMotionX = x;
            // The drag stays between the first and the last screen.
            int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
            int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
            scrollTo(newX, 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            if (getWidth() > 0) {
                // Adding half a width rounds to the nearest screen: with a width of 1080 and
                // scrollX 1700, (1700 + 540) / 1080 = 2.
                snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
            }
            break;
        }
        // Returning true keeps the gesture coming even when the down landed on no clickable child.
        return true;
    }
}
