/*
 * Shows a legend entry made of a line, a dot and a label that all take one colour. Each
 * constructor inflates the layout into this view and looks up the three children. setLegend then
 * colours them, so until it is called the children show whatever the layout gives them.
 */
package com.belrania.rl.info.wqmonthreport.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrania.lanch.common.util.DisplayUtils;
import com.belrania.rl.info.R;

public class LegendView extends LinearLayout {

    private View dotView;

    private View lineView;

    private TextView textView;

    public LegendView(Context context) {
        super(context);
        init(context);
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's views directly under this
     * LinearLayout, which is why findViewById on this finds them.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_wq_legend, this);
        lineView = this.findViewById(R.id.legend_line);
        dotView = this.findViewById(R.id.legend_dot);
        textView = this.findViewById(R.id.legend_text);
    }

    public void setLegend(String text, int color) {
        lineView.setBackgroundColor(color);
        textView.setText(text);
        textView.setTextColor(color);

        // The dot is a filled oval drawable in the legend colour, bounded to a 10 dp square;
        // DisplayUtils.dp2px turns the dp value into pixels for the bounds.
        ShapeDrawable dr = new ShapeDrawable();
        dr.setShape(new OvalShape());
        dr.getPaint().setColor(color);

        int size = DisplayUtils.dp2px(getContext(), 10);
        Rect bounds = new Rect();
        bounds.top = 0;
        bounds.left = 0;
        bounds.bottom = size;
        bounds.right = size;
        dr.setBounds(bounds);
        dotView.setBackground(dr);
    }
}
