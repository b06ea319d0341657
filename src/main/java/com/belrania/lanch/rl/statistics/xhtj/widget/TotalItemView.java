/*
 * Inflates its own layout into itself as a vertical stack. It fills the name and unit from the XML
 * attributes; the number is set only in code through setNumber.
 */
package com.belrania.lanch.rl.statistics.xhtj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrania.lanch.rl.statistics.R;

/**
 * One figure of a totals row: the number with its unit, the name under it.
 */
public class TotalItemView extends LinearLayout {
    private final TextView tvNumber;
    private final TextView tvUnit;
    private final TextView tvName;

    public TotalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_stats_total_item_view, this);
        setOrientation(VERTICAL);
        tvNumber = findViewById(R.id.tv_total_number);
        tvUnit = findViewById(R.id.tv_total_unit);
        tvName = findViewById(R.id.tv_total_name);
        // The attributes are read after the text views are found, because setName and setUnit
        // write to them. An attribute left out comes back null and shows no text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TotalItemView);
        setName(array.getString(R.styleable.TotalItemView_totalName));
        setUnit(array.getString(R.styleable.TotalItemView_totalUnit));
        // recycle hands the array back for reuse, so it must not be read after this.
        array.recycle();
    }

    public void setNumber(String number) {
        tvNumber.setText(number);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setUnit(String unit) {
        tvUnit.setText(unit);
    }
}
