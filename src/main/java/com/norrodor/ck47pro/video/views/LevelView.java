/*
 * Draws a horizontal line across the middle of the view and turns the whole view by the angle
 * passed to setAngle, so the line tilts on screen. When the stored angle is within tolerance of 0,
 * 180 or 360 degrees the line is drawn in the level color with the thicker stroke, otherwise in
 * the default color and stroke. Colors, stroke widths and the starting angle come from styled
 * attributes at construction, with fixed defaults when absent. Color setters only store values, so
 * callers use redraw to show them.
 */
package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.render.StyleableIds;

public class LevelView extends View {
    private float angle;
    private int defaultColor;
    private int levelColor;
    private float strokeWidth;
    private float levelStrokeWidth;
    /**
     * Allowed distance in degrees from 0, 180 or 360 for isAligned to report true; nothing in the
     * view changes it.
     */
    private float tolerance = 1f;
    /**
     * Holds the canvas last passed to onDraw; it is only read inside onDraw.
     */
    private Canvas canvas;

    public LevelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    /**
     * Defaults are set first so that a null attribute set still leaves a usable view. With
     * attributes, typed-array indices 0 to 4 are read as angle, default color, level color, level
     * stroke width and stroke width, each keeping the same default, and the array is recycled
     * afterwards.
     */
    private void applyAttributes(Context context, AttributeSet attributeSet) {
        angle = 0.0f;
        strokeWidth = 6f;
        levelStrokeWidth = 12f;
        defaultColor = 0xFFFFFFFF;
        levelColor = 0xFF33FF33;

        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, StyleableIds.colorAttrs);
            if (array != null) {
                angle = array.getFloat(0, 0f);
                strokeWidth = array.getFloat(4, 6f);
                levelStrokeWidth = array.getFloat(3, 12f);
                defaultColor = array.getColor(1, 0xFFFFFFFF);
                levelColor = array.getColor(2, 0xFF33FF33);
                array.recycle();
            }
        }
    }

    /**
     * Each check can only set the result to true, so the order does not matter. For example, 179.5
     * passes the 180 check and -0.8 passes the 0 check, but 90 and -180 pass none.
     */
    private boolean isAligned() {
        boolean result = false;
        if (Math.abs(angle - 180) <= tolerance) {
            result = true;
        }
        if (Math.abs(angle - 360) <= tolerance) {
            result = true;
        }
        if (Math.abs(angle - 0) <= tolerance) {
            result = true;
        }
        return result;
    }

    /**
     * Only requests a new onDraw; use it after the color setters, which do not invalidate.
     */
    public void redraw()
    {
        invalidate();
    }

    public float getAngle()
    {
        return angle;
    }

    public int getColor()
    {
        return defaultColor;
    }

    public int getLevelColor()
    {
        return levelColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.canvas = canvas;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int centerX = width / 2;
        int centerY = height / 2;

        float radius;
        // The radius is half the longer side, so the line always spans that side. A 400x300 canvas
        // gives radius 200 and a line from x 0 to 400 at y 150.
        if (width < height) {
            radius = centerY;
        } else {
            radius = centerX;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(0x00000000);
        Rect clearRect = new Rect(0, 0, width, height);
        this.canvas.drawRect(clearRect, paint);

        // isAligned is evaluated again below, so both passes use the same angle unless it changes
        // between them.
        if (isAligned()) {
            paint.setColor(levelColor);
            paint.setStrokeWidth(levelStrokeWidth);
        } else {
            paint.setColor(defaultColor);
            paint.setStrokeWidth(strokeWidth);
        }

        this.canvas.drawLine(centerX - radius, centerY, centerX + radius, centerY, paint);

        // Second pass over the same line. When aligned it uses translucent black 6 px narrower,
        // e.g. 12 becomes 6, so the level color shows as a 3 px rim on each side. Otherwise the
        // unchanged paint simply draws the line again.
        if (isAligned()) {
            paint.setColor(0x2F000000);
            paint.setStrokeWidth(levelStrokeWidth - 6);
        }
        this.canvas.drawLine(centerX - radius, centerY, centerX + radius, centerY, paint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the angle value to rotate level view and canvas drawing
     * @param angle value between -999 and 999
     */
    public void setAngle(float angle) {
        // Values at or beyond plus or minus 999 are dropped silently, keeping the previous angle
        // and rotation.
        if (angle <= -999) {
            return;
        }
        if (angle >= 999) {
            return;
        }
        this.angle = angle;
        // The stored angle drives isAligned, while the view rotation tilts the drawn line.
        setRotation(angle);
    }

    public void setDefaultColor(int color)
    {
        defaultColor = color;
    }

    public void setLevelColor(int color)
    {
        levelColor = color;
    }

    /**
     * Unlike the color setters, this one invalidates, so the new width appears at once.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }
}
