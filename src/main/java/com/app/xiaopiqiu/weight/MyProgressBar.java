package com.app.xiaopiqiu.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar used as a progress bar: setTouch(false) keeps the user from dragging it.
 */
public class MyProgressBar extends SeekBar {
    private boolean touch = true;

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, every event is refused, so no drag or tap moves the thumb. Progress can
        // still be set in code.
        return touch && super.onTouchEvent(event);
    }
}
