/*
 * Paints a rounded bar of one colour, centred vertically on the tab bounds it is given and as wide
 * as them. The gravity is only stored and handed back; it does not change where the bar is drawn.
 */
package com.belrania.lanch.rl.share.widget.rotation.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A mark of one colour: a rounded bar of the given height, or as high as the tab when 0.
 */
public class ColorBar implements ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final Gravity gravity;
    private final RectF rect = new RectF();

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        paint.setColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void draw(Canvas canvas, Rect tabBounds) {
        // A positive height is capped at the tab height: 20 in a 48 px tab stays 20, and 60
        // becomes 48. Zero or less fills the tab.
        int h = height > 0 ? Math.min(height, tabBounds.height()) : tabBounds.height();
        float top = tabBounds.centerY() - h / 2f;
        rect.set(tabBounds.left, top, tabBounds.right, top + h);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
    }
}
