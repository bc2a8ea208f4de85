/*
 * Overlays composition guides on an image: rule-of-thirds lines, centre lines, both, or a golden
 * spiral drawn plainly, mirrored horizontally, rotated 180 degrees or mirrored vertically.
 * Settings come from layout attributes in init and from the setters. Each onDraw first rebuilds
 * cropRect, a centred region of the requested aspect ratio when useAspect is set, and then
 * dispatches on grid to a drawing helper. The helpers read cropRect only when useAspect is true
 * and fullFrame is false; otherwise they span the whole canvas. grid and lineWidth are static, so
 * every instance shares them.
 */
package com.norrodor.ck47pro.video.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import app.render.StyleableIds;

@SuppressLint("AppCompatCustomView")
public class GridPatternView extends ImageView {

    /**
     * Guide selection: 1 thirds, 2 centre lines, 3 both, 4 to 7 the spiral plain, mirrored
     * horizontally, rotated, mirrored vertically; 0, negatives and values above 7 draw nothing.
     */
    private static int grid;
    private static float lineWidth;

    private Context context;
    /**
     * Recomputed in onDraw only while useAspect is true; false means cropRect holds a smaller
     * centred region to draw within.
     */
    private boolean fullFrame = true;
    private float aspectW;
    private float aspectH;
    private boolean useAspect;
    /**
     * Uses bottom for the smaller y, the upper edge on screen, and top for the larger, so top
     * minus bottom is a positive height.
     */
    private Rect cropRect;
    private int color;

    public GridPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Because grid and lineWidth are static, constructing any instance resets them for all
        // instances.
        grid = 0;
        lineWidth = 4;
        aspectW = 0;
        aspectH = 0;
        fullFrame = true;
        color = 0xffffffff;
        useAspect = false;

        // Clears the will-not-draw flag so the framework calls onDraw for the overlay.
        setWillNotDraw(false);

        if (attrs != null) {
            // Reads colour, grid, both aspect terms, useAspect and line style from the layout;
            // each getter's default applies when an attribute is absent.
            TypedArray typedArray = this.context.obtainStyledAttributes(
                    attrs,
                    StyleableIds.heightAttrs,
                    0,
                    0
            );

            if (typedArray != null) {
                color = typedArray.getColor(3, 0xffffffff);
                grid = typedArray.getInteger(2, 0);
                aspectH = typedArray.getFloat(0, 0.0f);
                aspectW = typedArray.getFloat(1, 0.0f);

                useAspect = typedArray.getBoolean(5, false);

                // Line style maps 1, 2 and 3 to strokes of 2, 4 and 6 pixels; any other value,
                // including the default 2, gives 4.
                int line_style = typedArray.getInt(4, 2);

                switch (line_style) {
                    case 1:
                        lineWidth = 2;
                        break;
                    case 2:
                        lineWidth = 4;
                        break;
                    case 3:
                        lineWidth = 6;
                        break;
                    default:
                        lineWidth = 4;
                        break;
                }
                // The TypedArray must be handed back once its values are read.
                typedArray.recycle();
            }
        }
    }

    public int getgrid() {
        return grid;
    }

    public float getlinedwidth() {
        return lineWidth;
    }

    /**
     * Writes the shared static value and does not invalidate, so the change shows on the next
     * redraw.
     */
    public void setgrid(int grid) {
        this.grid = grid;
    }

    public void setlinewidth(float linewidth) {
        this.lineWidth = linewidth;
    }

    public void setuseaspect(boolean useAspect) {
        this.useAspect = useAspect;
        invalidate();
    }

    /**
     * A zero in either term turns the crop off, as does a ratio equal to the view's own reduced
     * ratio; see onDraw.
     */
    public void setAspectRatio(float w, float h) {
        aspectW = w;
        aspectH = h;
        invalidate();
    }

    /**
     * Euclid's algorithm by repeated remainders: gcd(1920, 1080) steps through (1080, 840), (840,
     * 240), (240, 120), (120, 0) and returns 120. With y of zero it returns x, so gcd(0, 0) is 0.
     */
    private static int gcd(int x, int y) {
        for (;;) {
            if (y <= 0)
                return x;
            int r = x % y;
            x = y;
            y = r;
        }
    }

    /**
     * Draws two vertical and two horizontal lines at one and two thirds, inside cropRect or across
     * the canvas; far ends stop one pixel short so they land on the last row or column. A cropRect
     * from 240 to 1680 puts verticals at x 720 and 1200.
     */
    private void drawThirds(Canvas canvas, Paint paint) {
        if ((useAspect && !fullFrame)) {
            int x = cropRect.right - cropRect.left;
            int y = cropRect.top - cropRect.bottom;
            canvas.drawLine(cropRect.left + x/3.f, cropRect.bottom + 0.f,
                    cropRect.left + x/3.f, cropRect.top - 1.f, paint);
            canvas.drawLine(cropRect.left + 2.f*x/3.f, cropRect.bottom + 0.f,
                    cropRect.left + 2.f*x/3.f, cropRect.top - 1.f, paint);
            canvas.drawLine(cropRect.left + 0.f, cropRect.bottom + y/3.f,
                    cropRect.left + x - 1.f, cropRect.bottom + y/3.f, paint);
            canvas.drawLine(cropRect.left + 0.f, cropRect.bottom + 2.f*y/3.f,
                    cropRect.left + x - 1.f, cropRect.bottom + 2.f*y/3.f, paint);
        }
        else {
            canvas.drawLine(canvas.getWidth()/3.0f, 0, canvas.getWidth()/3.0f, canvas.getHeight() - 1.0f, paint);
            canvas.drawLine(2.0f * canvas.getWidth()/3.0f, 0, 2.0f * canvas.getWidth()/3.0f, canvas.getHeight() - 1.0f, paint);
            canvas.drawLine(0, canvas.getHeight()/3.0f, canvas.getWidth() - 1.0f, canvas.getHeight()/3.0f, paint);
            canvas.drawLine(0, 2.0f * canvas.getHeight()/3.0f, canvas.getWidth() - 1.0f, 2.0f * canvas.getHeight()/3.0f, paint);
        }
    }

    /**
     * Same two placements as drawThirds, but with one vertical and one horizontal line through the
     * midpoint.
     */
    private void drawCenterLines(Canvas canvas, Paint paint) {
        if ((useAspect && !fullFrame)) {
            int x = cropRect.right - cropRect.left;
            int y = cropRect.top - cropRect.bottom;
            canvas.drawLine(cropRect.left + x/2.f, cropRect.bottom + 0.f,
                    cropRect.left + x/2.f, cropRect.top - 1.f, paint);
            canvas.drawLine(cropRect.left + 0.f, cropRect.bottom + y/2.f,
                    cropRect.left + x - 1.f, cropRect.bottom + y/2.f, paint);
        }
        else {
            canvas.drawLine(canvas.getWidth() / 2.0f, 0.0f, canvas.getWidth() / 2.0f, canvas.getHeight() - 1.0f, paint);
            canvas.drawLine(0.0f, canvas.getHeight() / 2.0f, canvas.getWidth() - 1.0f, canvas.getHeight() / 2.0f, paint);
        }
    }

    private void drawThirdsAndCenter(Canvas canvas, Paint paint) {
        drawThirds(canvas, paint);
        drawCenterLines(canvas, paint);
    }

    /**
     * Save and restore keep the spiral's clips from reaching later drawing; the stroke style the
     * spiral sets is put back to fill afterwards.
     */
    private void drawPatternNormal(Canvas canvas, Paint paint) {
        canvas.save();
        drawGridPattern(canvas, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
    }

    // Draws a golden spiral: nested cells sized by Fibonacci ratios, each with a quarter arc.
    private void drawGridPattern(Canvas canvas, Paint paint) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Consecutive Fibonacci terms; each loop pass cuts four cells by ratios of smaller terms,
        // 21/34, 13/21, 8/13 and 5/8 in the first pass, then 3/5, 2/3, 1/2 and 1/1.
        int numberToCut = 21;
        int numberToMove = 34;
        // (int)(1920 * 21 / 34) = 1185 on a 1920-wide frame.
        int startRight = (int) (width * 21.0 / 34.0);
        int left;
        int bottom;

        // Inside a crop the spiral is fitted to cropRect instead of the canvas.
        if (useAspect && !fullFrame) {
            width = cropRect.right - cropRect.left;
            left = cropRect.left;
            height = cropRect.top - cropRect.bottom;
            bottom = cropRect.bottom;
            startRight = (int) (width * 21.0 / 34.0);
        }
        else {
            left = 0;
            bottom = 0;
        }
        RectF r = new RectF();

        // The colour is set to opaque white here, so the spiral modes do not use the configured
        // color.
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);

        // outer border
        canvas.save();
        r.set(left + 1, bottom + 1, left + width - 1, bottom + height - 1);
        canvas.drawRect(r, paint);
        canvas.restore();

        // Two passes draw eight cells. On 1920x1080 full frame the first pass gives a cell 1185
        // wide, then 735x668, then 452x412 at x 1468, then 283x257 at (1185, 823), leaving a
        // 283x155 region at (1185, 668) for the second pass.
        int i = 0;
        while (i < 2) {
            // --------- first cell ----------
            canvas.save();
            int firstRight = left + startRight;
            r.set(left, bottom, firstRight, bottom + height);
            // Clipping to the cell, then drawing an oval twice its size centred on one of its
            // corners, leaves only a quarter arc visible; the chosen corner changes per cell so
            // the arcs join into a spiral.
            canvas.clipRect(r);
            canvas.drawRect(r, paint);
            r.set(left, bottom, left + startRight * 2, height * 2 + bottom);
            canvas.drawOval(r, paint);
            canvas.restore();

            // --------- second cell ----------
            int secondCut = numberToMove - numberToCut;
            int restWidth = width - startRight;
            // The second cell spans the remaining width and 13/21 of the height, e.g. (int)(1080 *
            // 13 / 21) = 668.
            int secondHeight = (int) (height * (double) secondCut / numberToCut);
            canvas.save();
            int secondTop = bottom + secondHeight;
            r.set(firstRight, bottom, firstRight + restWidth, secondTop);
            canvas.clipRect(r);
            canvas.drawRect(r, paint);
            r.set(firstRight - restWidth, bottom, firstRight + restWidth, bottom + secondHeight * 2);
            canvas.drawOval(r, paint);
            canvas.restore();

            // --------- third cell ----------
            int thirdCut = numberToCut - secondCut;
            int restHeight = height - secondHeight;
            // From here width holds the fourth cell's width, which is also the width of the region
            // left for the next pass.
            int thirdWidth = (int) (restWidth * (double) thirdCut / secondCut);
            width = restWidth - thirdWidth;
            int thirdLeft = firstRight + width;
            canvas.save();
            r.set(thirdLeft, secondTop, thirdLeft + thirdWidth, secondTop + restHeight);
            canvas.clipRect(r);
            canvas.drawRect(r, paint);
            r.set(thirdLeft - thirdWidth, secondTop - restHeight, thirdLeft + thirdWidth, secondTop + restHeight);
            canvas.drawOval(r, paint);
            canvas.restore();

            // --------- fourth cell ----------
            numberToMove = secondCut - thirdCut;
            left = thirdLeft - width;
            int fourthHeight = (int) (restHeight * (double) numberToMove / thirdCut);
            height = restHeight - fourthHeight;
            int fourthBottom = secondTop + height;
            canvas.save();
            r.set(left, fourthBottom, left + width, fourthBottom + fourthHeight);
            canvas.clipRect(r);
            canvas.drawRect(r, paint);
            r.set(left, fourthBottom - fourthHeight, width * 2 + left, fourthBottom + fourthHeight);
            canvas.drawOval(r, paint);
            canvas.restore();

            // Steps the terms down so the next pass uses 3 and 5; startRight then takes 3/5 of the
            // remaining width, e.g. (int)(283 * 3 / 5) = 169.
            numberToCut = thirdCut - numberToMove;
            i = i + 1;
            bottom = fourthBottom - height;
            startRight = (int) ((double) width * numberToCut / numberToMove);
        }
    }


    private void drawPatternMirrorH(Canvas canvas, Paint paint) {
        canvas.save();
        // Scaling x by -1 about the canvas centre mirrors the spiral left to right; every cropRect
        // uses equal offsets on both sides, so a mirrored crop lands on the same region.
        canvas.scale(-1.f, 1.f, canvas.getWidth()*0.5f, canvas.getHeight()*0.5f);
        drawGridPattern(canvas, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
    }

    private void drawPatternRotated(Canvas canvas, Paint paint) {
        canvas.save();
        // Rotating 180 degrees about the centre swaps opposite corners of the spiral.
        canvas.rotate(180.f, canvas.getWidth()*0.5f, canvas.getHeight()*0.5f);
        drawGridPattern(canvas, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
    }

    private void drawPatternMirrorV(Canvas canvas, Paint paint) {
        canvas.save();
        // Scaling y by -1 about the centre mirrors the spiral top to bottom.
        canvas.scale(1.f, -1.f, canvas.getWidth()*0.5f, canvas.getHeight()*0.5f);
        drawGridPattern(canvas, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt each frame so the crop follows the current canvas size and ratio.
        cropRect = new Rect();
        cropRect.bottom = 0;
        cropRect.top = 0;
        cropRect.left = 0;
        cropRect.right = 0;

        if (useAspect) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // The canvas size divided by its gcd gives the view's own ratio, e.g. 1920x1080
            // becomes 16x9; the check below skips the division for a zero-sized canvas.
            float divisor = gcd(width, height);
            float divW = width;
            float divH = height;
            if (divisor > 0) {
                divW /= divisor;
                divH /= divisor;
            }
            fullFrame = true;
            // A crop applies only if both ratio terms are set and the ratio differs from the view's
            // reduced ratio; 16:9 on a 1920x1080 view stays full frame.
            if (aspectW != 0 && aspectH != 0 &&
                    (aspectW != divW || aspectH != divH)) {
                fullFrame = false;
                // Square crop on a landscape view: a height-by-height square centred across the
                // width, e.g. 1920x1080 gives left 420 and right 1500. A portrait view falls through
                // to the general case below, which letterboxes it.
                if (aspectW == 1 && aspectH == 1 && width >= height) {
                    int offset = (width - height) / 2;
                    cropRect.bottom = 0;
                    cropRect.top = height;
                    cropRect.left = offset;
                    cropRect.right = width - offset;
                } else if (aspectW != 1 && aspectH == 1 && (int) (canvas.getWidth() / (aspectW / aspectH)) <= height) {
                    int cropHeight = (int) (canvas.getWidth() / (aspectW / aspectH));
                    int offset = (canvas.getHeight() - cropHeight) / 2;
                    cropRect.bottom = offset;
                    cropRect.top = height - offset;
                    cropRect.left = 0;
                    cropRect.right = width;
                } else {
                    // Otherwise the crop width comes from the full height; 4:3 on 1920x1080 gives
                    // 1440, offset 240, columns 240 to 1680.
                    int cropWidth = (int) (height * aspectW / aspectH);
                    // When that width exceeds the view, the height comes from the full width
                    // instead: 21:9 on 1920x1080 gives (int)(1920 * 9 / 21) = 822 rows and offset
                    // 129.
                    if (cropWidth > width) {
                        int offset = (height - (int) (width * aspectH / aspectW)) / 2;
                        cropRect.bottom = offset;
                        cropRect.top = height - offset;
                        cropRect.left = 0;
                        cropRect.right = width;
                    } else {
                        int offset = (width - cropWidth) / 2;
                        cropRect.bottom = 0;
                        cropRect.top = height;
                        cropRect.left = offset;
                        cropRect.right = width - offset;
                    }
                }
            }
        }

        // Each draw builds a new Paint from the configured colour and stroke width.
        if (grid > 0) {
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(lineWidth);

            switch (grid) {
                case 1:
                    drawThirds(canvas, paint);
                    break;
                case 2:
                    drawCenterLines(canvas, paint);
                    break;
                case 3:
                    drawThirdsAndCenter(canvas, paint);
                    break;
                case 4:
                    drawPatternNormal(canvas, paint);
                    break;
                case 5:
                    drawPatternMirrorH(canvas, paint);
                    break;
                case 6:
                    drawPatternRotated(canvas, paint);
                    break;
                case 7:
                    drawPatternMirrorV(canvas, paint);
                    break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
