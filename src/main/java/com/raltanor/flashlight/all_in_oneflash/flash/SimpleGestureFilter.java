package com.raltanor.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity hands in into swipes (1 up, 2 down, 3 left, 4 right) and double
 * taps for its listener.
 */
public class SimpleGestureFilter {

    private GestureDetector detector;
    private SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
        listener = sgl;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The longer axis of the move decides between a vertical and a horizontal swipe.
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy)) {
                    listener.onSwipe(dx > 0 ? 4 : 3);
                } else {
                    listener.onSwipe(dy > 0 ? 2 : 1);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap();
                return true;
            }
        });
    }

    public void onTouchEvent(MotionEvent me) {
        detector.onTouchEvent(me);
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
