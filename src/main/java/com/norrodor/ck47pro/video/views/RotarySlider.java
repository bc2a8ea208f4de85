/*
 * A quarter-circle dial control: a dial drawable that rotates and a fixed indicator drawable, both
 * drawn at twice the view size so only one quarter shows, with the dial centre at the bottom-right
 * corner for style 1 and the bottom-left for style 2. onTouchEvent reports start and end to the
 * listener and forwards each event to a GestureDetector, which calls onDown, onScroll,
 * onSingleTapUp and onLongPress here. Dragging changes rotation within -48 to 48 degrees, which
 * maps to a percentage from 0 to 1 and an integer value between min and max. setPercentage and
 * setProgress move the dial from code through the same rotation field without calling the
 * listener.
 */
package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norrodor.ck47pro.R;
import app.render.StyleableIds;

/**
 *
 * RotarySlider - Rotary Slider
 */
public class RotarySlider extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * Takes a point in a unit square centred at (0.5, 0.5) and returns the negated atan2 of
     * (x-0.5, y-0.5) in degrees. For example, (0.5, 1.0) gives 0 and (1.0, 0.5) gives -90. Callers
     * pass 1-nx and 1-ny, where nx and ny are touch coordinates divided by twice the view size.
     * For style 1 a touch at the view's bottom-right corner becomes the centre, 0.5.
     */
    private float angleOf(float x, float y) {
        return (float) -Math.toDegrees(Math.atan2(x-0.5f,y-0.5f));
    }

    private void measureDelta(int start, int end) {
        Math.abs(start - end);
    }

    /**
     * onStart fires on ACTION_DOWN and onEnd on UP or CANCEL. onProgress fires during a drag only
     * when the integer value changes, onPercentage on every drag step and after a size change, and
     * onChecked on every setChecked call.
     */
    public interface OnRotarySliderListener {
        void onStart(RotarySlider rotarySlider);
        void onProgress(int progress);
        void onPercentage(float percentage);
        void onChecked(boolean checked);
        void onEnd(RotarySlider rotarySlider);
    }

    @FunctionalInterface
    public interface OnRotarySliderLongPressListener {
        void onLongPress2(View view, MotionEvent event);
    }

    @FunctionalInterface
    public interface OnRotarySliderTapListener {
        void onTap(View view, MotionEvent event);
    }

    private OnRotarySliderTapListener tapListener;
    private OnRotarySliderLongPressListener longPressListener;
    private OnRotarySliderListener listener;
    private int width;
    private int height;
    private float radius;
    private boolean checked;
    private int currentValue;
    private int lastValue;
    private int min = 0;
    private int max = 100;
    private int style = 1;

    private Context context;

    private GestureDetector gestureDetector;

    private float lastAngle;
    /**
     * Float.MIN_NORMAL marks that the current drag has no earlier angle sample. init, onDown and
     * onSingleTapUp reset it, so the first onScroll of each drag only records a starting angle.
     */
    private float previousAngle = Float.MIN_NORMAL;
    /**
     * Dial rotation in degrees, kept within -48 to 48 by onScroll. A value of 48 means percentage
     * 0 and -48 means percentage 1.
     */
    private float rotation;
    private float upAngle;
    private float downAngle;

    private int size;
    private float density;
    private float percentage;
    private float paddingLeft;

    private Drawable indicatorDrawable;

    private Drawable dialDrawable;

    /**
     * Styled attributes at indices 2, 1 and 0 set style, min and max, defaulting to 1, 0 and 100.
     * setPercentage(0) puts the dial at rotation 48 before any touch. A style other than 1 or 2
     * falls back to the style-1 drawables, and the indicator is tinted translucent white.
     */
    private void init(@NonNull Context context, AttributeSet attrs, int defStyle) {
        width = 0;
        height = 0;
        checked = false;
        currentValue = 0;
        lastValue = 0;

        this.context = context;
        Matrix drawMatrix = new Matrix();

        TypedArray ta;
        int indicatorRes;

        if (attrs != null) {
            ta = this.context.obtainStyledAttributes(attrs, StyleableIds.textAttrs,defStyle,0);
            style = ta.getInteger(2, 1);
            min = ta.getInt(1, 0);
            max = ta.getInt(0, 100);
            ta.recycle();
        }

        gestureDetector = new GestureDetector(context, this);

        this.setBackgroundColor( Color.TRANSPARENT );

        Resources r = this.context.getResources();
        density = r.getDisplayMetrics().density;

        setPercentage(0);

        previousAngle = Float.MIN_NORMAL;

        if (style == 1) {
            indicatorRes = R.drawable.ic_indicator_quad_1;
        } else if (style == 2) {
            indicatorRes = R.drawable.ic_indicator_quad_2;
        } else {
            indicatorRes = R.drawable.ic_indicator_quad_1;
        }
        indicatorDrawable = ContextCompat.getDrawable(this.context, indicatorRes);
        indicatorDrawable.setTint(0xAFFFFFFF);

        int dialRes;
        if (style == 1) {
            dialRes = R.drawable.ic_dial_quad_1;
        } else if (style == 2) {
            dialRes = R.drawable.ic_dial_quad_2;
        } else {
            dialRes = R.drawable.ic_dial_quad_1;
        }
        dialDrawable = ContextCompat.getDrawable(this.context, dialRes);
    }

    private void notifyProgressChanged() {
        if (listener != null) {
            listener.onProgress(currentValue);
        }
    }

    // notify listener percentage changed
    private void notifyPercentageChanged() {
        if (listener != null) {
            listener.onPercentage(percentage);
        }
    }

    // notify checked status changed
    private void notifyCheckedChanged() {
        if (listener != null) {
            listener.onChecked(checked);
        }
    }

    /**
     * Notifies the listener and redraws even when the value does not change.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyCheckedChanged();
        invalidate();
    }

    public RotarySlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, R.attr.rotarySliderStyle);
    }

    private boolean highlighted = false;

    /**
     * Sizes from the previous onMeasure, so the size-dependent setup runs only when the size
     * actually changes.
     */
    int lastWidth = 0;
    int lastHeight = 0;

    /**
     * Children draw first, then the dial rotated by rotation about the pivot, then the unrotated
     * indicator. Drawables are bounded to 2 width by 2 height. With no shift, style 1 shows the
     * top-left quarter, whose centre is the view's bottom-right corner. Shifting by -width for
     * style 2 shows the top-right quarter, centred on the bottom-left corner, which matches its
     * pivot at (0, height).
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        float px;
        float py;
        float shiftX;

        if (style == 1) {
            px = width;
            py = height;
            shiftX = 0;
        } else if (style == 2) {
            px = 0;
            py = height;
            shiftX = -width;
        } else {
            px = 0;
            py = 0;
            shiftX = 0;
        }

        super.dispatchDraw(canvas);

        canvas.save();
        canvas.rotate(rotation, px, py);
        canvas.scale(1,1);
        canvas.translate(shiftX, 0);
        if (dialDrawable != null) {
            dialDrawable.setBounds(0, 0, width * 2, height * 2);
            dialDrawable.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.scale(1,1);
        canvas.translate(shiftX, 0);
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(0, 0, width * 2, height * 2);
            indicatorDrawable.draw(canvas);
        }
        canvas.restore();

        // indicator renders
        if (highlighted) {
            canvas.save();
            canvas.scale(1, 1);
            canvas.translate(shiftX, 0);
            int centerX = canvas.getWidth() / 2;
            int centerY = canvas.getHeight() / 2;
            canvas.rotate(-48, centerX, centerY);
            if (indicatorDrawable != null) {
                indicatorDrawable.setBounds(0, 0, width * 2, height * 2);
                indicatorDrawable.setTint(Color.RED);
                indicatorDrawable.draw(canvas);
            }
            canvas.restore();

            canvas.save();
            canvas.scale(1, 1);
            canvas.translate(shiftX, 0);
            centerX = canvas.getWidth() / 2;
            centerY = canvas.getHeight() / 2;
            canvas.rotate(48, centerX, centerY);
            if (indicatorDrawable != null) {
                indicatorDrawable.setBounds(0, 0, width * 2, height * 2);
                indicatorDrawable.setTint(Color.GREEN);
                indicatorDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    // return maximum value
    public int getMax() {
        return max;
    }

    // return minimum value
    public int getMin() {
        return min;
    }

    // return percentage value
    public float getPercentage() {
        return percentage;
    }

    /**
     * For example, min 0, max 100 and percentage 0.255 give 25.5 here, while getProgressI
     * truncates the product first and gives 25, returned as a float.
     */
    public float getProgressF() {
        return min + (max - min) * percentage;
    }


    public float getProgressI() {
        return min + (int) ((max - min) * percentage);
    }

    /**
     * Measures the distance from the dial centre, at (width, height) or at (0, height) for style
     * 2, converts it to dp and compares it with the width in dp minus 40. With density 2 and width
     * 400 px the limit is 160 dp, so a touch 300 px away (150 dp) is inside. onScroll ignores
     * touches in that inner zone.
     */
    public boolean isInCenter(float x, float y) {
        // check if coordinates are quiet in center

        float dxSquared;

        if (style != 2) {
            dxSquared = ((x - width) * (x - width));
        } else {
            dxSquared = ((x - 0) * (x - 0));
        }

        float distance = (float) Math.sqrt(dxSquared + ((y - height) * (y - height)));
        distance /= density;
        return distance < width / density - 40;
    }

    /**
     * Stores and returns the new bound without clamping or redrawing; percentage stays the same,
     * so the getProgress values shift with the new range.
     */
    public int setMax(int max) {
        measureDelta(max, min);
        this.max = max;
        return this.max;
    }

    public int setMin(int min) {
        measureDelta(max, min);
        this.min = min;
        return this.min;
    }

    /**
     * Records downAngle for the tap check in onSingleTapUp and starts a fresh drag. Returning true
     * makes the detector report the event as handled, so onTouchEvent keeps receiving the rest of
     * the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        float nx;
        if (style != 2) {
            nx = e.getX() / (getWidth() * 2.0f);
        } else {
            nx = (e.getX() + getWidth()) / (getWidth() * 2.0f);
        }
        float ny = e.getY() / (getHeight() * 2.0f);
        downAngle = angleOf(1 - nx, 1 - ny);

        previousAngle = Float.MIN_NORMAL;

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longPressListener != null) longPressListener.onLongPress2(this, e);
    }

    /**
     * The setup runs only when the measured size is square and differs from the last measure. It
     * sets radius to the size minus the left padding, sizes both drawables to twice the view, and
     * reports the current percentage again. Width and height are stored whether or not the setup
     * runs, and drawing uses them.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = (int) (getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) * 1.0f);
        this.height = (int) (getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec) * 1.0f);

        if (this.width == this.height)
            if (((this.width > 0) && (this.width != lastWidth)) || ((this.height > 0) && (this.height != lastHeight))) {
                this.size = Math.min(this.width, this.height);
                radius = 0;
                paddingLeft = getPaddingLeft();
                float paddingRight = getPaddingRight();
                float paddingTop = getPaddingTop();
                float paddingBottom = getPaddingBottom();
                radius = size - paddingLeft;

                indicatorDrawable.setBounds(0, 0, width * 2, height * 2);
                dialDrawable.setBounds(0, 0, width * 2, height * 2);

                notifyPercentageChanged();
            }

        lastWidth = this.width;
        lastHeight = this.height;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * For example, with previousAngle 10 and a new angle of 15, lastDegree is -5 and rotation
     * rises by 5. Rotation 0 gives percentage (96 - 48) / 96 = 0.5, which is value 50 for the
     * range 0 to 100. Rotation -48 gives 1.0.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float nx;
        if (isInCenter(e2.getX(), e2.getY())) {
            return true;
        }

        float ny = e2.getY() / (getHeight() * 2.0f);
        if (style != 2) {
            nx = e2.getX() / (getWidth() * 2.0f);
        } else {
            nx = (e2.getX() + getWidth()) / (getWidth() * 2.0f);
        }

        lastAngle = angleOf(1 - nx, 1 - ny);

        if (previousAngle == Float.MIN_NORMAL)
        {
            previousAngle = lastAngle;
            return true;
        }
        float lastDegree = previousAngle - lastAngle;
        previousAngle = lastAngle;
        rotation -= lastDegree;
        if (rotation < -48) {
            rotation = -48;
        }
        if (rotation > 48) {
            rotation = 48;
        }

        percentage = (96 - (rotation + 48)) / 96f;
        currentValue = (int) (percentage * (max - min)) + min;
        // lastValue keeps onProgress from repeating the same integer, while onPercentage below
        // fires on every step.
        if (currentValue != lastValue) {
            notifyProgressChanged();
            lastValue = currentValue;
        }

        notifyPercentageChanged();
        invalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Counts as a toggle only if the finger's angle moved less than 10 degrees from the one
     * recorded in onDown. The tap listener is called either way.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float nx;
        float ny = e.getY() / (getHeight() * 2.0f);
        if (style != 2) {
            nx = e.getX() / (getWidth() * 2.0f);
        } else {
            nx = (e.getX() + getWidth()) / (getWidth() * 2.0f);
        }

        upAngle = angleOf(1 - nx, 1 - ny);
        previousAngle = Float.MIN_NORMAL;
        if (!Float.isNaN(downAngle) && !Float.isNaN(upAngle) && Math.abs(upAngle - downAngle) < 10) {
            setChecked(!checked);
        }
        if (tapListener != null) tapListener.onTap(this, e);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Listener start and end callbacks run before the detector sees the event, so onStart comes
     * before onDown and onEnd follows the last scroll.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getActionMasked();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                logEvent("Action was DOWN");
                if (listener != null) listener.onStart(this);
                break;

            case MotionEvent.ACTION_MOVE:
                logEvent("Action was MOVE");
                break;

            case MotionEvent.ACTION_UP:
                logEvent("Action was UP");
                if (listener != null) listener.onEnd(this);
                break;

            case MotionEvent.ACTION_CANCEL:
                logEvent("Action was CANCEL");
                if (listener != null) listener.onEnd(this);
                break;

            case MotionEvent.ACTION_OUTSIDE:
                logEvent("Movement occurred outside bounds of current screen element");
                break;
        }

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void logEvent(@NonNull String msg) {
    }

    public void setOnRotarySliderListener(OnRotarySliderListener listener) {
        this.listener = listener;
    }

    public void setOnRotarySliderLongPressListener(OnRotarySliderLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setOnRotarySliderTapPressListener(OnRotarySliderTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * No clamping or listener call. For example, 0.25 gives rotation 48 - 24 = 24.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        rotation = 48 - (this.percentage * 96);
        invalidate();
    }

    /**
     * The value is clamped into min to max before mapping. For example, with min 10 and max 110,
     * progress 60 becomes 50 / 100 = 0.5 and rotation 0.
     */
    public void setProgress(int progress) {
        if (progress < min) progress = min;
        if (progress > max) progress = max;

        progress -= min;
        this.percentage = (float) progress / (max-min);
        rotation = 48 - (this.percentage * 96);
        invalidate();
    }
}
