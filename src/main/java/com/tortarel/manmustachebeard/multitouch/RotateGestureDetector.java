package com.tortarel.manmustachebeard.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the angle of the line between two fingers.
 */
public class RotateGestureDetector extends BaseGestureDetector {

    public static class SimpleOnRotateGestureListener {

        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener mListener;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        super(2);
        mListener = listener;
    }

    @Override
    protected boolean onMove() {
        return mListener.onRotate(this);
    }

    /**
     * The change of the angle between the two fingers, in degrees, counter-clockwise on the screen
     * positive.
     */
    public float getRotationDegreesDelta() {
        return (float) Math.toDegrees(angle(mPrevEvent) - angle(mCurrEvent));
    }

    private static double angle(MotionEvent event) {
        return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
