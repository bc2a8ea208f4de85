package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**A view that displays a histogram.
 */
public class HistogramGraphView extends View {
    /** The dim white. */
    private static int dimWhite = 0xafffffff;
    /** The dim red. */
    private static int dimRed = 0xafff0000;
    /** The dim green. */
    private static int dimGreen = 0xaf00ff00;
    /** The dim blue. */
    private static int dimBlue = 0xaf0000ff;
    /** The brightest white. */
    private static int white = 0xffffffff;
    /** The brightest red. */
    private static int red = 0xffff0000;
    /** The brightest green. */
    private static int green = 0xff00ff00;
    /** The brightest blue. */
    private static int blue = 0xff0000ff;
    /** The histogram drawing mode. */
    private int mode = 4;
    /** The counts of red pixel values. */
    private int[] redHistogram;
    /** The counts of green pixel values. */
    private int[] greenHistogram;
    /** The counts of blue pixel values. */
    private int[] blueHistogram;

    /** The counts of luma (white) pixel values. */
    private int[] lumaHistogram;
    /** The pen used to draw the lines for luma or red, green, and blue. */
    private Paint linePaint;
    /** The pen used to fill the histogram for luma or red, green, and blue. */
    private Paint fillPaint;
    /** The width of the view. */
    private int viewWidth = -1;
    /** The height of the view, in pixels. */
    private int viewHeight = -1;
    /** The total number of pixels. */
    private int totalPixels = Integer.MIN_VALUE;

    /** Instantiates a new histogram graph view.
     *
     * @param context the context
     * @param attrs the attributes
     */
    public HistogramGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /** Draws the histogram on the canvas.
     *
     * @param canvas the canvas
     * @param color the line color
     * @param fillColor the fill color
     * @param type the color channel
     */
    private void drawHistogram(Canvas canvas, int color, int fillColor,
                               int type) {
        int gap, redWindow, greenWindow, blueWindow, maxValue,
                mapVal, i, j, maxBlue, maxGreen, maxRed, height = viewHeight,
                scaleLow, scaleHigh;
        float sectionHeight;

        // RGB mode stacks three equal bands, each with a gap under it. For example, a 300-pixel
        // view gives gap 9 and band 91, so the red, green and blue bands end at 100, 200 and 300.
        // Other modes use the full height as one band.
        if (mode == 4) {
            gap = (int) (height * 0.09f / 3.0f);
            height = (int) (height * 0.91f / 3.0f);
            redWindow = height + gap;
            greenWindow = height * 2 + gap * 2;
            blueWindow = height * 3 + gap * 3;
        }
        else {
            gap = 0;
            redWindow = height;
            greenWindow = redWindow;
            blueWindow = greenWindow;
        }
        sectionHeight = height;

        if (mode == 4) {
            // Autoscale the red histogram.
            maxRed = Integer.MIN_VALUE;
            // Autoscale the green histogram.
            maxGreen = Integer.MIN_VALUE;
            // Autoscale the blue histogram.
            maxBlue = Integer.MIN_VALUE;
            // Bins 0 and 255 are left out of the maximum. A larger count in them maps above the
            // band and is held back only by the j < 0 clamp. Every array must hold at least 256
            // entries.
            for (i = 1; i < 255; i++) {
                if (redHistogram[i] > maxRed)
                    maxRed = redHistogram[i];
                if (greenHistogram[i] > maxGreen)
                    maxGreen = greenHistogram[i];
                if (blueHistogram[i] > maxBlue)
                    maxBlue = blueHistogram[i];
            }

            // A zero count lands at scaleHigh + scaleLow, the band's bottom, and the maximum at
            // scaleLow; redWindow 100 puts them at 100 and 19. Green and blue reuse these values
            // because all bands are equal, each shifted down by the window above it.
            scaleHigh = (int) (0.81f * redWindow);
            scaleLow = (int) (0.19f * redWindow);

            // One column every 2 pixels. x from 0 to viewWidth - 2 maps to bins 0 to 255, so a
            // 514-pixel view reads bin 255 at x = 512. Before the first measure viewWidth is -1
            // and nothing is drawn.
            for (i = 0; i < viewWidth; i += 2) {
                mapVal =
                        (int) (mapValue(i, 0.0f, viewWidth - 2, 0.0f, 255.0f));

                switch (type) {
                    case 1:
                        linePaint.setColor(red);
                        fillPaint.setColor(dimRed);
                        // If every counted bin is 0 the maximum is 0. The float division then
                        // yields NaN or infinity instead of throwing, and the cast plus the clamp
                        // leave j at scaleLow or 0.
                        j = (int) (mapValue(redHistogram[mapVal], 0.0f, maxRed, scaleHigh, 0.0f)) + scaleLow;
                        if (j < 0){
                            j = 0;
                        }

                        // The dim stroke fills from the curve down to the band's bottom. The
                        // bright segment joins this column to the next and is skipped at x = 0.
                        canvas.drawLine(i, j, i, redWindow, fillPaint);
                        if (i > 0)
                            canvas.drawLine(i, j, i + 2, j, linePaint);
                        break;
                    case 2:
                        linePaint.setColor(green);
                        fillPaint.setColor(dimGreen);
                        j =
                                (int) (mapValue(
                                        greenHistogram[mapVal], 0.0f,
                                        maxGreen, scaleHigh, 0.0f)) + redWindow + scaleLow;
                        if (j < 0){
                            j = 0;
                        }

                        canvas.drawLine(i, j, i, greenWindow, fillPaint);
                        if (i > 0)
                            canvas.drawLine(i, j, i + 2, j, linePaint);
                        break;
                    case 3:
                        linePaint.setColor(blue);
                        fillPaint.setColor(dimBlue);
                        j =
                                (int) (mapValue(
                                        blueHistogram[mapVal], 0.0f,
                                        maxBlue, scaleHigh, 0.0f)) + greenWindow + scaleLow;
                        if (j < 0){
                            j = 0;
                        }

                        canvas.drawLine(i, blueWindow, i, j, fillPaint);
                        if (i > 0)
                            canvas.drawLine(i, j, i + 2, j, linePaint);
                        break;
                }
            }
        }
        else {
            // Autoscale the luma histogram.
            maxValue = Integer.MIN_VALUE;
            for (i = 1; i < 255; i++) {
                if (lumaHistogram[i] > maxValue)
                    maxValue = lumaHistogram[i];
            }

            // Luma uses the full height, leaving 2% headroom above the tallest bin.
            scaleHigh = (int) (0.98f * sectionHeight);
            scaleLow = (int) (0.02f * sectionHeight);

            maxValue = Integer.MIN_VALUE;
            for (i = 1; i < 255; i++) {
                if (lumaHistogram[i] > maxValue)
                    maxValue = lumaHistogram[i];
            }

            // Graph the histogram.
            for (i = 0; i < viewWidth; i += 2) {
                mapVal =
                        (int) (mapValue(i, 0.0f, viewWidth - 2, 0.0f, 255.0f));

                linePaint.setColor(color);
                fillPaint.setColor(fillColor);
                j =
                        (int) (mapValue(lumaHistogram[mapVal], 0.0f,
                                maxValue, scaleHigh, 0.0f)) + scaleLow;
                if (j < 0){
                    j = 0;
                }

                canvas.drawLine(i, j, i, sectionHeight, fillPaint);
                if (i > 0)
                    canvas.drawLine(i, j, i + 2, j, linePaint);
            }
        }

        switch (type) {
            case 1:
                linePaint.setColor(red);
                canvas.drawLine(0, 0, 0, redWindow, linePaint);
                canvas.drawLine(0, redWindow, viewWidth, redWindow, linePaint);
                break;
            case 2:
                linePaint.setColor(green);
                canvas.drawLine(0, greenWindow, 0, greenWindow - height - gap, linePaint);
                canvas.drawLine(0, greenWindow, viewWidth, greenWindow, linePaint);
                break;
            case 3:
                linePaint.setColor(blue);
                canvas.drawLine(0, blueWindow, 0, blueWindow - height - gap, linePaint);
                canvas.drawLine(0, blueWindow, viewWidth, blueWindow, linePaint);
                break;
            case 5:
            case 6:
            case 7:
                linePaint.setColor(white);
                canvas.drawLine(0, 0, 0, viewHeight, linePaint);
                // Drawn at viewHeight - 1 so the bottom axis stays on screen.
                canvas.drawLine(0, viewHeight - 1, viewWidth, viewHeight - 1, linePaint);
                break;
        }
    }

    /** Initialize the view.
     *
     * @param context the context
     * @param attrs the attributes
     */
    private void init(Context context, AttributeSet attrs) {
        redHistogram = new int[256];
        greenHistogram = new int[256];
        blueHistogram = new int[256];
        lumaHistogram = new int[256];

        // Starts in luma mode, replacing the field default of 4.
        mode = 5; // Luma

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(white);
        linePaint.setAlpha(255);

        linePaint.setTextSize(25f);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(dimWhite);
        // setColor in drawHistogram replaces the whole ARGB value, so the fill takes the colours'
        // own 0xaf alpha rather than this one.
        fillPaint.setAlpha(0xC0);

        fillPaint.setTextSize(25f);
    }

    /** Sets the histogram.
     *
     * @param histogram the histogram points
     * @param mode the color channel
     */
    public void setHistogram(int[] histogram, int mode) {
        // The array is copied, so later changes by the caller don't reach the view; it must not be
        // null. Mode 4 isn't accepted here, since RGB data arrive through 1, 2 and 3. Nothing is
        // redrawn until the next invalidate.
        switch (mode) {
            case 1: // Red
                redHistogram = histogram.clone();
                break;
            case 2: // Green
                greenHistogram = histogram.clone();
                break;
            case 3: // Blue
                blueHistogram = histogram.clone();
                break;
            case 5: // Luma
            case 6:
            case 7:
                lumaHistogram = histogram.clone();
                break;
            default:
                Log.e("HistogramGraphView", "Unknown or invalid color selection");
        }
    }

    /** Returns the histogram drawing mode.
     *
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /** Returns the total pixels.
     *
     * @return the total pixels
     */
    public int getTotalPixels() {
        return totalPixels;
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        switch (mode) {
            case 1: // Red
                drawHistogram(canvas, red, dimRed, 1);
                break;
            case 2: // Green
                drawHistogram(canvas, green, dimGreen, 2);
                break;
            case 3: // Blue
                drawHistogram(canvas, blue, dimBlue, 3);
                break;
            case 4: // RGB
                drawHistogram(canvas, blue, dimBlue, 3);
                drawHistogram(canvas, green, dimGreen, 2);
                drawHistogram(canvas, red, dimRed, 1);
                break;
            case 5: // Luma
            case 6:
            case 7:
                drawHistogram(canvas, white, dimWhite, mode);
                break;
            default:
                break;
        }
        super.onDraw(canvas);
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size comes straight from the specs whatever their mode, and drawing uses it rather than
        // the canvas size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /** Sets the histogram drawing mode.
     *
     * @param mode the new mode
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Only bother invalidating if the view is actually visible.
        if (getVisibility() == View.VISIBLE)
            this.invalidate();
    }

    /** Sets the total number of pixels.
     *
     * @param n the total pixels
     */
    public void setTotalPixels(int n) {
        totalPixels = n;
    }

    /** Returns a value scaled from two ranges to other.
     *
     * @param value the 'x' value
     * @param aL the low 'a'
     * @param aH the high 'a'
     * @param bL the low 'b'
     * @param bH the high 'b'
     * @return the scaled value
     */
    private float mapValue(float value, float aL, float aH, float bL, float bH) {
        // Linear map from [aL, aH] to [bL, bH], e.g. mapValue(5, 0, 10, 100, 0) = 50. A reversed
        // target range flips the axis so higher counts sit nearer the top.
        return bL + (bH - bL) * ((value - aL) / (aH - aL));
    }
}
