/*
 * Shows one water-quality cell: either an icon, when isDl is true, or a level badge, plus an
 * optional red dot. The constructors inflate the layout and find the children. setLevelData then
 * sets their visibility, text and background from its three arguments.
 */
package com.belrania.rl.info.wqmonthreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrania.rl.info.R;

public class WqItemView extends LinearLayout {

    private TextView tvLevel;
    private TextView tvBad;
    private View tipView;
    private ImageView ivDl;

    public WqItemView(Context context) {
        super(context);
        init(context);
    }

    public WqItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WqItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_wq_item_view, this);
        tvLevel = findViewById(R.id.wq_level);
        tvBad = findViewById(R.id.wq_bad);
        tipView = findViewById(R.id.red_dot);
        ivDl = findViewById(R.id.iv_dl);
    }

    /**
     * Every call first resets the red dot and the tvBad view, so a reused view does not keep a
     * previous item's state for those two.
     */
    public void setLevelData(boolean isDl, boolean isUpload, Integer szlevel) {
        tipView.setVisibility(isUpload ? View.VISIBLE : View.GONE);
        tvBad.setVisibility(View.GONE);
        // When isDl is true the icon replaces the level text entirely and szlevel is ignored.
        if (isDl) {
            ivDl.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.GONE);
        } else {
            // A null level is treated as 0 and shows "-" on the empty background.
            szlevel = szlevel == null ? 0 : szlevel;
            ivDl.setVisibility(View.GONE);
            tvLevel.setVisibility(View.VISIBLE);
            switch (szlevel) {
                case 0:
                    tvLevel.setText("-");
                    tvLevel.setBackgroundResource(R.drawable.bg_wq_null);
                    break;
                case 1:
                    tvLevel.setText("I");
                    tvLevel.setBackgroundResource(R.drawable.bg_wq_1);
                    break;
                case 2:
                    tvLevel.setText("II");
                    tvLevel.setBackgroundResource(R.drawable.bg_wq_2);
                    break;
                case 3:
                    tvLevel.setText("III");
                    tvLevel.setBackgroundResource(R.drawable.bg_wq_3);
                    break;
                case 4:
                    tvLevel.setText("IV");
                    tvLevel.setBackgroundResource(R.drawable.bg_wq_4);
                    break;
                case 5:
                    tvLevel.setText("V");
                    tvLevel.setBackgroundResource(R.drawable.bg_wq_5);
                    break;
                // Level 6 shows the same "V" text as level 5, but it makes tvBad visible and uses
                // its own background, so the two levels are told apart by the extra view and the
                // colour.
                case 6:
                    tvLevel.setText("V");
                    tvBad.setVisibility(View.VISIBLE);
                    tvLevel.setBackgroundResource(R.drawable.bg_wq_6);
                    break;
                // Levels outside 0 to 6 leave the text and background from any earlier call
                // unchanged.
                default:
                    break;
            }
        }
    }
}
