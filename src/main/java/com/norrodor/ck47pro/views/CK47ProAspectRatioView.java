/*
 * Masks the parts of a frame layout that fall outside a chosen aspect ratio by painting two bars
 * over its children in a fill colour. The ratio and colour come from XML attributes or from
 * setaspect. onDraw reduces the canvas size to its simplest integer ratio and skips drawing when
 * no ratio is set or the ratio equals that reduced one. Otherwise it draws bars left and right for
 * narrower ratios, and top and bottom for wider ones.
 */
package com.norrodor.ck47pro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norrodor.ck47pro.R;

//=============================================================================================
//
//
//     CK47ProAspectRatioView : CK47ProAspectRatio view to display view ratio
//
//
//=============================================================================================

public class CK47ProAspectRatioView extends FrameLayout {

    private static final String TAG = "CK47ProAspectRatioView";

    Context mContext;

    int mColor;
    float mAspectH;
    float mAspectW;
    int mWidth;
    int mHeight;

    Paint mPaint;

    public CK47ProAspectRatioView(Context context) {
        super(context);
        init(context, null);
    }

    public CK47ProAspectRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CK47ProAspectRatioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CK47ProAspectRatioView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // FrameLayout skips onDraw by default, so without this the bars would never be painted.
        setWillNotDraw(false);
        mColor = 0xDF000000; //black 87% alpha
        mAspectH = 0;
        mAspectW = 0;
        mWidth = 0;
        mHeight = 0;
        if (attrs != null) {
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.AspectView, 0, 0);
            if (ta != null) {
                // attribute indices: fill color, height ratio, width ratio
                mColor = ta.getColor(0, 0xDF000000);
                mAspectH = ta.getFloat(1, 0);
                mAspectW = ta.getFloat(2, 0);
                ta.recycle();
            }
        }
        mPaint = new Paint();
        mPaint.setColor(mColor);
    }

    /**
     * Arguments are width then height; invalidate schedules a redraw so the new bars appear on the
     * next frame.
     */
    public void setaspect(float w, float h) {
        mAspectW = w;
        mAspectH = h;
        invalidate();
    }

    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = widthMeasureSpec;
        mHeight = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // no aspect ratio set, nothing to mask
        if (mAspectW == 0 && mAspectH == 0) return;

        int sw = canvas.getWidth();
        int sh = canvas.getHeight();
        // Example: 1920x1080 has a common factor of 120, so the canvas ratio is 16 by 9 and an
        // aspect set as 16, 9 draws nothing, while 1.78, 1 does not match and still draws 1 px
        // bars.
        float gcd = greatestCommonFactor(sw, sh);
        float canvasRatioW = sw;
        float canvasRatioH = sh;
        if (gcd>0) {
            canvasRatioW /= gcd;
            canvasRatioH /= gcd;
        }

        // aspect ratio already matches the canvas, nothing to mask
        if ((mAspectW == canvasRatioW) && (mAspectH == canvasRatioH)) return;

        mPaint = new Paint();
        mPaint.setColor(mColor);

        // A square ratio on a landscape or square canvas centres an sh-by-sh window; 1920x1080
        // gives 420 px bars left and right.
        if ((mAspectW == 1 && mAspectH == 1) && sw >= sh) {
            int o = (sw - sh) / 2;
            Rect r1 = new Rect(0, 0, o, sh);
            Rect r2 = new Rect(sw-o, 0, sw, sh);
            canvas.drawRect(r1, mPaint);
            canvas.drawRect(r2, mPaint);
            return;
        }

        if ((mAspectW != 1 && mAspectH == 1) && (int) (canvas.getWidth()/(mAspectW/mAspectH)) <= canvas.getHeight()) {
            // Ratio given as W:1, e.g. 2.39:1 on 1920x1080 gives an 803 px image and 138 px bars
            // top and bottom.
            int heightImg = (int) (canvas.getWidth()/(mAspectW/mAspectH));
            int o = (canvas.getHeight() - heightImg) / 2;
            Rect r1 = new Rect(0,0,canvas.getWidth(),o);
            Rect r2 = new Rect(0,canvas.getHeight()-o,canvas.getWidth(),canvas.getHeight());
            canvas.drawRect(r1, mPaint);
            canvas.drawRect(r2, mPaint);
            return;
        }

        // General case: the image width if the image filled the full height. For 4:3 on 1920x1080
        // this is 1440, which fits, so 240 px bars go left and right.
        int widthImg = (int) (canvas.getHeight() * mAspectW / mAspectH);

        if (widthImg > canvas.getWidth()) {
            // The ratio is wider than the canvas, so the width is fitted instead; 21:9 on
            // 1920x1080 gives 2520 > 1920, then an 822 px image and 129 px bars top and bottom.
            int heightImg = (int) (canvas.getWidth() * mAspectH / mAspectW);
            int o = (canvas.getHeight() - heightImg) / 2;

            Rect r1 = new Rect(0,0,canvas.getWidth(),o);
            Rect r2 = new Rect(0,canvas.getHeight()-o,canvas.getWidth(),canvas.getHeight());

            canvas.drawRect(r1, mPaint);
            canvas.drawRect(r2, mPaint);
        } else {
            int o = (canvas.getWidth() - widthImg) / 2;
            Rect r1 = new Rect(0, 0, o, canvas.getHeight());
            Rect r2 = new Rect(canvas.getWidth()-o, 0, canvas.getWidth(), canvas.getHeight());

            canvas.drawRect(r1, mPaint);
            canvas.drawRect(r2, mPaint);
        }
    }

    /**
     * Euclid's algorithm by recursion: 1920 and 1080 step through 1080, 840; 840, 240; 240, 120;
     * 120, 0 to give 120. A height of zero or less returns the width unchanged.
     */
    private static int greatestCommonFactor(int width, int height) {
        return (height<=0) ? width : greatestCommonFactor(height, width % height);
    }
}
