package com.tortarel.manmustachebeard.multitouch;

import android.content.Context;

/**
 * Follows two fingers moving up or down together.
 */
public class ShoveGestureDetector extends BaseGestureDetector {

    public static class SimpleOnShoveGestureListener {

        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnShoveGestureListener mListener;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        super(2);
        mListener = listener;
    }

    @Override
    protected boolean onMove() {
        return mListener.onShove(this);
    }

    /**
     * How far the two fingers moved down together, in pixels (up is negative); 0 while they move
     * apart.
     */
    public float getShovePixelsDelta() {
        float first = mCurrEvent.getY(0) - mPrevEvent.getY(0);
        float second = mCurrEvent.getY(1) - mPrevEvent.getY(1);
        return first * second > 0 ? (first + second) / 2 : 0;
    }
}
