package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 * An example use would be to set the view to have a 16:9 ratio, which would mean the width will always be
 * 16:9 based upon the height of the view.
 */
public class FitTextureView extends TextureView {
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public FitTextureView(Context context) {
        this(context, null);
    }

    public FitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the aspect ratio for this view.
     * The size of the view will be measured based on the ratio calculated from the parameters.
     * Note that the actual sizes of parameters don't matter, that is,
     * calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, and the setMeasuredDimension calls below replace its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero ratio component turns the constraint off and the view takes the full spec size.
        // Zero is accepted by setAspectRatio while negatives are rejected.
        if (0 == this.ratioWidth || 0 == this.ratioHeight) {
            setMeasuredDimension(width, height);
        }
        else {
            // This picks the largest size with the ratio that fits both limits, using integer
            // division. For example, 1080 x 1920 at 16:9: 1920 * 16 / 9 = 3413 exceeds 1080, so
            // the view is 1080 x 607.
            if (width < height * this.ratioWidth / this.ratioHeight) {
                setMeasuredDimension(width, width * this.ratioHeight / this.ratioWidth);
            }
            else {
                setMeasuredDimension(height * this.ratioWidth / this.ratioHeight, height);
            }
        }
    }
}
