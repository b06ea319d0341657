/*
 * Fires its listener only after being held down for the countdown, which is 1500 ms unless set
 * otherwise. A press posts a delayed action on the view, and a release or cancel removes it. The
 * action clears the pressed look before it calls the listener.
 */
package com.belrania.lanch.inspect.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that acts only when held down for its countdown, so a patrol is not ended or unlocked
 * by a stray touch.
 */
public class CountdownButton extends AppCompatButton {
    private int countdown = 1500;
    private OnCountdownListener listener;
    private final Runnable fire = () -> {
        setPressed(false);
        if (listener != null) {
            listener.onCountdown();
        }
    };

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdown(int milliseconds) {
        countdown = milliseconds;
    }

    public void setOnCountdownListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button does not consume touches, so they pass on.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            postDelayed(fire, countdown);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            removeCallbacks(fire);
        }
        // Consuming every event keeps the gesture's later events, including the release, coming
        // here; no click is performed.
        return true;
    }

    public interface OnCountdownListener {
        void onCountdown();
    }
}
