package com.pellelor.quyue.util;

import android.view.MotionEvent;
import android.view.View;

/** Dims a view while it is pressed; the click itself still goes to its OnClickListener. */
public class ClickEffect {

    public static void setEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }
}
