/*
 * Draws a dial drawable that turns with a drag gesture, and maps the turn to a percentage and an
 * integer progress between mMin and mMax. Raw touches enter onTouchEvent, which reports start and
 * stop to the listener and then feeds the GestureDetector; the detector calls back onDown,
 * onScroll, onSingleTapUp and onLongPress on this same object. onScroll turns each touch point
 * into a polar angle, adds the angle change to the clamped mPosDegrees, derives mPercentage and
 * progress, notifies listeners and invalidates. dispatchDraw then rotates the dial by mPosDegrees.
 * Both drawables are twice the view's size, so the view shows one quadrant of a larger dial,
 * chosen by the selection value.
 */
package com.norrodor.ck47pro.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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

/**
 * Acts as its own gesture listener, so every gesture callback below shares the angle and position
 * fields with the drawing code.
 */
public class CK47ProRotarySlider extends RelativeLayout implements GestureDetector.OnGestureListener {
    private static final String TAG = "CK47ProRotatarySlider";

    /**
     * Only QUADRANT1 and QUADRANT2 are tested; any other selection gets the QUADRANT1 drawables
     * and the non-QUADRANT2 geometry.
     */
    public static final int QUADRANT1 = 1;
    public static final int QUADRANT2 = 2;
    public static final int QUADRANT3 = 3;
    public static final int QUADRANT4 = 4;
    public static final int QUADRANT_ALL = 5;

    private Context mContext;

    /**
     * Replaced by the selection attribute only when the view is built with an AttributeSet.
     */
    private int mSelection = 1;

    private Bitmap mBmpDial;

    private GestureDetector gestureDetector;
    private float density;

    /**
     * Touch angles taken in onDown and onSingleTapUp; a tap toggles mState when they differ by
     * less than 10 degrees.
     */
    private float mAngleDown;
    private float mAngleUp;
    // Float.MIN_NORMAL marks "no previous angle yet"
    private float lastDegrees = Float.MIN_NORMAL;

    private float mLastPosDegrees;
    /**
     * Current dial rotation: +48 means 0 percent and -48 means 100 percent, following percentage =
     * (48 - mPosDegrees) / 96.
     */
    private float mPosDegrees;
    /**
     * Angle of the latest accepted scroll point, as returned by cartesianToPolar.
     */
    private float mRotDegrees;

    private Matrix mPrivateMatrix;

    private OnRotarySliderListener mPrivateOnRotarySliderListener;
    private OnRotarySliderLongPressListener mPrivateOnRotarySliderLongPressListener;
    private OnRotarySliderTapPressListener mPrivateOnRotarySliderTapPressListener;

    private Drawable mDialTexture;
    private Drawable mIndicatorBoxTexture;

    private int minVal;

    private int mWidth;
    private int mHeight;

    private float mArcDiameter;

    private float mArcRadius;

    private int mMin = 0;
    private int mMax = 100;
    private float mPercentage;

    /**
     * Degrees of dial turn per unit of progress, e.g. 96 / (100 - 0) = 0.96.
     */
    private float mSteps;

    private float mPLeft;
    private float mPRight;
    private float mPTop;
    private float mPBottom;

    /**
     * Total sweep of the dial in degrees. mPosDegrees is kept within plus or minus
     * SWEEP_DEGREES/2, which is 48 with integer division.
     */
    private static final int SWEEP_DEGREES = 96;

    /**
     * On/off flag flipped by taps and reported through onStateChange.
     */
    private boolean mState;

    /**
     * When true, dispatchDraw also draws red and green copies of the indicator turned by -48 and
     * +48 degrees, the two ends of the sweep.
     */
    private boolean drawDrive = false;

    private float deltaPosCumul;

    /**
     * Size seen by the previous onMeasure; geometry is recomputed only when a new square size
     * differs from it.
     */
    int mLastWidth = 0;
    int mLastHeight = 0;

    private int progress;
    /**
     * Progress last sent to onProgress, so the listener hears only real changes.
     */
    private int lastprogress;

    /**
     * onRotation receives mPercentage in 0..1; onProgress receives the integer progress; start and
     * stop come from raw touch events; onStateChange comes from tap toggles and SetState.
     */
    public interface OnRotarySliderListener {
        void onRotation(float p);
        void onProgress(int p);
        void onStartTouch(CK47ProRotarySlider view);
        void onStopTouch(CK47ProRotarySlider view);
        void onStateChange(boolean state);
    }

    public interface OnRotarySliderLongPressListener {
        void onLongPress(View view, MotionEvent e);
    }

    public interface OnRotarySliderTapPressListener {
        void onTapPress(View view, MotionEvent e);
    }

    public CK47ProRotarySlider(Context context) {
        super(context);
        this.deltaPosCumul = 0F;
        // Uses the field defaults 0..100 because init has not read the min and max attributes yet,
        // giving 0.96.
        mSteps = (float) SWEEP_DEGREES / (mMax - mMin);
        init(context, null, R.attr.ck47proRotarySliderStyle);
    }

    public CK47ProRotarySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.deltaPosCumul = 0F;
        mSteps = (float) SWEEP_DEGREES / (mMax - mMin);
        init(context, attrs, R.attr.ck47proRotarySliderStyle);
    }

    public CK47ProRotarySlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.deltaPosCumul = 0F;
        mSteps = (float) SWEEP_DEGREES / (mMax - mMin);
        init(context, attrs, defStyle);
    }

    public CK47ProRotarySlider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.deltaPosCumul = 0F;
        mSteps = (float) SWEEP_DEGREES / (mMax - mMin);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the attributes, builds the gesture detector, puts the dial at 0 percent and picks the
     * quadrant's drawables; it must run before any measuring or drawing, which use these
     * drawables.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        int attributeResourceId;
        this.mWidth = 0;
        this.mHeight = 0;
        this.mState = false;
        this.progress = 0x0;
        this.lastprogress = 0x0;

        mContext = context;
        mPrivateMatrix = new Matrix();

        if (null != attrs) {
            // The TypedArray is recycled right after reading, as the framework requires.
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CK47ProRotarySlider, defStyle, 0);
            mSelection = typedArray.getInteger(R.styleable.CK47ProRotarySlider_selection, CK47ProRotarySlider.QUADRANT1);
            mMin = typedArray.getInt(R.styleable.CK47ProRotarySlider_min, 0);
            mMax = typedArray.getInt(R.styleable.CK47ProRotarySlider_max, 100);
            typedArray.recycle();
        }

        gestureDetector = new GestureDetector(context, this);

        setBackgroundColor(Color.TRANSPARENT);

        Resources resources = this.mContext.getResources();
        this.density = resources.getDisplayMetrics().density;

        // Percentage 0 puts the dial at +48 degrees.
        setPercentage(0.0F);
        this.lastDegrees = Float.MIN_NORMAL;

        // Default kept for any selection other than QUADRANT2.
        attributeResourceId = R.drawable.ic_indicator_quad_1;

        if (mSelection == CK47ProRotarySlider.QUADRANT1) {
            attributeResourceId = R.drawable.ic_indicator_quad_1;
        } else if (mSelection == CK47ProRotarySlider.QUADRANT2) {
            attributeResourceId = R.drawable.ic_indicator_quad_2;
        }
        mIndicatorBoxTexture = ContextCompat.getDrawable(mContext, attributeResourceId);
        // Tints the fixed indicator partly transparent white.
        mIndicatorBoxTexture.setTint(0xafffffff);

        attributeResourceId = R.drawable.ic_dial_quad_1;

        if (mSelection == CK47ProRotarySlider.QUADRANT1) {
            attributeResourceId = R.drawable.ic_dial_quad_1;
        } else if (mSelection == CK47ProRotarySlider.QUADRANT2) {
            attributeResourceId = R.drawable.ic_dial_quad_2;
        }
        mDialTexture = ContextCompat.getDrawable(mContext, attributeResourceId);
    }

    /**
     * Sizes both drawables to twice the view's width and height, the same bounds onMeasure and
     * dispatchDraw set.
     */
    private void createBitmap() {
        this.mIndicatorBoxTexture.setBounds(0, 0, this.mWidth * 2, this.mHeight * 2);
        this.mDialTexture.setBounds(0, 0, this.mWidth * 2, this.mHeight * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Draws children first, then the rotated dial, then the fixed indicator on top, so the dial
     * turns under an unmoving marker.
     */
    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);

        float translate = 0F;
        float pivotX = 0F;
        float pivotY = 0F;

        // The dial's centre is the drawable's centre at (mWidth, mHeight). For QUADRANT2 the
        // drawable shifts left by mWidth so its right half shows, putting the centre at (0,
        // mHeight); otherwise the view shows the top-left quarter and the centre is the
        // bottom-right corner.
        if (this.mSelection == CK47ProRotarySlider.QUADRANT2) {
            if (this.mSelection == CK47ProRotarySlider.QUADRANT2) {
                translate = -mWidth;
                pivotY = mHeight;
            }
        } else {
            pivotX = mWidth;
            pivotY = mHeight;
        }

        // save and restore keep the rotation from reaching the indicator drawn next.
        canvas.save();
        // Rotation is applied before the translate, so for QUADRANT2 the drawable point (mWidth,
        // mHeight) first moves to (0, mHeight), which is the pivot, and the dial centre stays put.
        canvas.rotate(this.mPosDegrees, pivotX, pivotY);
        canvas.scale(1.0F, 1.0F);
        canvas.translate(translate, 0.0F);
        if (this.mDialTexture != null) {
            this.mDialTexture.setBounds(0, 0, this.mWidth * 2, this.mHeight * 2);
            this.mDialTexture.draw(canvas);
        }
        canvas.restore();

        // Same translate as the dial but no rotation, so the indicator stays aligned with the
        // unturned dial.
        canvas.save();
        canvas.scale(1.0F, 1.0F);
        canvas.translate(translate, 0.0F);
        if (this.mIndicatorBoxTexture != null) {
            this.mIndicatorBoxTexture.setBounds(0, 0, this.mWidth * 2, this.mHeight * 2);
            this.mIndicatorBoxTexture.draw(canvas);
        }
        canvas.restore();

        if (drawDrive) {
            canvas.save();
            canvas.scale(1.0F, 1.0F);
            canvas.translate(translate, 0.0F);
            // These copies turn about the canvas centre rather than the dial pivot used above.
            canvas.rotate(-48, canvas.getWidth()/2, canvas.getHeight()/2);
            if (this.mIndicatorBoxTexture != null) {
                this.mIndicatorBoxTexture.setBounds(0, 0, this.mWidth * 2, this.mHeight * 2);
                this.mIndicatorBoxTexture.setTint(0xffff0000);
                this.mIndicatorBoxTexture.draw(canvas);
            }
            canvas.restore();

            canvas.save();
            canvas.scale(1.0F, 1.0F);
            canvas.translate(translate, 0.0F);
            canvas.rotate(48, canvas.getWidth()/2, canvas.getHeight()/2);
            if (this.mIndicatorBoxTexture != null) {
                this.mIndicatorBoxTexture.setBounds(0, 0, this.mWidth * 2, this.mHeight * 2);
                this.mIndicatorBoxTexture.setTint(0xff00ff00);
                this.mIndicatorBoxTexture.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Sends the percentage, not degrees, to the listener.
     */
    private void onRotation() {
        if (this.mPrivateOnRotarySliderListener != null) {
            this.mPrivateOnRotarySliderListener.onRotation(this.mPercentage);
        }
    }

    private void onProgress() {
        if (this.mPrivateOnRotarySliderListener != null) {
            this.mPrivateOnRotarySliderListener.onProgress(this.progress);
        }
    }

    private void onStateChange() {
        if (this.mPrivateOnRotarySliderListener != null) {
            this.mPrivateOnRotarySliderListener.onStateChange(this.mState);
        }
    }

    public void setOnRotarySliderListener(OnRotarySliderListener listener) {
        this.mPrivateOnRotarySliderListener = listener;
    }

    public void setOnRotarySliderLongPressListener(OnRotarySliderLongPressListener listener) {
        this.mPrivateOnRotarySliderLongPressListener = listener;
    }

    public void setOnRotarySliderTapPressListener(OnRotarySliderTapPressListener listener) {
        this.mPrivateOnRotarySliderTapPressListener = listener;
    }

    /**
     * Sizes come from getDefaultSize; the 1.0F factor leaves them unchanged.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.mWidth = (int)(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) * 1.0F);
        this.mHeight = (int)(getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec) * 1.0F);
        // Geometry is refreshed only for a square size that is positive and changed; any other
        // pass just records the size.
        if (this.mWidth == this.mHeight) {
            if ((this.mWidth > 0 && this.mWidth != this.mLastWidth) || (this.mHeight > 0 && this.mHeight != this.mLastHeight)) {
                this.minVal = Math.min(this.mWidth, this.mHeight);
                this.mArcDiameter = 0.0F;
                this.mPLeft = getPaddingLeft();
                this.mPRight = getPaddingRight();
                this.mPTop = getPaddingTop();
                this.mPBottom = getPaddingBottom();
                // E.g. a 300 by 300 view with 20 px left padding gives a diameter of 280 and
                // radius 140.
                this.mArcDiameter = this.minVal - this.mPLeft;
                this.mArcRadius = this.mArcDiameter / 2.0F;
                this.mIndicatorBoxTexture.setBounds(0, 0, this.mWidth * 2, this.mHeight * 2);
                this.mDialTexture.setBounds(0, 0, this.mWidth * 2, this.mHeight * 2);

                // Tells the listener the current percentage again after a resize.
                onRotation();
            }
        }
        this.mLastWidth = this.mWidth;
        this.mLastHeight = this.mHeight;
        // The superclass call records the measured size, which onMeasure must do.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returning true makes the detector go on to deliver scroll, tap and long-press callbacks for
     * this gesture.
     */
    public boolean onDown(MotionEvent e) {
        float posX;
        // Divides by twice the size because the view covers half of the drawable on each axis,
        // giving coordinates in 0..1 across the whole dial; QUADRANT2 adds one width because its
        // view shows the right half.
        float posY = e.getY() / (getHeight() * 2.0F);
        if (this.mSelection != CK47ProRotarySlider.QUADRANT2) {
            posX = e.getX() / (getWidth() * 2.0F);
        } else {
            posX = (e.getX() + this.getWidth()) / (getWidth() * 2.0F);
        }
        this.mAngleDown = this.cartesianToPolar(1.0F - posX, 1.0F - posY);
        // Clears the previous angle so the first scroll of a new drag only seeds it.
        this.lastDegrees = Float.MIN_NORMAL;

        return true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        float posX;
        float posY = e.getY() / (getHeight() * 2.0F);
        if (this.mSelection != CK47ProRotarySlider.QUADRANT2) {
            posX = e.getX() / (getWidth() * 2.0F);
        } else {
            posX = (e.getX() + this.getWidth()) / (getWidth() * 2.0F);
        }
        this.mAngleUp = this.cartesianToPolar(1.0F - posX, 1.0F - posY);
        this.lastDegrees = Float.MIN_NORMAL;

        // A zero-sized view can make posX or posY NaN (0 / 0), in which case no toggle is tried.
        if (!Float.isNaN(mAngleDown) && !Float.isNaN(mAngleUp)) {
            // Down and up angles within 10 degrees count as a tap on the spot; angles on either
            // side of the plus or minus 180 break differ by about 360, so no toggle happens there.
            if (Math.abs(mAngleUp - mAngleDown) < 10) {
                this.SetState(!this.mState);
            }
        }

        // Fires on every single tap, whether or not the state toggled.
        if (mPrivateOnRotarySliderTapPressListener != null) {
            mPrivateOnRotarySliderTapPressListener.onTapPress(this, e);
        }

        return true;
    }

    /**
     * Returns true for points inside an inner disc around the dial centre. Both distances are in
     * dp: the radius is mWidth in dp less 40 dp, so only the outer band accepts drags. E.g. at
     * density 2 with mWidth 400 px the limit is 160 dp; a point 300 px from the centre (150 dp) is
     * rejected, one 340 px away (170 dp) is accepted.
     */
    public boolean reject(float valX, float valY) {
        float norm;
        float distance;
        if (this.mSelection != QUADRANT2) {
            distance = (valX - mWidth) * (valX - mWidth) + (valY - mHeight) * (valY - mHeight);
            norm = (float) Math.sqrt(distance);
            distance = norm / this.density;
            norm = (mWidth / this.density) - 2.5F * 16.0F;
        } else {
            distance = (valX - 0) * (valX - 0) + (valY - mHeight) * (valY - mHeight);
            norm = (float) Math.sqrt(distance);
            distance = norm / this.density;
            norm = (mWidth / this.density) - 2.5F * 16.0F;
        }
        return (distance < norm);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float posX;

        // A rejected point is consumed but leaves lastDegrees alone, so the next accepted point
        // measures its change from the last accepted angle.
        if (reject(e2.getX(), e2.getY())) return true;

        float posY = e2.getY() / (getHeight() * 2.0F);
        if (mSelection != QUADRANT2) {
            posX = e2.getX() / (getWidth() * 2.0F);
        } else {
            posX = (e2.getX() + this.getWidth()) / (getWidth() * 2.0F);
        }
        this.mRotDegrees = this.cartesianToPolar( 1.0F - posX, 1.0F - posY );
        if (this.lastDegrees == Float.MIN_NORMAL) {
            this.lastDegrees = this.mRotDegrees;
            return true;
        }

        // mPosDegrees gains the current angle minus the previous one, so the dial follows the
        // finger's change in angle rather than its absolute angle.
        float deltaDegrees = this.lastDegrees - this.mRotDegrees;
        this.lastDegrees = this.mRotDegrees;
        this.mPosDegrees -= deltaDegrees;
        if (this.mPosDegrees < -(SWEEP_DEGREES/2)) {
            this.mPosDegrees = -(SWEEP_DEGREES/2);
        }
        if (this.mPosDegrees > SWEEP_DEGREES/2) {
            this.mPosDegrees = SWEEP_DEGREES/2;
        }
        // E.g. mPosDegrees 10 gives (96 - (48 + 10)) / 96 = 0.396, which is about 39.6 percent.
        this.mPercentage = (SWEEP_DEGREES - (SWEEP_DEGREES/2 + this.mPosDegrees)) / (SWEEP_DEGREES);
        // Truncates toward zero: with range 0..100 the 0.396 above becomes progress 39.
        this.progress = mMin + ((int)((mMax - mMin) * this.mPercentage));
        this.mLastPosDegrees = this.mPosDegrees;

        // Only a changed integer progress is reported; onRotation below fires on every accepted
        // move.
        if (this.progress != this.lastprogress) {
            onProgress();
            this.lastprogress = this.progress;
        }

        onRotation();
        invalidate();
        return true;
    }

    public void onShowPress(MotionEvent e) {}

    public void onLongPress(MotionEvent e) {
        if (this.mPrivateOnRotarySliderLongPressListener != null) {
            this.mPrivateOnRotarySliderLongPressListener.onLongPress(this, e);
        }
    }

    /**
     * Returning false leaves flings unhandled, so the dial has no inertia.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * The listener start and stop hooks run before the detector sees the event; CANCEL also counts
     * as a stop. The detector returns true for a down because onDown does, and the view then keeps
     * receiving the gesture.
     */
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                debugMsg("Action was DOWN");
                if (mPrivateOnRotarySliderListener != null) {
                    mPrivateOnRotarySliderListener.onStartTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                debugMsg("Action was MOVE");
                break;
            case MotionEvent.ACTION_UP:
                debugMsg("Action was UP");
                if (mPrivateOnRotarySliderListener != null) {
                    mPrivateOnRotarySliderListener.onStopTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                debugMsg("Action was CANCEL");
                if (mPrivateOnRotarySliderListener != null) {
                    mPrivateOnRotarySliderListener.onStopTouch(this);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                debugMsg("Movement occurred outside bounds of current screen element");
                break;
        }
        if (this.gestureDetector.onTouchEvent(e)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Returns minus atan2(y - 0.5, x - 0.5) in degrees, in the range -180..180. Callers pass 1 -
     * posX as y and 1 - posY as x; e.g. the view's top-left corner in QUADRANT1 gives atan2(0.5,
     * 0.5) = 45, returned as -45.
     */
    private float cartesianToPolar(float y, float x) {
        double angleRad;
        float angleDegrees;
        angleRad = Math.atan2(y - 0.5f, x - 0.5f);

        angleDegrees = (float) - Math.toDegrees( angleRad );
        return angleDegrees;
    }

    /**
     * Multiplies by the display density, e.g. 16 dp at density 2 is 32 px.
     */
    private float pxFromDp(float dp) {
        return dp * mContext.getResources().getDisplayMetrics().density;
    }

    private float dpFromPx(float px) {
        return px / mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Discards its message, so the debugMsg calls in onTouchEvent print nothing.
     */
    private void debugMsg(String msg) {}

    /**
     * Notifies the listener and redraws even when the state does not change.
     */
    public void SetState(boolean state) {
        this.mState = state;
        onStateChange();
        invalidate();
    }

    /**
     * Moves the dial without calling any listener and without updating progress. No clamping is
     * done: p 0.25 gives 48 - 24 = 24 degrees, while values outside 0..1 go past the plus or minus
     * 48 limit that onScroll keeps.
     */
    public void setPercentage(float p) {
        this.mPercentage = p;
        this.mPosDegrees = (SWEEP_DEGREES/2) - (this.mPercentage * SWEEP_DEGREES);
        this.mLastPosDegrees = this.mPosDegrees;
        invalidate();
    }


    public float getPercentage() {
        return this.mPercentage;
    }

    private void setSteps(int max, int min) {
        // Math.abs makes the order of the bounds irrelevant; equal bounds divide a float by zero
        // and give Infinity, not an exception.
        mSteps = (float) SWEEP_DEGREES / Math.abs(max - min);
    }

    public int getMin() { return mMin; }

    /**
     * Updates only the step and the bound; mPercentage and the dial position stay as they were.
     */
    public int setMin(int min) {
        setSteps(mMax, min);
        mMin = min;
        return mMin;
    }

    public int getMax() { return mMax; }

    public int setMax(int max) {
        setSteps(max, mMin);
        mMax = max;
        return mMax;
    }

    /// get floating point value of progress
    public float getProgressF() {
        // E.g. range 10..20 at 0.35 gives 10 * 0.35 + 10 = 13.5.
        return (mMax - mMin) * mPercentage + mMin;
    }

    /// get integer value of progress
    public float getProgressI() {
        // Same truncation as onScroll's progress, returned as a float.
        return mMin + ((int)((mMax - mMin) * this.mPercentage));
    }

    // sets the integer value of progress
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 in a 0..100 range acts as 100.
        if (progress < mMin) { progress = mMin; }
        if (progress > mMax) { progress = mMax; }
        // E.g. progress 25 in 0..100 gives 0.25, which puts the dial at 48 - 24 = 24 degrees; no
        // listener is called.
        mPercentage = (float)(progress - mMin) / (mMax - mMin);
        mPosDegrees = SWEEP_DEGREES/2 - (this.mPercentage * SWEEP_DEGREES);
        this.mLastPosDegrees = this.mPosDegrees;
        invalidate();
    }
}
