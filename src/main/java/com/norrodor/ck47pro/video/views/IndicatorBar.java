package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**Rounded bar indicating a level. */
public class IndicatorBar extends View {
	/* The paint. */
	private Paint paint;
	/* Colors to be conditionally assigned to color level indicator. */
	private int fillColor = 0xffffffff;
	private int lowLevelColor = 0xffff0000;
	/* Background. */
	private int backgroundColor = 0x00000000;
	/* Background track. */
	private int trackColor = 0x44ffffff;
	/* The level. */
	private double level;
	
	/** Instantiates a new IndicatorBar.
	 */
	
	public IndicatorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// Shows full until the first setLevel.
		level = 1;
	}
	
    /*
     * @see View#onDraw(Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (paint == null) {
        	paint = new Paint();
        }
        
        float levelFloat = (float)level;
        // The bar never drops below 5% of the width, so level 0 still shows a rounded stub. With
        // width 200 and level 0.5 it reaches 10 + 0.5 * 190 = 105.
        float minWidth = canvas.getWidth() * 0.05f;
        levelFloat = (levelFloat * (canvas.getWidth() - minWidth)) + minWidth;
        int drawLevel;
        
        if (levelFloat > canvas.getWidth()) {
        	levelFloat = canvas.getWidth();
        }
            
        if (levelFloat < 0) {
            levelFloat = 0;
        }
        drawLevel = (int)levelFloat;
        
        canvas.drawColor(backgroundColor);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        paint.setColor(trackColor);
        // A radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(rect, canvas.getHeight() / 2, canvas.getHeight() / 2, paint);
        
        RectF progressRect = new RectF(0, 0, drawLevel, canvas.getHeight());
        // Below 10% of full scale the bar turns red.
        int levelColor = (level < 0.1f) ? 
        		lowLevelColor : fillColor; 
        paint.setColor(levelColor);
        
        canvas.drawRoundRect(progressRect, canvas.getHeight() / 2, canvas.getHeight() / 2, paint);
    }

	/*
	 * Set the controller level.
	 * 
	 * @param level the level from 0 to 100
	 */
	public void setLevel(double level) {
		// Input is clamped to 0..100 and stored as a fraction from 0 to 1.
		if (level > 100) {
			level= 100;
		}
		if (level < 0) {
			level = 0;
		}
		this.level = level / 100;
        
        // Only bother invalidating if the view is actually visible.
        if (getVisibility() == View.VISIBLE)
        	this.invalidate();

	}
}
