/*
 * Draws a composition overlay on top of whatever the ImageView shows: a rule-of-thirds grid, a
 * crosshair, both, or one of four golden-spiral orientations. Settings come from XML attributes in
 * init or from the setters. When aspect mode is on, each onDraw first works out a centred crop
 * rectangle in mOffsetRect and sets mBypass false if the requested ratio differs from the canvas;
 * the grid routines then draw inside that rectangle instead of the whole canvas. The mode number
 * in mGrid picks the routine, and 0 draws nothing.
 */
package com.norrodor.ck47pro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norrodor.ck47pro.R;

public class CK47ProGridPatternView extends ImageView {
    private static final String TAG = "CK47ProGridPatternView";

    public static final float LINE_WIDTH_THIN = 2.0f;
    public static final float LINE_WIDTH_REGULAR = 4.0f;
    public static final float LINE_WIDTH_THICK = 6.0f;

    private Context mContext;
    /**
     * These two belong to each instance, and each new instance starts them at 0 and 4.
     */
    private int mGrid;
    private float mLineWidth;
    private boolean mUseAspect;
    /**
     * True when the overlay spans the whole canvas; onDraw recomputes it on each aspect-mode draw,
     * and the routines read mOffsetRect only when it is false.
     */
    private boolean mBypass = true;
    private float mAspectH;
    private float mAspectW;
    private int mColor;
    /**
     * Crop area rebuilt on each draw. Its bottom field holds the smaller y (upper edge on screen)
     * and top the larger y, so heights are top minus bottom.
     */
    private Rect mOffsetRect;

    public CK47ProGridPatternView(Context context) {
        super(context);
        init(context, null);
    }

    public CK47ProGridPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CK47ProGridPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CK47ProGridPatternView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mGrid = 0;
        mLineWidth = 4.0f;
        mUseAspect = false;
        mAspectW = 0.0f;
        mAspectH = 0.0f;
        mBypass = true;
        mColor = 0xffffffff;

        // Makes onDraw run even when no drawable or background is set.
        setWillNotDraw(false);

        if (attrs != null) {
            // Attributes are read by fixed position in R.styleable.GridView: 0 aspect height, 1
            // aspect width, 2 grid mode, 3 color, 4 line-width code, 5 aspect flag.
            TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.GridView, 0, 0);
            if (array != null) {
                mColor = array.getColor(3, 0xffffffff);
                mGrid = array.getInteger(2, 0);
                mAspectH = array.getFloat(0, 0.0f);
                mAspectW = array.getFloat(1, 0.0f);
                mUseAspect = array.getBoolean(5, false);
                // Line-width codes 1, 2 and 3 map to 2, 4 and 6 px; any other value, and the
                // default 2 used when the attribute is absent, give 4.
                switch (array.getInt(4, 2)) {
                    case 1:
                        mLineWidth = LINE_WIDTH_THIN;
                        break;
                    case 2:
                        mLineWidth = LINE_WIDTH_REGULAR;
                        break;
                    case 3:
                        mLineWidth = LINE_WIDTH_THICK;
                        break;
                    default:
                        mLineWidth = LINE_WIDTH_REGULAR;
                }
                array.recycle();
            }
        }
    }

    /**
     * Unlike the aspect setters this does not invalidate, so the new grid appears on the next
     * redraw; setlinewidth behaves the same way.
     */
    public void setgrid(int grid) {
        mGrid = grid;
    }

    public int getgrid() {
        return mGrid;
    }

    public void setlinewidth(float width) {
        mLineWidth = width;
    }

    public void setuseaspect(boolean useaspect) {
        mUseAspect = useaspect;
        invalidate();
    }

    public void setaspect(float width, float height) {
        mAspectW = width;
        mAspectH = height;
        invalidate();
    }

    public float getlinedwidth() {
        return mLineWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mOffsetRect = new Rect();
        mOffsetRect.bottom = 0;
        mOffsetRect.top = 0;
        mOffsetRect.left = 0;
        mOffsetRect.right = 0;

        if (mUseAspect) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();

            // Reduces the canvas size to its simplest ratio for comparison with the requested one;
            // the gcf > 0 guard covers a 0x0 canvas, where the function returns 0.
            int gcf = greatestCommonFactor(w, h);

            float normalizeWidth = w;
            float normalizeHeight = h;

            if (gcf > 0) {
                normalizeWidth = w / gcf;
                normalizeHeight = h / gcf;
            }

            mBypass = true;

            if (mAspectW != 0 && mAspectH != 0) {
                // Cropping applies unless both aspect components equal the reduced canvas ratio.
                // A 16:9 request on a 1920x1080 canvas draws full-frame.
                if (mAspectW != normalizeWidth || mAspectH != normalizeHeight) {
                    mBypass = false;

                    // Square crop on a landscape or square canvas cuts equal side bands: for
                    // 1920x1080, croph is 420, leaving columns 420 to 1500. A square request on a
                    // portrait canvas goes to the last branch instead.
                    if (mAspectW == 1 && mAspectH == 1 && w >= h) {
                        int croph = (w - h) / 2;
                        mOffsetRect.bottom = 0;
                        mOffsetRect.top = h;
                        mOffsetRect.left = croph;
                        mOffsetRect.right = w - croph;
                    } else if ( mAspectW != 1 && mAspectH == 1 ) {
                        // With an aspect of W:1 the full width is kept and equal bands are cut
                        // from top and bottom, unless that crop is taller than the canvas; then
                        // the full height is kept and the sides are cut instead.
                        int croph = (int) ( canvas.getWidth() / ( mAspectW / mAspectH ) );
                        if (croph > h) {
                            int cropw = (w - (int) (h * mAspectW / mAspectH)) / 2;
                            mOffsetRect.bottom = 0;
                            mOffsetRect.top = h;
                            mOffsetRect.left = cropw;
                            mOffsetRect.right = w - cropw;
                        } else {
                            // For 2.39:1 on 1920x1080, croph is 803, which fits, so cropt is 138
                            // and rows 138 to 942 remain.
                            int cropt = ( canvas.getHeight() - croph )/ 2;
                            mOffsetRect.bottom = cropt;
                            mOffsetRect.top = h - cropt;
                            mOffsetRect.left = 0;
                            mOffsetRect.right = w;
                        }
                    } else {
                        // Other ratios start from the full height; if that width exceeds the
                        // canvas, the full width is kept and top and bottom are cut. For 4:3 on
                        // 1920x1080, new_width is 1440, so croph 240 leaves columns 240 to 1680.
                        int new_width = (int) (h * mAspectW / mAspectH);
                        if (new_width > w) {
                            int cropt = (h - (int) (w * mAspectH / mAspectW)) / 2;
                            mOffsetRect.bottom = cropt;
                            mOffsetRect.top = h - cropt;
                            mOffsetRect.left = 0;
                            mOffsetRect.right = w;

                        } else {
                            int croph = (w - new_width) / 2;
                            mOffsetRect.bottom = 0;
                            mOffsetRect.top = h;
                            mOffsetRect.left = croph;
                            mOffsetRect.right = w - croph;
                        }
                    }
                }
            }
        }

        // Mode 1 draws thirds, 2 a crosshair, 3 both, and 4 to 7 the golden-spiral variants;
        // values above 7 draw nothing. A new Paint takes mColor and the line width on each draw.
        if (mGrid > 0 ) {
            Paint p = new Paint();
            p.setColor(mColor);
            p.setStrokeWidth(mLineWidth);
            switch (mGrid) {
                case 1:
                    grid_3x3(canvas, p);
                    break;
                case 2:
                    grid_crosshair(canvas, p);
                    break;
                case 3:
                    grid_3x3_crosshair(canvas, p);
                    break;
                case 4:
                    grid_golden_ratio(canvas, p);
                    break;
                case 5:
                    grid_golden_ratio_fh(canvas, p);
                    break;
                case 6:
                    grid_golden_ratio_inv(canvas, p);
                    break;
                case 7:
                    grid_golden_ratio_inv_fh(canvas, p);
                    break;
            }
        }
    }

    private void grid_3x3(Canvas canvas, Paint p) {

        if ( mUseAspect && !mBypass ) {
            int w = mOffsetRect.right - mOffsetRect.left;
            int h = mOffsetRect.top - mOffsetRect.bottom;
            // Lines end one pixel short of the far edge, at top - 1 and left + w - 1, so they stay
            // inside the crop.
            canvas.drawLine(mOffsetRect.left + (w / 3f), 0 + mOffsetRect.bottom, mOffsetRect.left + (w / 3f), mOffsetRect.top - 1, p);
            canvas.drawLine(mOffsetRect.left + (w * 2f / 3f), 0 + mOffsetRect.bottom, mOffsetRect.left + (w * 2f / 3f), mOffsetRect.top - 1, p);
            canvas.drawLine(0 + mOffsetRect.left, mOffsetRect.bottom + (h / 3f), w - 1 + mOffsetRect.left, mOffsetRect.bottom + (h / 3f), p);
            canvas.drawLine(0 + mOffsetRect.left, mOffsetRect.bottom + (h * 2f / 3f), w - 1 + mOffsetRect.left, mOffsetRect.bottom + (h * 2f / 3f), p);
        } else {
            canvas.drawLine(canvas.getWidth() / 3f, 0, canvas.getWidth() / 3f, canvas.getHeight() - 1, p);
            canvas.drawLine(canvas.getWidth() * 2f / 3f, 0, canvas.getWidth() * 2f / 3f, canvas.getHeight() - 1, p);
            canvas.drawLine(0, canvas.getHeight() / 3f, canvas.getWidth() - 1, canvas.getHeight() / 3f, p);
            canvas.drawLine(0, canvas.getHeight() * 2f / 3f, canvas.getWidth() - 1, canvas.getHeight() * 2f / 3f, p);
        }
    }

    private void grid_crosshair(Canvas canvas, Paint p) {
        if ( mUseAspect && !mBypass) {
            int w = mOffsetRect.right - mOffsetRect.left;
            int h = mOffsetRect.top - mOffsetRect.bottom;
            canvas.drawLine(mOffsetRect.left + (w / 2f), 0 + mOffsetRect.bottom, mOffsetRect.left + (w / 2f), mOffsetRect.top - 1, p);
            canvas.drawLine(0 + mOffsetRect.left, mOffsetRect.bottom + (h / 2f), w - 1 + mOffsetRect.left, mOffsetRect.bottom + (h / 2f), p);
        } else {
            canvas.drawLine(canvas.getWidth() / 2f, 0, canvas.getWidth() / 2f, canvas.getHeight() - 1, p);
            canvas.drawLine(0, canvas.getHeight() / 2f, canvas.getWidth() - 1, canvas.getHeight() / 2f, p);
        }
    }

    private void grid_3x3_crosshair(Canvas canvas, Paint p) {
        grid_3x3(canvas, p);
        grid_crosshair(canvas, p);
    }

    private void grid_golden_ratio(Canvas canvas, Paint p) {
        canvas.save();
        draw_g_r(canvas, p);
        canvas.restore();
        p.setStyle(Paint.Style.FILL);
    }

    /**
     * Mirrors left to right about the centre before drawing the spiral; the next two variants
     * rotate it 180 degrees or mirror it top to bottom.
     */
    private void grid_golden_ratio_fh(Canvas canvas, Paint p) {
        canvas.save();
        canvas.scale(-1, 1,canvas.getWidth() * 0.5f,canvas.getHeight() * 0.5f);
        draw_g_r(canvas, p);
        canvas.restore();
        p.setStyle(Paint.Style.FILL);
    }

    private void grid_golden_ratio_inv(Canvas canvas, Paint p) {
        canvas.save();
        canvas.rotate(180, canvas.getWidth() * 0.5f,canvas.getHeight() * 0.5f);
        draw_g_r(canvas, p);
        canvas.restore();
        p.setStyle(Paint.Style.FILL);
    }

    private void grid_golden_ratio_inv_fh(Canvas canvas, Paint p) {
        canvas.save();
        canvas.scale(1, -1,canvas.getWidth() * 0.5f,canvas.getHeight() * 0.5f);
        draw_g_r(canvas, p);
        canvas.restore();
        p.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws a frame and a golden spiral built from Fibonacci ratios starting at 21/34. Each of the
     * two passes cuts four panels in turn from what remains, a left block, the top right, the
     * lower right and the lower left, and draws each outline plus an oval clipped to it. The
     * visible quarter of each oval carries the arc inward, and sizes shrink by the next Fibonacci
     * pairs.
     */
    private void draw_g_r(Canvas canvas, Paint p) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // consecutive Fibonacci numbers approximating the golden ratio
        int fibSmall = 21;
        int fibLarge = 34;
        int squareSize = (int) ((double) width * fibSmall / fibLarge);
        int left;
        int bottom;

        RectF rect = new RectF();

        if ( mUseAspect && !mBypass ) {
            width = mOffsetRect.right - mOffsetRect.left;
            height = mOffsetRect.top - mOffsetRect.bottom;
            left = mOffsetRect.left;
            bottom = mOffsetRect.bottom;
            squareSize = (int) ((double) width * fibSmall / fibLarge);
        } else {
            left = 0;
            bottom = 0;
        }

        p.setColor(0xffffffff);
        p.setStyle(Paint.Style.STROKE);
        canvas.save();
        // The frame is inset by one pixel so its stroke is not clipped at the edges.
        rect.set(left + 1, bottom + 1, left + width - 1, bottom + height - 1);
        canvas.drawRect(rect, p);
        canvas.restore();

        for(int i = 0; i < 2; i++)
        {
            // Square
            canvas.save();
            int squareRight = left + squareSize;
            rect.set(left, bottom, squareRight, bottom + height);
            // The oval is twice the panel in each direction and centred on the panel corner at
            // (squareRight, bottom + height), so the clip leaves one quarter arc.
            canvas.clipRect(rect);
            canvas.drawRect(rect, p);
            rect.set(left, bottom, left + squareSize * 2, height * 2 + bottom);
            canvas.drawOval(rect, p);
            canvas.restore();

            // Trace for a 1920x1080 canvas: the first panel is 1185 wide; the second is 735x668 at
            // x 1185; the third is 452x412 at x 1468, y 668; the fourth is 283x257 at x 1185, y
            // 823. The next pass starts at x 1185, y 668 on a 283x155 area with squareSize 169.
            int fib2 = fibLarge - fibSmall;
            int width2 = width - squareSize;
            int height2 = (int) ((double) height * fib2 / fibSmall);
            canvas.save();
            int secondBottom = bottom + height2;
            rect.set(squareRight, bottom, squareRight + width2, secondBottom);
            canvas.clipRect(rect);
            canvas.drawRect(rect, p);
            rect.set(squareRight - width2, bottom, squareRight + width2, bottom + height2 * 2);
            canvas.drawOval(rect, p);
            canvas.restore();

            int fib3 = fibSmall - fib2;
            int height3 = height - height2;
            int width3 = (int) ((double) width2 * fib3 / fib2);
            width = width2 - width3;
            int thirdLeft = squareRight + width;
            canvas.save();
            rect.set(thirdLeft, secondBottom, thirdLeft + width3, secondBottom + height3);
            canvas.clipRect(rect);
            canvas.drawRect(rect, p);
            rect.set(thirdLeft - width3, secondBottom - height3, thirdLeft + width3, secondBottom + height3);
            canvas.drawOval(rect, p);
            canvas.restore();

            fibLarge = fib2 - fib3;
            left = thirdLeft - width;
            int height4 = (int) ((double) height3 * fibLarge / fib3);
            height = height3 - height4;
            int fourthBottom = secondBottom + height;
            canvas.save();
            rect.set(left, fourthBottom, left + width, fourthBottom + height4);
            canvas.clipRect(rect);
            canvas.drawRect(rect, p);
            rect.set(left, fourthBottom - height4, width * 2 + left, fourthBottom + height4);
            canvas.drawOval(rect, p);
            canvas.restore();

            // The pairs run 34/21, 13, 8, 5/3, then 2, 1, 1/0, so after two passes fibSmall is 0;
            // a third pass would use it as a divisor.
            fibSmall = fib3 - fibLarge;
            bottom = fourthBottom - height;
            squareSize = (int) ((double) width * fibSmall / fibLarge);
        }
    }

    /**
     * Euclid's algorithm: for 1920 and 1080 the remainders run 840, 240, 120, 0, returning 120. A
     * zero height returns the width unchanged.
     */
    private static int greatestCommonFactor(int width, int height) {

        int a = width;
        int b = height;
        while (b > 0) {
            int temp = b;
            b = a % b; // % is remainder
            a = temp;
        }

        return a;
    }
}
