/*
 * Draws a horizontal level meter. setLevel scales a 16-bit sample magnitude to a fraction of full
 * scale and requests a redraw. onDraw fills that fraction of the width over a translucent
 * background, green up to the yellow threshold, yellow up to the red threshold and red beyond it.
 * Thresholds are fractions of the view width.
 */
package com.norrodor.ck47pro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

//=============================================================================================
//
//
//     CK47ProAudioLevelView : CK47Pro visual audio level
//
//
//=============================================================================================
public class CK47ProAudioLevelView extends View {
    private static final String TAG = "CK47ProAudioLevelView";

    private Paint paint;
    private Context mContext;

    private double  mLevel;
    private float   mThresholdYellow;
    private float   mThresholdRed;
    private int     mColorGreen  = 0xFF00FF00;
    private int     mColorYellow = 0xFFFFFF00;
    private int     mColorRed    = 0xFFFF0000;
    private int     mColorTransparent = 0x44000000;


    public CK47ProAudioLevelView(Context context) {
        super(context);
        init(context, null);
    }

    public CK47ProAudioLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CK47ProAudioLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CK47ProAudioLevelView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // By default, yellow starts at 60% and red at 80% of the width.
        mThresholdRed = 0.8f;
        mThresholdYellow = 0.6f;
    }

    /**
     * Does not invalidate, so a changed threshold shows only on the next redraw, for example after
     * the next setLevel.
     */
    public void setThresholdYellow(float thr) {
        mThresholdYellow = thr;
    }

    public void setThresholdRed(float thr) {
        mThresholdRed = thr;
    }

    /**
     * Example: a level of -16384 gives 0.5; magnitudes above 32768 give more than 1, which onDraw
     * clamps to the full width.
     */
    public void setLevel(double level) {
        // normalize 16 bit audio level
        mLevel = Math.abs(level) / 32768.0D;
        invalidate(); // update view
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();

        // The level is a fraction, so multiplying by the width gives the bar's right edge in
        // pixels.
        float  w = (float) mLevel * canvas.getWidth();

        // clamp w to the view width
        if (w > canvas.getWidth()) {
            w = canvas.getWidth();
        }
        if (w < 0) {
            w = 0;
        }
        // Painted every frame, so the unfilled part of the meter shows the translucent background.
        canvas.drawColor(mColorTransparent);
        int redStart = (int) (canvas.getWidth() * mThresholdRed);
        int yellowStart = (int) (canvas.getWidth() * mThresholdYellow);

        // if its a red audio level
        if (w >= redStart) {
            // Example: width 200 with default thresholds gives yellowStart 120 and redStart 160; a
            // level of 0.9 gives w 180, so green spans 0-120, yellow 120-160 and red 160-180.
            Rect rectGreen = new Rect(0,0, yellowStart, canvas.getHeight());
            Rect rectYellow = new Rect(yellowStart,0, redStart, canvas.getHeight());
            Rect rectRed = new Rect(redStart,0, (int) w, canvas.getHeight());
            // green level
            paint.setColor(mColorGreen);
            canvas.drawRect(rectGreen,paint);
            // yellow level
            paint.setColor(mColorYellow);
            canvas.drawRect(rectYellow,paint);
            // red level
            paint.setColor(mColorRed);
            canvas.drawRect(rectRed,paint);
        // or if its a yellow audio level
        } else if (w >= yellowStart) {
            Rect rectGreen = new Rect(0,0, yellowStart, canvas.getHeight());
            Rect rectYellow = new Rect(yellowStart,0, (int) w, canvas.getHeight());
            // green level
            paint.setColor(mColorGreen);
            canvas.drawRect(rectGreen,paint);
            // yellow level
            paint.setColor(mColorYellow);
            canvas.drawRect(rectYellow,paint);

        // this must be a green audio level
        } else {
            // With w of 0 this rect is empty and only the background shows.
            Rect rectGreen = new Rect(0,0, (int) w, canvas.getHeight());
            // green level
            paint.setColor(mColorGreen);
            canvas.drawRect(rectGreen,paint);
        }
    }
}
