/*
 * A TextView subclass that only passes its two constructors, the one for code and the one for XML
 * inflation with attributes, on to TextView.
 */
package com.melriza.syzg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyStyleTextView extends TextView {

    public MyStyleTextView(Context context) {
        super(context);
    }

    public MyStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
