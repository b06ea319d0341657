/*
 * Builds a vertical, centred pair of text views in code, a 20sp value over a 12sp label, and fills
 * both from the labelValue and labelText XML attributes.
 */
package com.belrania.lanch.inspect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrania.lanch.inspect.R;

/**
 * A value in large type over its label (a time, a distance and its unit, a count).
 */
public class LabelView extends LinearLayout {
    private final TextView valueView;
    private final TextView labelView;

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        valueView = new TextView(context);
        // Sizes are in sp, the TextView default unit.
        valueView.setTextSize(20);
        labelView = new TextView(context);
        labelView.setTextSize(12);
        addView(valueView);
        addView(labelView);
        // The array is recycled once both strings are read; setValue and setLabel change the texts
        // later.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        setValue(array.getString(R.styleable.LabelView_labelValue));
        setLabel(array.getString(R.styleable.LabelView_labelText));
        array.recycle();
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }
}
