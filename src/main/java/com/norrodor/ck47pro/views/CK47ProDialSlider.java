/*
 * Draws a quarter-circle dial in a custom view and turns finger drags around a chosen origin into
 * a value. onMeasure fixes the size and arc radius. onDraw records the canvas size and draws the
 * band, ticks, two red marker lines and an indicator box. onTouchEvent sends each event through
 * onTouchClick for quick taps and updateOnTouch for drags. The dial angle mRotate is the shared
 * state: drags and setters change it, the value getters derive from it through mMinValue,
 * mMaxValue and mSweepAngle, and drawing rotates by it, while two listener lists receive progress,
 * start, stop and tap-near-marker notices.
 */
package com.norrodor.ck47pro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norrodor.ck47pro.CK47ProCameraActivity;
import com.norrodor.ck47pro.R;
import com.norrodor.ck47pro.misc.CK47ProTools;

import java.util.ArrayList;
import java.util.List;

public class CK47ProDialSlider extends View {
    private static final String TAG = "CK47ProDialSlider";
    /**
     * debugString logs only while this static flag is set, and the flag is shared by every
     * instance.
     */
    private static boolean debug_logging = false;
    private static boolean debug_view = false;

    private static final float scaler = 1.0F;
    private static final float scaler2 = 0.98F;

    /**
     * Values for mSelection. It chooses the touch origin in getTouchDegrees, the direction kept in
     * mClockwise and the transforms in onDraw; only QUADRANT1 and QUADRANT2 draw the arc, ticks
     * and markers.
     */
    public static final int QUADRANT1 = 1;
    public static final int QUADRANT2 = 2;
    public static final int QUADRANT3 = 3;
    public static final int QUADRANT4 = 4;
    public static final int QUADRANT_ALL = 5;

    private int mMinAngle = 315;
    private int mMaxAngle = 45;
    /**
     * Degrees that the whole value range spans. Value, percentage and angle conversions multiply
     * or divide by it, so 90 maps min..max onto mRotate 45..-45.
     */
    private int mSweepAngle = 90;

    private Drawable mIndicatorBoxTexture;

    private float mPLeft;
    private float mPRight;
    private float mPTop;
    private float mPBottom;

    /**
     * Measured size in pixels times scaler (1.0), set in onMeasure; the drawing and tap code take
     * half of each as the dial centre.
     */
    private float mMeasureW;
    private float mMeasureH;
    /**
     * Touch target size in dp. setTouchInSide halves the converted values and keeps the smaller
     * one as its margin.
     */
    private float mTouchHeight = 14.0f;
    private float mTouchWidth = 14.0f;


    /**
     * Canvas size copied at the start of every onDraw. getTouchDegrees uses it for every origin
     * except QUADRANT1's, so before the first draw those origins sit at zero.
     */
    private int mCanvasWidth;
    private int mCanvasHeight;
    /**
     * Largest change in touch angle per event, in degrees and exclusive, that updateOnTouch
     * accepts as dial movement. setSensitivity keeps it within 3..53.
     */
    private int maxDeltaShift = 20;

    /**
     * Set in onMeasure; tick, marker, tap and indicator positions are all measured from the centre
     * at this radius.
     */
    private float mArcRadius = 0.0f;

    /**
     * line_top and line_bottom gate the two red marker lines in onDraw; the constructor path and
     * enableTopBottom/disableTopBottom always set all four flags together.
     */
    private boolean shevron_left = true;
    private boolean shevron_right = true;
    private boolean line_top = true;
    private boolean line_bottom = true;

    private Paint linePaint;
    private Path arcpath;
    private Paint arcpaint;
    private Paint bottomPaint;

    /**
     * Copy of the drawing centre made in onDraw, which the tick and marker maths read. It stays
     * zero until the first draw.
     */
    private float ccX = 0.0f;
    private float ccY = 0.0f;

    /**
     * Time of the last down event, which onTouchClick compares against the matching up to spot a
     * quick tap.
     */
    private long mClickStartTime;

    /**
     * Listeners are kept in registration order and notified in that order; entries are only ever
     * added.
     */
    private List<OnDialSliderChangeListener> mOnDialSliderChangeListeners;
    private List<OnDialSliderDoChangeListener> mOnDialSliderDoChangeListeners;

    private Context mContext = null;

    private float density;

    private void debugString(String debug) {
        if (debug_logging) {
            Log.d(TAG, debug);
        }
    }

    public CK47ProDialSlider(Context context) {
        super(context);
        init(context, null, R.attr.ck47proDialSliderStyle);
    }

    public CK47ProDialSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.ck47proDialSliderStyle);
    }

    public CK47ProDialSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public CK47ProDialSlider(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle);
    }

    /**
     * Dial rotation in degrees, added to every band, tick and marker angle. Drags keep it within
     * -45..45, where 45 means the minimum value and -45 the maximum.
     */
    private int mRotate = 1;
    /**
     * When false, getTouchDegrees mirrors the horizontal offset, so touch angles grow the other
     * way round.
     */
    private boolean mClockwise = true;

    /**
     * When true, init clears the four drawing flags; disableTopBottom and enableTopBottom set it
     * together with those flags.
     */
    private boolean mDisableExtra = false;
    private float mPull = 10.f;
    /**
     * Marker offsets in degrees from the dial's start angle; onDraw adds mRotate to them, so each
     * marker turns with the dial.
     */
    private int mTopRotate = 1;
    private int mBottomRotate = 1;

    /**
     * Set by setTouchInSide; ignoreTouch treats touches closer than this to its reference corner
     * as ignorable.
     */
    private float mTouchIgnoreRadius;

    private int mSelection = QUADRANT2;
    /**
     * Base angle added to every drawn angle. Only init sets it from mSelection; setQuadrant leaves
     * it unchanged.
     */
    private int mOffsetAngle = 0;

    /**
     * Resets every setting to its default before reading attributes, so every constructor ends in
     * the same state for the same inputs. It must run before any draw or touch, because the
     * paints, drawable and listener lists are created only here.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // This field belongs to this instance. Each construction sets it to this view's context.
        mContext = context;

        mOnDialSliderChangeListeners = new ArrayList<>();
        mOnDialSliderDoChangeListeners = new ArrayList<>();

        // The indicator box image, drawn last in onDraw at a fixed spot over the rotating scale.
        mIndicatorBoxTexture = ContextCompat.getDrawable(mContext, R.drawable.indicator_box);

        mTintColor = 0xFFFFFFFF;

        mClockwise = true;
        mSelection = QUADRANT2;

        mRotate = 1;
        mTopRotate = 1;
        mBottomRotate = 1;

        // Defaults used when no attributes are given; when attributes are present the minimum
        // falls back to 1 instead of -100.
        mMinValue = -100;
        mMaxValue = 100;

        mSweepAngle = 90;
        mMinAngle = 315;
        mMaxAngle = 45;
        mTouchHeight = 14;
        mTouchWidth = 14;
        maxDeltaShift = 20;
        mPull = 10;
        mDisableExtra = false;

        if (attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CK47ProDialSlider, defStyle, 0);

            // Styleable indices: 6 selection, 7 rotate, 9 bottom rotate, 0 top rotate, 1 disable extras,
            // 3 min value, 2 max value, 4 pull strength, 5 tint
            mSelection = array.getInteger(6, QUADRANT2);
            mRotate = array.getInteger(7, 1);
            mBottomRotate = array.getInteger(9, 1);
            mTopRotate = array.getInteger(0, 1);
            mDisableExtra = array.getBoolean(1, false);
            mMinValue = array.getInteger(3, 1);
            mMaxValue = array.getInteger(2, 100);
            mPull = array.getInt(4, 10);
            mTintColor = array.getInt(5, 0xFFFFFFFF);

            array.recycle();
        }

        shevron_left = true;
        shevron_right = true;
        line_top = true;
        line_bottom = true;

        // With extras disabled no marker lines are drawn, though onTouchClick still measures taps
        // against the marker positions.
        if (mDisableExtra) {
            shevron_left = false;
            shevron_right = false;
            line_top = false;
            line_bottom = false;
        }

        // Every rotation starts at zero whatever the attributes held, so the dial and both markers
        // begin on the quadrant's base angle.
        mBottomRotate = 0;
        mTopRotate = 0;
        mRotate = 0;

        // A selection that matches no case keeps mClockwise true and mOffsetAngle at its field
        // value of 0.
        switch(mSelection) {
            case QUADRANT1:
                mClockwise = false;
                mOffsetAngle = 270;
                break;

            case QUADRANT2:
                mClockwise = true;
                mOffsetAngle = 0;
                break;

            case QUADRANT3:
                mClockwise = false;
                mOffsetAngle = 90;
                break;

            case QUADRANT4:
                mClockwise = true;
                mOffsetAngle = 180;
                break;

            case QUADRANT_ALL:
                mClockwise = true;
                mOffsetAngle = 0;
                break;
        }

        // This is the midpoint of the range. For example, 1..100 gives 50.5.
        mValue = (mMaxValue + mMinValue) / 2;

        // The second call replaces the first, so the box is drawn white; getTintColor still
        // returns the attribute value.
        mIndicatorBoxTexture.setTint(mTintColor);
        mIndicatorBoxTexture.setTint(0xFFFFFFFF);

        // Pixels per dp; onDraw and onTouchClick divide pixel lengths by it to compare them in dp.
        density = mContext.getResources().getDisplayMetrics().density;

        // Paint for the scale ticks; each tick sets its own width and colour just before it is
        // drawn.
        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);


        arcpath = new Path();
        // Translucent black stroke for the band and thin ring; its width is reset before each arc.
        arcpaint = new Paint();
        arcpaint.setStrokeCap(Paint.Cap.ROUND);
        arcpaint.setAntiAlias(true);
        arcpaint.setColor(0x4F000000);
        arcpaint.setStyle(Paint.Style.STROKE);

        // Draw shivron lines
        bottomPaint = new Paint();
        bottomPaint.setStrokeCap(Paint.Cap.ROUND);
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStyle(Paint.Style.STROKE);
        bottomPaint.setStrokeWidth(6.f);
        bottomPaint.setColor(0xFFFF0000);

    }

    /**
     * @hide
     */
    public int getTintColor() {
        return mTintColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stored for getTouchDegrees, so touch angles depend on a draw having happened first.
        mCanvasWidth = canvas.getWidth();
        mCanvasHeight = canvas.getHeight();

        float centerX = mMeasureW / 2;
        float centerY = mMeasureH / 2;

        ccX = centerX;
        ccY = centerY;

        // The width in dp divided by 6, truncated. For example, 480 px at density 2 gives 480 * 14
        // / 2 / 84 = 40, which selects the 48.2 degree indicator offset below; 600 px gives 50 and
        // selects 49.9.
        int ratx = (int)((mMeasureW * 14) / density / 84.f);

        // arcSweep holds the quadrant offset, not a sweep; arcStart + arcSweep is the dial's
        // current base angle used by every arc below.
        float arcStart = mRotate;
        float arcSweep = mOffsetAngle;
        float arcRadius = mArcRadius;

        canvas.save();

        canvas.scale(2.f, 2.f);

        switch(mSelection) {
            case QUADRANT1:
                canvas.translate(0, 0);
                canvas.rotate(arcStart + arcSweep, centerX, centerY);

                break;
            case QUADRANT2:
                canvas.translate(-centerX, 0);
                canvas.rotate(arcStart + arcSweep, centerX, centerY);

                break;
            case QUADRANT3:
                canvas.translate(-centerX, centerY);
                canvas.rotate(arcStart + arcSweep, centerX, centerY);

                break;
            case QUADRANT4:
                canvas.translate(0, centerY);
                canvas.rotate(arcStart + arcSweep, centerX, centerY);

                break;
        }

        canvas.restore();

        // Set Paint properties
        canvas.save();

        // Every pass doubles coordinates, so each length computed in this space appears twice as
        // large on screen.
        canvas.scale(2.f, 2.f);

        switch(mSelection) {
            case QUADRANT1:
                canvas.translate(0, 0);
                float astro = CK47ProTools.getPixelsFromDP(mContext, 15.f);
                arcpaint.setStrokeWidth(astro);
                // The arc oval is inset 20 units on every side of the measured box.
                astro = mMeasureW - 20.f;
                float arcRight = astro;
                // Example: QUADRANT1 has offset 270, so with mRotate 0 the thick band runs from
                // 177 to 273 degrees (96 degrees), measured clockwise from the positive x axis.
                astro = arcStart + arcSweep - 93;
                float bandStartAngle = astro;
                astro = mMeasureH - 20.f;
                float arcBottom = astro;

                canvas.drawArc(20.f, 20.f, arcRight, arcBottom, bandStartAngle, 96.0f, false, arcpaint);

                astro = CK47ProTools.getPixelsFromDP(mContext, 4.f);
                arcpaint.setStrokeWidth(astro);
                // This ring starts 12 degrees after the band ends (285) and runs 240 degrees to
                // 525, which is 165, leaving 12 degree gaps on both sides of the band.
                canvas.drawArc(20.f, 20.f, arcRight, arcBottom, arcStart + arcSweep - 93 + 108, 240.0f, false, arcpaint);

                // Scale ticks, drawn inside the arc
                for (int i = 0; i < 11; i++) {
                    float tick_length = CK47ProTools.getPixelsFromDP(mContext, 5.f);
                    float half_tick_inner = CK47ProTools.getPixelsFromDP(mContext, 4.f);
                    float half_tick_outer = CK47ProTools.getPixelsFromDP(mContext, 2.f);

                    // Major ticks are 9 degrees apart, so the 11 of them span exactly the 90
                    // degree sweep starting at the base angle minus 90; the minor angle sits 4.5
                    // degrees before each major one.
                    float tickAngle = (float) Math.toRadians(mRotate + (float) mOffsetAngle + (i * 9.f) - 90.f);
                    float halfTickAngle = (float) Math.toRadians(mRotate + (float) mOffsetAngle + (i * 9.f) - (90.f + 4.5f));

                    // QUADRANT1 ticks sit 12 units inside the arc radius: majors run from that
                    // radius minus 5 dp out to it, and minors lie between 4 dp and 2 dp inside it.
                    float tickRadius = mArcRadius - 12.f;

                    int tickX1 = (int) (ccX + (tickRadius - tick_length) * Math.cos(tickAngle));
                    int tickY1 = (int) (ccY + (tickRadius - tick_length) * Math.sin(tickAngle));
                    int tickX2 = (int) (ccX + tickRadius * Math.cos(tickAngle));
                    int tickY2 = (int) (ccY + tickRadius * Math.sin(tickAngle));

                    linePaint.setStrokeWidth(6.f);
                    linePaint.setColor(0xFFFFFFFF);
                    canvas.drawLine(tickX1, tickY1, tickX2, tickY2, linePaint);

                    // The first major tick has no minor tick before it, so ten minor ticks fill
                    // the gaps between eleven majors.
                    if (i == 0) {
                        continue;
                    }

                    tickX1 = (int) (ccX + (tickRadius - half_tick_inner) * Math.cos(halfTickAngle));
                    tickY1 = (int) (ccY + (tickRadius - half_tick_inner) * Math.sin(halfTickAngle));
                    tickX2 = (int) (ccX + (tickRadius - half_tick_outer) * Math.cos(halfTickAngle));
                    tickY2 = (int) (ccY + (tickRadius - half_tick_outer) * Math.sin(halfTickAngle));

                    linePaint.setStrokeWidth(4.f);
                    linePaint.setColor(0x9FFFFFFF);
                    canvas.drawLine(tickX1, tickY1, tickX2, tickY2, linePaint);
                }

                break;

            case QUADRANT2:

                // After doubling, shifting left by centerX puts the dial centre (ccX, ccY) at
                // screen x 0 and y 2 * centerY, the bottom-left corner, which matches the
                // QUADRANT2 origin used by getTouchDegrees.
                canvas.translate(-centerX, 0);
                arcpaint.setStrokeCap(Paint.Cap.ROUND);
                arcpaint.setAntiAlias(true);
                arcpaint.setColor(0x4F000000);
                arcpaint.setStyle(Paint.Style.STROKE);
                astro = CK47ProTools.getPixelsFromDP(mContext, 15.f);
                arcpaint.setStrokeWidth(astro);
                astro = mMeasureW - 20.f;
                arcRight = astro;
                astro = arcStart + arcSweep - 93;
                bandStartAngle = astro;
                astro = mMeasureH - 20.f;
                arcBottom = astro;

                canvas.drawArc(20.f, 20.f, arcRight, arcBottom, bandStartAngle, 96.0f, false, arcpaint);

                astro = CK47ProTools.getPixelsFromDP(mContext, 4.f);
                arcpaint.setStrokeWidth(astro);
                canvas.drawArc(20.f, 20.f, arcRight, arcBottom, arcStart + arcSweep - 93 + 108, 240.0f, false, arcpaint);

            float lineAngle;
            int rotx1;
            int roty1;
            int rotx2;
            int roty2;
           float lineAngleRad = 0;
            float minorTickOffset = 0;
            float majorTickInner = 0;
            float majorTickOuter = 0;

            // QUADRANT2 ticks are measured straight from mArcRadius: majors span 10 dp to 4 dp
            // inside it, and minors the narrower 8 dp to 6 dp band between them.
            majorTickInner = CK47ProTools.getPixelsFromDP(mContext, 10.f);
            majorTickOuter = CK47ProTools.getPixelsFromDP(mContext, 4.f);
            float minorTickInner = CK47ProTools.getPixelsFromDP(mContext, 8.f);
            float minorTickOuter = CK47ProTools.getPixelsFromDP(mContext, 6.f);

                // The float counter takes the same eleven steps, 0 through 10, as an int would.
                for (float i = 0; i < 11; i++) {
                    lineAngle = mRotate + (float) mOffsetAngle + (i * 9.f) - 90.f;
                    lineAngleRad = (float) Math.toRadians(lineAngle);

                    rotx1 = (int) (ccX + (mArcRadius - majorTickInner) * Math.cos(lineAngleRad));
                    roty1 = (int) (ccY + (mArcRadius - majorTickInner) * Math.sin(lineAngleRad));
                    rotx2 = (int) (ccX + (mArcRadius - majorTickOuter) * Math.cos(lineAngleRad));
                    roty2 = (int) (ccY + (mArcRadius - majorTickOuter) * Math.sin(lineAngleRad));

                    linePaint.setStrokeWidth(6.f);
                    linePaint.setColor(0xFFFFFFFF);
                    canvas.drawLine(rotx1, roty1, rotx2, roty2, linePaint);

                    if(i == 0) {
                        continue;
                    }

                    minorTickOffset = 4.5f;

                    lineAngle = mRotate + (float) mOffsetAngle + (i * 9.f) - (90.f + minorTickOffset);
                    lineAngleRad = (float) Math.toRadians(lineAngle);

                    rotx1 = (int) (ccX + (mArcRadius - minorTickInner) * Math.cos(lineAngleRad));
                    roty1 = (int) (ccY + (mArcRadius - minorTickInner) * Math.sin(lineAngleRad));
                    rotx2 = (int) (ccX + (mArcRadius - minorTickOuter) * Math.cos(lineAngleRad));
                    roty2 = (int) (ccY + (mArcRadius - minorTickOuter) * Math.sin(lineAngleRad));

                    linePaint.setStrokeWidth(4.f);
                    linePaint.setColor(0x7FFFFFFF);
                    canvas.drawLine(rotx1, roty1, rotx2, roty2, linePaint);
                }


                break;
            case QUADRANT3:

                        break;
            case QUADRANT4:

                        break;
        }

        canvas.restore();

        // Drawn after the scale so the red line lies on top of the ticks.
        if (line_bottom) {
            // Set Paint properties
            canvas.save();

            canvas.scale(2.f, 2.f);

            float markerInner = CK47ProTools.getPixelsFromDP(mContext, 10.f);
            float markerOuter = CK47ProTools.getPixelsFromDP(mContext, 4.f);
            switch(mSelection) {
                case QUADRANT1:
                    canvas.translate(0, 0);
                    // The marker follows the dial because mRotate is added. In QUADRANT1 with all
                    // rotations zero the angle is 0 + 270 - 90 + 0 = 180, pointing left of the
                    // centre, and both markers share that line until one of the top or bottom
                    // setters moves it.
                    float lineBottomAngle = mBottomRotate + (float) mOffsetAngle - 90.f + mRotate;
                    float lineBottomAngle_rad = (float) Math.toRadians(lineBottomAngle);
                    int lineBottomX1 = (int) (ccX + (mArcRadius - markerInner) * Math.cos(lineBottomAngle_rad));
                    int lineBottomY1 = (int) (ccY + (mArcRadius - markerInner) * Math.sin(lineBottomAngle_rad));
                    int lineBottomX2 = (int) (ccX + (mArcRadius - markerOuter) * Math.cos(lineBottomAngle_rad));
                    int lineBottomY2 = (int) (ccY + (mArcRadius - markerOuter) * Math.sin(lineBottomAngle_rad));

                    canvas.drawLine(lineBottomX1, lineBottomY1, lineBottomX2, lineBottomY2, bottomPaint);

                    break;

                case QUADRANT2:
                    // With offset 0 and all rotations zero the marker angle is -90, straight up
                    // from the corner centre.
                    canvas.translate(-centerX, 0);
                    lineBottomAngle = mBottomRotate + (float) mOffsetAngle - 90.f + mRotate;
                    lineBottomAngle_rad = (float) Math.toRadians(lineBottomAngle);
                    lineBottomX1 = (int) (ccX + (mArcRadius - markerInner) * Math.cos(lineBottomAngle_rad));
                    lineBottomY1 = (int) (ccY + (mArcRadius - markerInner) * Math.sin(lineBottomAngle_rad));
                    lineBottomX2 = (int) (ccX + (mArcRadius - markerOuter) * Math.cos(lineBottomAngle_rad));
                    lineBottomY2 = (int) (ccY + (mArcRadius - markerOuter) * Math.sin(lineBottomAngle_rad));

                    canvas.drawLine(lineBottomX1, lineBottomY1, lineBottomX2, lineBottomY2, bottomPaint);
                    break;

                case QUADRANT3:

                    break;

                case QUADRANT4:

                    break;
            }
            canvas.restore();


        }
        if (line_top) {
            // Set Paint properties
            canvas.save();

            canvas.scale(2.f, 2.f);

            float markerInner = CK47ProTools.getPixelsFromDP(mContext, 10.f);
            float markerOuter = CK47ProTools.getPixelsFromDP(mContext, 4.f);

            switch(mSelection) {
                case QUADRANT1:
                    canvas.translate(0, 0);

                    // Same placement as the bottom marker but driven by mTopRotate; the local
                    // names are shared with that pass.
                    float lineBottomAngle = mTopRotate + (float) mOffsetAngle - 90.f + mRotate;
                    float lineBottomAngle_rad = (float) Math.toRadians(lineBottomAngle);
                    int lineBottomX1 = (int) (ccX + (mArcRadius - markerInner) * Math.cos(lineBottomAngle_rad));
                    int lineBottomY1 = (int) (ccY + (mArcRadius - markerInner) * Math.sin(lineBottomAngle_rad));
                    int lineBottomX2 = (int) (ccX + (mArcRadius - markerOuter) * Math.cos(lineBottomAngle_rad));
                    int lineBottomY2 = (int) (ccY + (mArcRadius - markerOuter) * Math.sin(lineBottomAngle_rad));

                    canvas.drawLine(lineBottomX1, lineBottomY1, lineBottomX2, lineBottomY2, bottomPaint);

                    break;

                case QUADRANT2:
                    canvas.translate(-centerX, 0);
                    lineBottomAngle = mTopRotate + (float) mOffsetAngle - 90.f + mRotate;
                    lineBottomAngle_rad = (float) Math.toRadians(lineBottomAngle);
                    lineBottomX1 = (int) (ccX + (mArcRadius - markerInner) * Math.cos(lineBottomAngle_rad));
                    lineBottomY1 = (int) (ccY + (mArcRadius - markerInner) * Math.sin(lineBottomAngle_rad));
                    lineBottomX2 = (int) (ccX + (mArcRadius - markerOuter) * Math.cos(lineBottomAngle_rad));
                    lineBottomY2 = (int) (ccY + (mArcRadius - markerOuter) * Math.sin(lineBottomAngle_rad));

                    canvas.drawLine(lineBottomX1, lineBottomY1, lineBottomX2, lineBottomY2, bottomPaint);
                    break;

                case QUADRANT3:

                    break;

                case QUADRANT4:

                    break;
            }

            canvas.restore();

        }

        // Indicator Box
        float triRotate;

        canvas.save();

        canvas.scale(2.f, 2.f);

        float radius;
        float rotx;
        float roty;

        float indicatorAngleOffset;
        // The test is an exact match on the truncated dp-width bucket, so only widths that come to
        // exactly 40 use the smaller offset.
        if (ratx == 40) {
            indicatorAngleOffset = 48.2f;
        } else {
            indicatorAngleOffset = 49.9f;
        }
        // The box angle uses only mOffsetAngle, not mRotate, so the box stays put while the scale
        // turns beneath it and acts as the pointer.
        triRotate = mOffsetAngle - indicatorAngleOffset;

        switch(mSelection) {
            case QUADRANT1:
                triRotate = (float) Math.toRadians(triRotate);

                radius = arcRadius;
                rotx = centerX;
                roty = centerY;

                // Example for QUADRANT1: the angle is 270 - 49.9 = 220.1 degrees, so with radius
                // 190 the box corner lands about 145 left and 122 above the centre, truncated to
                // whole units.
                rotx = (int) (rotx + radius * Math.cos(triRotate));
                roty = (int) (roty + radius * Math.sin(triRotate));
                canvas.translate(rotx, roty);
                canvas.rotate(-45.f);

                break;
            case QUADRANT2:
                triRotate = (float) Math.toRadians(triRotate);

                radius = arcRadius;
                // Here the box is placed around x 0 with no shift, so with radius 190 and angle
                // -49.9 it lands about 122 right and 145 above centerY.
                rotx = 0;
                roty = centerY;

                rotx = (int) (rotx + radius * Math.cos(triRotate));
                roty = (int) (roty + radius * Math.sin(triRotate));
                canvas.translate(rotx, roty);
                canvas.rotate(45.f);

                break;
            case QUADRANT3:
                    // These two cases only shift and turn the canvas; the box is drawn at the
                    // shifted origin.
                    triRotate = (float) Math.toRadians(455.f);
                    canvas.translate(-centerX, centerY);
                    canvas.rotate(-45);
                break;
            case QUADRANT4:
                triRotate = 90.f + 45.f;
                triRotate = (float) Math.toRadians(triRotate);
                canvas.translate(0, centerY);
                canvas.rotate(45);
                break;
        }

        // 40 by 40 units in the doubled space, so the box covers 80 by 80 screen pixels.
        mIndicatorBoxTexture.setBounds(0, 0, 40, 40);
        mIndicatorBoxTexture.draw(canvas);

        canvas.restore();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent allows, or the suggested minimum when unconstrained, and uses
        // the smaller side for the radius.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);

        mPLeft = getPaddingLeft();
        mPRight = getPaddingRight();
        mPTop = getPaddingTop();
        mPBottom = getPaddingBottom();

        mMeasureW = width * scaler;
        mMeasureH = height * scaler;
        // Only the left padding is removed. For example, 600 by 400 with 20 px left padding gives
        // (400 - 20) / 2 = 190.
        mArcRadius = (min - mPLeft) * scaler / 2f;

        // The superclass sets the measured dimension from the same default sizes computed above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Handle touch screen motion event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnabled) {
            // Stops scrolling parents from taking the gesture while the dial is dragged; the flag
            // is released on up or cancel.
            this.getParent().requestDisallowInterceptTouchEvent(true);

            // Runs before the switch, so on ACTION_UP the tap notices reach listeners before
            // onStopTrackingTouch.
            onTouchClick(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start listeners are told before the first progress update of the gesture.
                    onStartTrackingTouch();
                    // The first update compares against the angle stored by the previous gesture;
                    // if that jump reaches maxDeltaShift the dial stays still and only the stored
                    // angle is refreshed.
                    updateOnTouch(event);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateOnTouch(event);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    onStopTrackingTouch();
                    setPressed(false);
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onStopTrackingTouch();
                    setPressed(false);
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming here; when disabled,
            // false lets the events pass on.
            return true;
        }
        return false;
    }

    /**
     * Detects a quick tap and notifies the tap listeners when it lands within 74 dp of the bottom
     * or top marker. Both markers are tested independently, so a tap near both notifies twice, and
     * the line flags are not consulted.
     */
    private void onTouchClick(MotionEvent event) {
        long current_click_time = System.currentTimeMillis();

        switch(event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            // getAction() keeps the pointer index bits, so ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP match only for pointer index 0.
            case MotionEvent.ACTION_POINTER_DOWN:
                mClickStartTime = current_click_time;
                debugString("[1] Click Start Time " + mClickStartTime);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                debugString("[0] Click Start Time " + mClickStartTime);
                debugString("[0] Click End Time " + current_click_time);
                // A tap is an up arriving less than 100 ms after the stored down time; slower
                // releases only log.
                if (current_click_time < (mClickStartTime + 100)) {
                    debugString("[1] Click End Time " + current_click_time);

                    float touchX = event.getX();
                    float touchY = event.getY();

                    CK47ProTools.getPixelsFromDP(mContext, 80.0f);

                    float centerX = mMeasureW / 2;
                    float centerY = mMeasureH / 2;
                    // The drawing passes double every coordinate, and QUADRANT2's pass first moves
                    // left by centerX, so its markers are drawn around x = 0.
                    float markerCenterX = (mSelection == QUADRANT2) ? 0 : centerX;
                    // The hit point sits 10 dp (converted to pixels) inside the arc radius, on the
                    // marker's angle.
                    float touchAreaInset = CK47ProTools.getPixelsFromDP(mContext, 10.0f);

                    float lineBottomAngle;   // degrees
                    float lineBottomAngle_rad;  // radians
                    int hitX;
                    int hitY;

                    float dx;
                    float dy;
                    float distanceDp;

                    switch (mSelection) {
                        case QUADRANT1:

                            // Rotate Bottom Offset

                            lineBottomAngle = mBottomRotate + (float) mOffsetAngle - 90.f + mRotate;

                            lineBottomAngle_rad = (float) Math.toRadians(lineBottomAngle);

                            // The hit centre is the marker angle at radius mArcRadius - 10dp from
                            // the marker centre, doubled like the drawing passes.
                            hitX = (int) (2 * (markerCenterX + (mArcRadius - touchAreaInset) * Math.cos(lineBottomAngle_rad)));
                            hitY = (int) (2 * (centerY + (mArcRadius - touchAreaInset) * Math.sin(lineBottomAngle_rad)));

                            dx = touchX - hitX;
                            dy = touchY - hitY;
                            // Pixel distance divided by density gives dp. At density 2 the 74 dp
                            // limit below is 148 px.
                            distanceDp = (float) Math.sqrt(dx * dx + dy * dy) / density;
                            debugString("TR[1] [" + distanceDp + "]");

                            if (distanceDp < 74.f) {
                                onDoChangeSlider();
                            }

                            break;

                        case QUADRANT2:

                            // -------------------------------------
                            // Check for touch of bottom shevron line
                            // Rotate Bottom Offset
                            lineBottomAngle = mBottomRotate + (float) mOffsetAngle - 90.f + mRotate;

                            lineBottomAngle_rad = (float) Math.toRadians(lineBottomAngle);

                            hitX = (int) (2 * (markerCenterX + (mArcRadius - touchAreaInset) * Math.cos(lineBottomAngle_rad)));
                            hitY = (int) (2 * (centerY + (mArcRadius - touchAreaInset) * Math.sin(lineBottomAngle_rad)));

                            dx = touchX - hitX;
                            dy = touchY - hitY;
                            distanceDp = (float) Math.sqrt(dx * dx + dy * dy) / density;
                            debugString("TR[2] [" + distanceDp + "]");

                            if (distanceDp < 74.f) {
                                onDoChangeSlider();
                            }

                            break;

                        case QUADRANT3:

                            break;

                        case QUADRANT4:

                            break;
                    }

                    // QUADRANT1 and QUADRANT2 share this code because markerCenterX already holds
                    // the only difference between their hit centres.
                    switch (mSelection) {
                        case QUADRANT1:
                        case QUADRANT2:
                            // -------------------------------------
                            // Check for touch of top shevron line
                            // Rotate Top Offset
                            lineBottomAngle = mTopRotate + (float) mOffsetAngle - 90.f + mRotate;

                            lineBottomAngle_rad = (float) Math.toRadians(lineBottomAngle);

                            hitX = (int) (2 * (markerCenterX + (mArcRadius - touchAreaInset) * Math.cos(lineBottomAngle_rad)));
                            hitY = (int) (2 * (centerY + (mArcRadius - touchAreaInset) * Math.sin(lineBottomAngle_rad)));

                            dx = touchX - hitX;
                            dy = touchY - hitY;
                            distanceDp = (float) Math.sqrt(dx * dx + dy * dy) / density;
                            debugString("TR[1] [" + distanceDp + "]");

                            if (distanceDp < 74.f) {
                                onDoChangeSlider();
                            }

                            break;

                        case QUADRANT3:

                            break;

                        case QUADRANT4:

                            break;
                    }
                } else {
                    debugString("Spinning dials");
                }
                break;
            default:
                break;
        }
    }

    ////
    // Convert rotate image
    ////

    private Drawable rotateDrawable(Drawable d, float scaleAngle) {
        Drawable[] layers = new Drawable[] {d};
        return new LayerDrawable(layers) {
            @Override
            public void draw(Canvas canvas) {
                canvas.save();
                canvas.rotate(scaleAngle);
                super.draw(canvas);
                canvas.restore();
            }
        };
    }

    ////
    // Handle touch for new dial
    ////
    private boolean mEnabled = true;
    private boolean mTouchInside = true;
    /**
     * Last value sent to listeners. Drags recompute it from mRotate, setValue and the
     * set...CurrentValue methods write it directly, and onDraw never reads it.
     */
    private float mValue;

    /**
     * Touch angle from the previous update, kept across gestures and adjusted to carry the
     * fractional part of each accepted step.
     */
    private double mLastTouchAngle;

    private float mMaxValue;
    private float mMinValue;

    private int mTintColor;

    /**
     * Registers given listener callback to notify about changes in progress.
     */
    public void setOnDialSliderChangeListener(OnDialSliderChangeListener listener) {
        // Despite the name this appends, so each call adds another listener; the same listener
        // added twice is notified twice.
        mOnDialSliderChangeListeners.add(listener);
    }

    public interface OnDialSliderChangeListener {

        /**
         * Notification that the progress level has changed. Clients can use the fromUser parameter to
         * distinguish user-initiated changes from those that occurred programmatically.
         *
         * @param dialSlider the dial slider whose progress has changed
         * @param progress   the current progress level
         * @param fromUser   True if the progress change was initiated by the user.
         */
        void onProgressChanged(CK47ProDialSlider dialSlider, float progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param dialSlider The dial slider in which the touch gesture began
         */
        void onStartTrackingTouch(CK47ProDialSlider dialSlider);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param dialSlider The dial slider in which the touch gesture ended
         */
        void onStopTrackingTouch(CK47ProDialSlider dialSlider);
    }

    /**
     * Registers given listener callback to notify about taps on the marker lines.
     */
    public void setOnDialSliderDoChangeListener(OnDialSliderDoChangeListener listener) {
        mOnDialSliderDoChangeListeners.add(listener);
    }

    public interface OnDialSliderDoChangeListener {

        /**
         * Notification that the user quickly tapped near the top or bottom marker line.
         */
        void onDoChangeSlider();
    }

    /**
     * Called synchronously from onTouchClick on the touch event's thread, once per marker hit.
     */
    private void onDoChangeSlider() {
        if (mOnDialSliderDoChangeListeners.size() > 0) {
            for (OnDialSliderDoChangeListener listener : mOnDialSliderDoChangeListeners) {
                listener.onDoChangeSlider();
            }
        }
    }

    private void onStartTrackingTouch() {
        if (mOnDialSliderChangeListeners.size() > 0) {
            for (OnDialSliderChangeListener listener : mOnDialSliderChangeListeners) {
                listener.onStartTrackingTouch(this);
            }
        }

    }

    private void onStopTrackingTouch() {
        if (mOnDialSliderChangeListeners.size() > 0) {
            for (OnDialSliderChangeListener listener : mOnDialSliderChangeListeners) {
                listener.onStopTrackingTouch(this);
            }
        }

    }

    /**
     * Sets the radius inside which touches are ignored.
     *
     * @param inside Flag selecting a quarter of the arc radius instead of the arc radius less the
     *               touch margin.
     */
    public void setTouchInSide(boolean inside) {
        // Converts the touch size through the activity returned by the static accessor rather than
        // this view's context. The two halves are truncated to whole pixels before the smaller is
        // kept as the margin.
        int halfTouchHeight = (int) (CK47ProTools.getPixelsFromDP(CK47ProCameraActivity.getCK47ProCameraActivity(),mTouchHeight) / 2);
        int halfTouchWidth = (int) (CK47ProTools.getPixelsFromDP(CK47ProCameraActivity.getCK47ProCameraActivity(), mTouchWidth) / 2);
        float margin_touch = Math.min(halfTouchHeight, halfTouchWidth);
        mTouchInside = inside;

        if (mTouchInside) {
            // Example: with mArcRadius 190 the inside choice gives 47.5, and the other gives 176
            // when the margin comes to 14 px.
            mTouchIgnoreRadius = mArcRadius / 4;
        } else {
            mTouchIgnoreRadius = mArcRadius - margin_touch;
        }
    }

    private boolean ignoreTouch(MotionEvent event) {
        boolean ignore = false;
        // Distances are measured from the bottom-right corner of the measured box.
        float dx = event.getX() - mMeasureW;
        float dy = event.getY() - mMeasureH;

        // Each call recomputes the radius and leaves mTouchInside false.
        setTouchInSide(false);

        float touchRadius = (float) Math.sqrt(dx * dx + dy * dy);
        if (touchRadius < mTouchIgnoreRadius) {
            ignore = true;
            debugString("touchRadius[" + touchRadius + "] xy[" + dx + "," + dy + "]");
        }

        return (ignore);
    }

    /**
     * Turns one move into dial rotation. It takes the touch angle, rotates mRotate by the
     * whole-degree change since the last event, recomputes mValue and notifies listeners.
     */
    private void updateOnTouch(MotionEvent event) {

        double delta_angle = 0;

        double lastTouchAngle = 0;
        double touchAngle = getTouchDegrees(event.getX(), event.getY());

        lastTouchAngle = mLastTouchAngle;
        delta_angle = (touchAngle - lastTouchAngle);
        debugString("delta_angle [" + delta_angle + "] mTouchAngle [" + touchAngle + "] mLastTouchAngle [" + lastTouchAngle + "]");

        // Only changes strictly inside plus or minus maxDeltaShift count. Larger ones, such as the
        // first event of a gesture or the jump at the -90/270 seam of getTouchDegrees, move
        // nothing.
        if (delta_angle < maxDeltaShift && delta_angle > -maxDeltaShift) {
            // value shift
            mRotate += (int) delta_angle;
            // Only the whole-degree part is applied, and the fraction is kept in the stored angle.
            // Example: last 30.0, touch 33.7 gives delta 3.7, mRotate grows by 3 and 33.0 is
            // stored, so the 0.7 counts towards the next step; a delta of -3.7 turns by -3 and
            // stores 0.7 more than the touch.
            touchAngle -= delta_angle - (int) delta_angle;
            // Clamping keeps the dial inside the 90 degree sweep, 45 down to -45, which map to the
            // minimum and maximum values.
            if (mRotate < -45) {
                mRotate = -45;
            }
            if (mRotate > 45) {
                mRotate = 45;
            }
            // The value is truncated towards zero to a whole number, then clamped to the range.
            mValue = (int) getCurrentValue();
            if (mValue < getMinValue()) {
                mValue = getMinValue();
            }
            if (mValue > getMaxValue()) {
                mValue = getMaxValue();
            }
            debugString("mValue[" + mValue + "]");
        }

        // Stored even when the change was rejected, so the next move is measured from here.
        mLastTouchAngle = touchAngle;

        // Listeners get a progress notice on every call, even when the value did not change.
        if (mOnDialSliderChangeListeners.size() > 0) {
            for (OnDialSliderChangeListener listener : mOnDialSliderChangeListeners) {
                listener.onProgressChanged(this, mValue, true);
            }
        }
    }

    /**
     * Example: with range -100..100 and a 90 degree sweep this gives 200 / 90, about 2.22 per
     * degree.
     */
    private float getValuePerDegree() {
        float valuePerDegree = (mMaxValue - mMinValue) / mSweepAngle;
        debugString("valuePerDegree[" + valuePerDegree + "] min/max[" + mMinValue + "," + mMaxValue + "] sweepAngle[" + mSweepAngle + "]");
        return valuePerDegree;
    }

    /**
     * Returns the touch angle in degrees around the quadrant origin. 0 points straight up, and the
     * angle grows clockwise in view coordinates (or the mirrored way when mClockwise is false).
     */
    private double getTouchDegrees(float xPos, float yPos) {
        float x = xPos;
        float y = yPos;

        float originX;
        float originY;

        // QUADRANT2 and any unknown selection share the bottom-left origin.
        switch(mSelection) {
            case QUADRANT1:
                originX = 0.f;
                originY = 0;
                break;

            case QUADRANT2:
            default:
                originX = 0.f;
                originY = mCanvasHeight;
                break;

            case QUADRANT3:
                originX = mCanvasWidth;
                originY = mCanvasHeight;
                break;

            case QUADRANT4:
                originX = mCanvasWidth;
                originY = 0.f;
                break;

            case QUADRANT_ALL:
                originX = mCanvasWidth / 2;
                originY = mCanvasHeight / 2;
                break;
        }

        float dx = x - originX;
        float dy = y - originY;

        // Mirroring x makes anticlockwise motion increase the angle for the counter-clockwise
        // quadrants.
        if (!mClockwise) {
            dx = (dx * -1);
        }

        // Polar coordinates
        double theta = Math.atan2(dy, dx);

        // Convert radians angle to degrees
        double quarterTurn = Math.PI / 2;
        // The quarter turn moves 0 to straight up. Example: a touch straight above the origin
        // gives atan2 of -pi/2 and so 0 degrees, and one straight to the right gives 90.
        theta += quarterTurn;
        // atan2 plus a quarter turn lies in -90..270 degrees, and Java's % keeps the sign, so the
        // result stays in that range with a jump where -90 meets 270.
        double angle = Math.toDegrees(theta) % 360.0;

        debugString("getTouchDegrees() t1[" + (int) x + "," + (int) y + "]"
                + " t2[" + (int) dx + "," + (int) dy + "]"
                + " angle[" + (int) angle + "]"
                + " rotate[" + mRotate +"]");

        return angle;
    }

    public int getQuadrant() {
        return mSelection;
    }

    /**
     * Sets the selection, rotations and direction, but not mOffsetAngle. The rotations chosen here
     * can lie outside -45..45; the next accepted drag clamps mRotate back into that range.
     */
    public void setQuadrant(int quadrant) {
        mSelection = quadrant;
        switch (mSelection) {
            case QUADRANT1:
                mRotate = 270;
                mTopRotate = 360;
                mBottomRotate = 270;
                mClockwise = false;
                break;

            case QUADRANT2:
                mRotate = 0;
                mTopRotate = 90;
                mBottomRotate = 0;
                mClockwise = true;
                break;

            case QUADRANT3:
                mRotate = 90;
                mTopRotate = 180;
                mBottomRotate = 90;
                mClockwise = false;
                break;

            case QUADRANT4:
                mRotate = 180;
                mTopRotate = 270;
                mBottomRotate = 180;
                mClockwise = true;
                break;

            case QUADRANT_ALL:
                mRotate = 0;
                mTopRotate = 90;
                mBottomRotate = 0;
                mClockwise = true;
                break;
        }

        // Redraws with the new rotations; the touch origin changes at once because getTouchDegrees
        // reads mSelection on every call.
        invalidate();
    }

    /**
     * Returns the value of the whole knob.
     */
    public float getValue() {
        return mValue;
    }

    /**
     * Sets the whole slider value.
     *
     * @param value The value to be set
     */
    public void setValue(float value) {
        // Only mValue changes. mRotate, and so the drawing, stay as they were, and the next
        // accepted drag overwrites mValue from mRotate.
        mValue = value;
        invalidate();
    }

    /**
     * @return the mMin
     */
    public float getMinValue() {
        return mMinValue;
    }

    /**
     * @param min the mMin to set
     */
    public void setMinValue(float min) {
        // The range is not checked against the current value or the maximum; conversions read it
        // on their next call.
        mMinValue = min;
        invalidate();
    }

    /**
     * @return the mMax
     */
    public float getMaxValue() {
        return mMaxValue;
    }

    /**
     * @param max the mMax to set
     */
    public void setMaxValue(float max) {
        mMaxValue = max;
        invalidate();
    }

    public void setPercentage(float percent) {
        if (percent < 0) {
            percent = 0;
        }

        if (percent > 100) {
            percent = 100;
        }

        // Maps 0..100 onto mRotate 45..-45 and truncates towards zero. Example: 25 gives 45 - 22.5
        // = 22.5, stored as 22.
        float per = (((percent / 100) * mSweepAngle - 45.0f) / -1);

        mRotate = (int) per;

        invalidate();
    }

    public void setTopPercentage(float percent) {
        if (percent < 0) {
            percent = 0;
        }

        if (percent > 100) {
            percent = 100;
        }

        // Maps 0..100 linearly onto 0..90 degrees of marker offset, truncated. Example: 50 gives
        // 45.
        float per = (percent / 100) * mSweepAngle;

        mTopRotate = (int) per;

        invalidate();
    }

    public void setBottomPercentage(float percent) {
        if (percent < 0) {
            percent = 0;
        }

        if (percent > 100) {
            percent = 100;
        }

        float per = (percent / 100) * mSweepAngle;

        mBottomRotate = (int) per;

        invalidate();
    }

    /**
     * @return the percentage the slider is at
     */
    public float getPercentageValue() {

        // Returns a fraction, not a percentage: mRotate 45 gives 0, 0 gives 0.5 and -45 gives 1.
        float per = (mRotate * -1.0f + 45.0f) / mSweepAngle;

        return per;
    }

    /**
     * @return the percentage the slider is at
     */
    public float getTopPercentageValue() {

        float per = (mTopRotate * -1.0f + 45.0f) / mSweepAngle;

        return per;
    }

    /**
     * @return the percentage the slider is at
     */
    public float getBottomPercentageValue() {

        float per = (mBottomRotate * -1.0f + 45.0f) / mSweepAngle;

        return per;
    }

    public float getCurrentValue() {

        // Linear map from the dial angle to the range. Example: range -100..100 with mRotate 9
        // gives per 0.4 and value -20.
        float per = ((mRotate * -1.0f + 45.0f) / mSweepAngle);

        float val = mMinValue + ((mMaxValue - mMinValue) * per);

        return val;
    }

    /**
     * Clamps to the range and sets both mValue and the dial angle. When min equals max the
     * division gives NaN, which casts to 0, so mRotate becomes 0.
     */
    public void setCurrentValue(float value) {

        if ((value) < mMinValue) {
            value = mMinValue;
        }

        if ((value) > mMaxValue) {
            value = mMaxValue;
        }

        // The stored value is truncated to a whole number, but the angle below uses the unrounded
        // value.
        mValue = (int) (value);

        // Inverse of getCurrentValue. Example: range -100..100 with value 20 gives 120 / 200 * 90
        // - 45 = 9, negated to -9, which getCurrentValue maps back to 20.
        float per = (((value - mMinValue) /
                (mMaxValue - mMinValue)) *
                (mSweepAngle) - 45.0f) * -1.0f;

        mRotate = (int) per;

        invalidate();
    }

    public float getTopCurrentValue() {

        float per = ((mTopRotate * -1.0f + 45.0f) / mSweepAngle);

        float val = mMinValue + ((mMaxValue - mMinValue) * per);

        return val;
    }

    public void setTopCurrentValue(float value) {

        if ((value) < mMinValue) {
            value = mMinValue;
        }

        if ((value) > mMaxValue) {
            value = mMaxValue;
        }

        // This also replaces the main value mValue, not only the top marker.
        mValue = (int) (value);

        float per = (((value - mMinValue) /
                (mMaxValue - mMinValue)) *
                (mSweepAngle) - 45.0f) * -1.0f;

        // Uses the same 45..-45 mapping as the dial angle, truncated to whole degrees.
        mTopRotate = (int) per;

        invalidate();
    }

    public float getBottomCurrentValue() {

        float per = ((mBottomRotate * -1.0f + 45.0f) / mSweepAngle);

        float val = mMinValue + ((mMaxValue - mMinValue) * per);

        return val;
    }

    public void setBottomCurrentValue(float value) {

        if ((value) < mMinValue) {
            value = mMinValue;
        }

        if ((value) > mMaxValue) {
            value = mMaxValue;
        }

        // As in the top setter, this overwrites the main value mValue.
        mValue = (int) (value);

        float per = (((value - mMinValue) /
                (mMaxValue - mMinValue)) *
                (mSweepAngle) - 45.0f) * -1.0f;

        mBottomRotate = (int) per;

        invalidate();
    }

    /**
     * @param pull the pull strength to set
     */
    public void setPull(float pull) {
        // Stores the value only; it starts at 10 or at the attribute value.
        mPull = pull;
    }

    /**
     * @return the pull strength
     */
    public float getPull() {
        return mPull;
    }

    /**
     * Enables the top and bottom marker lines.
     */
    public void enableTopBottom() {

        // Sets every flag together and redraws; the markers appear on the next draw.
        mDisableExtra = false;
        shevron_left = true;
        shevron_right = true;
        line_top = true;
        line_bottom = true;

        invalidate();
    }

    /**
     * Disables the top and bottom marker lines.
     */
    public void disableTopBottom() {
        mDisableExtra = true;
        shevron_left = false;
        shevron_right = false;
        line_top = false;
        line_bottom = false;
        invalidate();
    }

    /**
     * Sets the per-event angle limit used by updateOnTouch, clamped to 3..53, so a request of 60
     * stores 53. Larger values let faster drags still turn the dial.
     */
    public void setSensitivity(int sensitivity) {
        if (sensitivity < 3)
            sensitivity = 3;

        if (sensitivity > 53) {
            sensitivity = 53;
        }

        maxDeltaShift = sensitivity;
    }

    public int getSensitivity() {
        return maxDeltaShift;
    }

    /**
     * Tint changes are ignored.
     *
     * @param tintColor the requested tint color
     */
    public void setTintColor(int tintColor) {
    }
}
