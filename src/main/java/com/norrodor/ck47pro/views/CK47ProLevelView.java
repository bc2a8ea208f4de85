/*
 * Draws a single horizontal line centred in the view and tilts it by rotating the whole view, so
 * the line shows an angle like a spirit level. init sets default widths and colours, then
 * overrides them from XML attributes when present. setAngle stores the angle and applies it as the
 * view's rotation. Each onDraw checks isLevel to choose between the normal paint and a thicker
 * highlight colour. The colour setters do not request a redraw; invalidateAll does.
 */
package com.norrodor.ck47pro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norrodor.ck47pro.R;

public class CK47ProLevelView extends View {
    private static final String TAG = "CK47ProLevelView";
    private Context mContext;
    private Canvas mCanvas;
    private float mAngle;
    private float mStrokeWidth;
    private float mLevelStrokeWidth;
    private int mColor;
    private int mLevelColor;
    /**
     * Tolerance in degrees for isLevel; nothing here changes it, so it stays 1.
     */
    private float mCloseLevelAngle = 1;

    public CK47ProLevelView(Context context) {
        super(context);
        init(context, null);
    }

    public CK47ProLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CK47ProLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CK47ProLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mAngle = 0.0f;
        mStrokeWidth = 6;
        mLevelStrokeWidth = 12;
        mColor = 0xFFFFFFFF;
        mLevelColor = 0xFF33FF33;

        if (attrs != null) {
            // Attributes are read by index within the LevelView styleable: 0 angle, 1 colour, 2
            // level colour, 3 level stroke width, 4 stroke width.
            TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.LevelView);
            if (attributes != null) {
                mAngle = attributes.getFloat(0, 0);
                mStrokeWidth = attributes.getFloat(4, 6);
                mLevelStrokeWidth = attributes.getFloat(3, 12);
                mColor = attributes.getColor(1, 0xFFFFFFFF);
                mLevelColor = attributes.getColor(2, 0xFF33FF33);
                // The TypedArray must be recycled once read and not used afterwards.
                attributes.recycle();
            }
        }
    }

    public void setAngle(float angle) {
        mAngle = angle;
        // Rotating the view itself means onDraw can always draw a horizontal line.
        setRotation(mAngle);
    }

    public float getAngle() {
        return mAngle;
    }

    public void setDefaultColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setLevelColor(int levelColor) {
        mLevelColor = levelColor;
    }

    public void invalidateAll() {
        invalidate();
    }

    public int getLevelColor() {
        return mLevelColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    // Level when the angle is within mCloseLevelAngle of 0, 180 or 360 degrees
    private boolean isLevel() {
        // Angles are not normalised: 359.5 gives error360 0.5, so it is level; -0.8 gives error0
        // 0.8, also level; 540 matches none of the three.
        float error180 = Math.abs(mAngle - 180);
        float error360 = Math.abs(mAngle - 360);
        float error0 = Math.abs(mAngle);
        return error180 <= mCloseLevelAngle || error360 <= mCloseLevelAngle || error0 <= mCloseLevelAngle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;

        int width = mCanvas.getWidth();
        int height = mCanvas.getHeight();
        int x = width / 2;
        int y = height / 2;
        float r;

        // The radius is half the shorter side, so the line fits the view at any rotation; for
        // 400x200 it is 100, giving a line from x 100 to 300 at y 100.
        if (width > height) {
            r = y;
        } else {
            r = x;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.TRANSPARENT);

        Rect rect = new Rect(0, 0, width, height);
        // Drawn with a transparent colour, this fill leaves the existing pixels unchanged.
        mCanvas.drawRect(rect, paint);

        if (isLevel()) {
            paint.setColor(mLevelColor);
            paint.setStrokeWidth(mLevelStrokeWidth);
        } else {
            paint.setColor(mColor);
            paint.setStrokeWidth(mStrokeWidth);
        }

        mCanvas.drawLine(x - r, y, x + r, y, paint);

        if (isLevel()) {
            paint.setColor(0x2F000000);
            paint.setStrokeWidth(mLevelStrokeWidth - 6);
        }

        // When not level, this draws the same line again with unchanged paint.
        mCanvas.drawLine(x - r, y, x + r, y, paint);
    }
}
