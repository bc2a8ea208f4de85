/*
 * A transparent overlay that shows where the user touched and passes each single-pointer touch
 * event, with the view's measured size, to a listener. On ACTION_DOWN it records the point. With
 * feedback enabled it draws a green circle there that a Handler hides after 3 seconds, and with
 * metering enabled it draws a red square whose side equals the circle radius. onMeasure can shrink
 * the view to a set aspect ratio, and the resulting size is what the listener receives.
 */
package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchView extends View {
    @FunctionalInterface
    public interface OnTouchedListener {
        void onTouched(View v, MotionEvent event, int width, int height);
    }

    private OnTouchedListener listener = null;
    private Paint circlePaint;
    private Paint rectPaint;
    private float touchX = 0;
    private float touchY = 0;
    /**
     * Replaced in initPaints by 42 dp, capped at 200 px.
     */
    private float radius = 200;
    private boolean touched = false;
    private boolean meteringTouched = false;
    private boolean enabled = true;
    private boolean meteringEnabled = false;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int ratioHeight = 0;
    private int ratioWidth = 0;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the view and runs the hide timer there.
     */
    private final Handler handler = new Handler();

    public TouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(@NonNull Context context) {
        Resources r = context.getResources();
        float density = r.getDisplayMetrics().density;
        radius = 42.0f * density;
        if (radius > 200f) radius = 200f;
        circlePaint = new Paint();
        circlePaint.setColor(0xAF00FF00);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(4.0f);
        rectPaint = new Paint();
        rectPaint.setColor(0xAFFF0000);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth(5.0f);
    }

    /**
     * A zero in either value turns off the ratio constraint, and negative values throw.
     * requestLayout makes onMeasure apply the new ratio.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getEnabledMetering() {
        return meteringEnabled;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touched && enabled) {
            canvas.drawCircle(touchX, touchY, radius, circlePaint);
        }
        if (meteringTouched && meteringEnabled) {
            float halfSide = radius / 2;
            canvas.drawRect(touchX - halfSide, touchY - halfSide, touchX + halfSide, touchY + halfSide, rectPaint);
        }
    }

    /**
     * Fits the largest box of the given ratio inside the offered size. For example, 1080 by 2000
     * with ratio 3:4 needs 1500 wide at full height, which is too wide, so the height becomes 1080
     * * 4 / 3 = 1440. Integer division truncates the result.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (0 != ratioWidth && 0 != ratioHeight) {
            if (viewWidth < viewHeight * ratioWidth / ratioHeight) {
                viewHeight = viewWidth * ratioHeight / ratioWidth;
                setMeasuredDimension(viewWidth, viewHeight);
            } else {
                viewWidth = viewHeight * ratioWidth / ratioHeight;
                setMeasuredDimension(viewWidth, viewHeight);
            }
        } else {
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch events are rejected before the listener sees them.
        if (event.getPointerCount() > 1) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            if (enabled) {
                touched = true;
                // Cancels any pending hide so that a new touch restarts the full 3 second timer.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        touched = false;
                        invalidate();
                    }
                }, 3000);
            }
            if (meteringEnabled) {
                // The square has no timer and stays until metering is turned off.
                meteringTouched = true;
            }
            if (enabled || meteringEnabled) {
                invalidate();
            }
        }
        if (listener != null) {
            listener.onTouched(this, event, viewWidth, viewHeight);
        }
        // Returning false lets the touch go to views underneath. Under standard Android dispatch,
        // this view then gets no later events of that gesture.
        return false;
    }

    /**
     * Changes only this view's own feedback flag, which getEnabled reads. Turning it off hides the
     * circle on the next draw.
     */
    public void setEnabled(boolean value) {
        enabled = value;
        invalidate();
    }

    /**
     * Disabling also clears the square, so turning metering back on does not show an old touch
     * point.
     */
    public void setEnabledMetering(boolean value) {
        meteringEnabled = value;
        if (!meteringEnabled) meteringTouched = false;
        invalidate();
    }

    public void setOnTouchedEvent(OnTouchedListener listener) {
        this.listener = listener;
    }
}
