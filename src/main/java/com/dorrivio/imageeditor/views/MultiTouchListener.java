package com.dorrivio.imageeditor.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two move, pinch and turn it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /** Centre of the fingers on the parent, their distance and their angle; 0 distance for one. */
    private float[] last;

    private static float[] gesture(View view, MotionEvent event) {
        // A finger that is being lifted no longer counts.
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] points = new float[4];
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != lifted) {
                points[2 * n] = event.getX(i);
                points[2 * n + 1] = event.getY(i);
                n++;
            }
        }
        // The event is in the view's own coordinates, which move with it: the parent's stay put.
        view.getMatrix().mapPoints(points);
        if (n < 2) {
            return new float[]{points[0], points[1], 0, 0};
        }
        float dx = points[2] - points[0];
        float dy = points[3] - points[1];
        return new float[]{(points[0] + points[2]) / 2, (points[1] + points[3]) / 2,
                (float) Math.hypot(dx, dy), (float) Math.toDegrees(Math.atan2(dy, dx))};
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] now = gesture(view, event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && last != null) {
            view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
            view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
            if (now[2] > 0 && last[2] > 0) {
                view.setScaleX(view.getScaleX() * now[2] / last[2]);
                view.setScaleY(view.getScaleY() * now[2] / last[2]);
                view.setRotation(view.getRotation() + now[3] - last[3]);
            }
        }
        last = now;
        return true;
    }
}
