/*
 * Shows a level as a row of ten segments: setLevel scales an input magnitude to a fraction and
 * invalidates, and onDraw colours the leading segments in proportion and greys the rest.
 */
package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

public class LedBarLevel extends View {

    final int[] ledColors = {
            0x8f00ff00, 0x8f00ff00, 0x8f00ff00,
            0x8f00ff00, 0x8f00ff00, 0x8f00ff00,
            0x8fffff00, 0x8fffff00,
            0x8fff0000, 0x8fff0000,
    };

    private double level = 0;

    private ShapeDrawable ledDrawable;

    public LedBarLevel(Context context, AttributeSet attrs) {
        super(context,attrs);
        resetLevel();
    }

    private void resetLevel() {
        level = 0;
    }

    public double getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each segment takes ledWidth plus 10 pixels of gap; a 500-pixel view gives 40-pixel
        // segments at 5 to 45, 55 to 95, up to 455 to 495.
        int ledWidth = (int)Math.floor(getWidth()/ledColors.length) - 10;
        int height = canvas.getHeight();
        int top = 10;
        int left = 0;

        int gap = 5;

        // Fill the LED bar
        ledDrawable = new ShapeDrawable(new RectShape());
        for (int i = 0; i < ledColors.length; i++) {
            left = left + gap;
            // Segment i lights while ten times the level exceeds i; a level of 0.5 lights segments
            // 0 to 4.
            if ((ledColors.length * level) > i && level > 0) {
                ledDrawable.getPaint().setColor(ledColors[i]);
            } else {
                ledDrawable.getPaint().setColor(0x8f555555);
            }
            int right = left + ledWidth;
            ledDrawable.setBounds(left, top, right, top + height);
            ledDrawable.draw(canvas);
            left = right + gap;
        }
    }

    public void setLevel(double newlevel) {
        double rawlevel = Math.abs(newlevel);
        // 16384 gives 0.5; magnitudes above 32768 give a level above 1, lighting every segment.
        this.level = rawlevel / 32768;
        this.invalidate();
    }

}
