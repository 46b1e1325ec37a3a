/*
 * A single timer field drives the view: each tick rewrites the text, finishing restores the text
 * captured at start, and detaching cancels the timer so no callback reaches a removed view.
 */
package com.valmeren.teacher.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "send code" button: start() disables it and counts down 60 seconds, then gives its text back.
 */
public class CountDownTextView extends TextView {

    private CountDownTimer mTimer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        final CharSequence text = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,001 ms left shows 60s and 1 ms left shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(text);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
