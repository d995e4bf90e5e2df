/*
 * Turns moves of any number of fingers into a change of their mean position. The base class calls
 * onMove, which asks the listener. getFocusDelta is meaningful only during that call, because it
 * compares the kept earlier event with the current one.
 */
package com.tortarel.manmustachebeard.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus point (the mean of the pointers) of one or more fingers.
 */
public class MoveGestureDetector extends BaseGestureDetector {

    public static class SimpleOnMoveGestureListener {

        /**
         * Returning false, as this default does, leaves the earlier event in place, so later
         * deltas keep counting from it.
         */
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener mListener;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        super(1);
        mListener = listener;
    }

    @Override
    protected boolean onMove() {
        return mListener.onMove(this);
    }

    /**
     * How far the focus point moved, in pixels.
     */
    public PointF getFocusDelta() {
        PointF prev = focus(mPrevEvent);
        PointF curr = focus(mCurrEvent);
        return new PointF(curr.x - prev.x, curr.y - prev.y);
    }

    private static PointF focus(MotionEvent event) {
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // For example, fingers at (100,100) and (200,120) give a focus of (150,110).
        return new PointF(x / count, y / count);
    }
}
