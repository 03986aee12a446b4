package com.zalroro.hdjewelleryphotoframes.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * One finger drags the view, two fingers pinch-scale it; its rotation is left to the rotate
 * buttons, so the three combine.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final ScaleGestureDetector scaleDetector;
    private View view;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public ImageTouchListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The new scale comes from scaleX alone and goes to both axes, so the
                        // aspect ratio holds. For example, scaleX 1.0 with factor 1.4 gives 1.4 on
                        // both.
                        float scale = view.getScaleX() * detector.getScaleFactor();
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Set before the detector sees the event, because onScale reads it.
        view = v;
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A drag stops when a second finger comes down and starts again with the next touch.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Raw coordinates stay put while the view moves under the finger.
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // Updated on every event, including ACTION_DOWN. The first move is then measured from
        // where the finger landed, not from the end of the last gesture.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming ACTION_DOWN is what brings the later moves of the gesture here.
        return true;
    }
}
