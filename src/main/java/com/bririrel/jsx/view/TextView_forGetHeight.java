/*
 * Subclasses TextView without changing its behavior; both constructors pass through to TextView's
 * and also store the given context in a private field.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView_forGetHeight extends TextView {
    private Context context;

    public TextView_forGetHeight(Context context) {
        super(context);
        this.context = context;
    }

    public TextView_forGetHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
