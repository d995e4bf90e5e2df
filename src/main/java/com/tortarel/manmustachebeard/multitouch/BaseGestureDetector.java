package com.tortarel.manmustachebeard.multitouch;

import android.view.MotionEvent;

/**
 * Keeps the event that a gesture's deltas are measured from. A move with as many pointers as
 * that event, and at least the detector's minimum, is handed to the listener; when the listener
 * takes it, the next delta is measured from it. Any change of pointers starts again from the new
 * event.
 */
public abstract class BaseGestureDetector {

    private final int mMinPointers;
    protected MotionEvent mPrevEvent;
    protected MotionEvent mCurrEvent;

    protected BaseGestureDetector(int minPointers) {
        mMinPointers = minPointers;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPrevEvent = null;
        } else if (action == MotionEvent.ACTION_MOVE && mPrevEvent != null
                && mPrevEvent.getPointerCount() == event.getPointerCount()
                && event.getPointerCount() >= mMinPointers) {
            mCurrEvent = event;
            if (onMove()) {
                mPrevEvent = MotionEvent.obtain(event);
            }
        } else {
            mPrevEvent = MotionEvent.obtain(event);
        }
        return true;
    }

    /**
     * Hands the move from mPrevEvent to mCurrEvent to the listener; true when it took it.
     */
    protected abstract boolean onMove();
}
