package com.pellelor.quyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The text field of the complaint screen. */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
