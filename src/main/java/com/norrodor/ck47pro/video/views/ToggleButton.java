/*
 * A Button that keeps an on/off state, flips it on each click and shows it by switching the
 * background tint between two fixed colors. An optional button drawable is drawn at the start edge
 * of the view, left in left-to-right layouts and right in right-to-left ones. The compound-padding
 * overrides move the text aside by that drawable's width, so text and drawable do not overlap.
 * setChecked is the single place where state changes: toggle and performClick go through it, and
 * it refreshes the tint and drawable state and notifies the listener.
 */
package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Checkable;

public class ToggleButton extends Button implements Checkable {
    private final static String TAG = "ToggleButton";

    /**
     * Each list has one empty state set, which matches any state, so it applies its single color
     * whether the view is pressed, focused or disabled.
     */
    private static ColorStateList tintColorOn = new ColorStateList(new int[][] {new int[0]}, new int[] {0xFF8F8F8F});
    private static ColorStateList tintColorOff = new ColorStateList(new int[][] {new int[0]}, new int[] {0xFF4F4F4F});

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleButton view, boolean isChecked);
    }

    /**
     * At most one listener is held; setting another replaces it, and null stops notifications.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private boolean mChecked;

    private Drawable mButtonDrawable;
    private ColorStateList mButtonTintList = null;
    private boolean mHasButtonTint = false;
    private boolean mHasButtonBlendMode = false;

    public ToggleButton(Context context) {
        super(context);
        init(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so each instance starts unchecked with the off tint, whatever
     * the XML attributes say.
     */
    private void init (Context context) {
        setClickable(true);
        setBackgroundTintList(tintColorOff);
        mChecked = false;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already has does nothing: no tint change, no refresh and no
        // listener call.
        if (mChecked != checked) {
            mChecked = checked;
            if (checked) {
                setBackgroundTintList(tintColorOn);
            } else {
                setBackgroundTintList(tintColorOff);
            }
            // Updates the drawable state, which reaches drawableStateChanged below and re-states
            // the button drawable.
            refreshDrawableState();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable buttonDrawable = mButtonDrawable;
        if (buttonDrawable != null) {
            // Only the vertical bits of the gravity matter here. TOP and any other value keep y at
            // 0. For example, with a view height of 100 and a drawable height of 40, BOTTOM gives
            // y = 60 and CENTER_VERTICAL gives y = 30.
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = buttonDrawable.getIntrinsicHeight();
            final int width = buttonDrawable.getIntrinsicWidth();

            int y = 0;

            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }

            int buttonLeft = 0;
            int buttonRight = 0;

            // In RTL the drawable sits flush with the right edge. For example, with a width of 200
            // and a drawable width of 40 it spans 160 to 200; in LTR it spans 0 to 40.
            buttonLeft = (isLayoutRightToLeft() ? (getWidth() - width) : 0);
            buttonRight  = isLayoutRightToLeft() ? getWidth() : width;
            buttonDrawable.setBounds(buttonLeft, y, buttonRight, y + height);
            buttonDrawable.draw(canvas);

            final Drawable background = getBackground();
            if (background != null) {
                // Limits the background's touch hotspot to the drawable's rectangle, so feedback
                // such as a ripple is centered on it.
                background.setHotspotBounds(buttonLeft, y, buttonRight, y + height);
            }
        }
        // The text is drawn after the drawable, inside the padding widened by
        // getCompoundPaddingLeft and getCompoundPaddingRight.
        super.onDraw(canvas);
    }

    private boolean isLayoutRightToLeft() {
        return (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
    }

    @Override
    public boolean performClick() {
        // Toggling before super means any OnClickListener called from super already sees the new
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    public void setButtonDrawable(Drawable drawable) {
        if (mButtonDrawable != drawable) {
            // Detaches the old drawable so it can no longer invalidate or schedule animations on
            // this view.
            if (mButtonDrawable != null) {
                mButtonDrawable.setCallback(null);
                unscheduleDrawable(mButtonDrawable);
            }
            mButtonDrawable = drawable;

            if (drawable != null) {
                drawable.setCallback(this);
                drawable.setLayoutDirection(getLayoutDirection());
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                drawable.setVisible(getVisibility() == VISIBLE, false);
                // Makes the view at least as tall as the drawable.
                setMinHeight(drawable.getIntrinsicHeight());

                applyButtonTint();
            }
        }
    }

    private void applyButtonTint() {
        if (mButtonDrawable != null && (mHasButtonTint || mHasButtonBlendMode)) {
            // mutate lets the tint change this drawable without touching others that share its
            // constant state, and the field keeps the mutated instance.
            mButtonDrawable = mButtonDrawable.mutate();

            if (mHasButtonTint) {
                mButtonDrawable.setTintList(mButtonTintList);
            }
            if (mButtonDrawable.isStateful()) {
                mButtonDrawable.setState(getDrawableState());
            }
        }
    }

    public ColorStateList getButtonTintList() {
        return mButtonTintList;
    }

    public void setButtonTintList(ColorStateList tint) {
        mButtonTintList = tint;
        // The flag is set even for a null list, and applyButtonTint then passes null to
        // setTintList.
        mHasButtonTint = true;

        applyButtonTint();
    }

    public Drawable getButtonDrawable() {
        return mButtonDrawable;
    }

    @Override
    public int getCompoundPaddingLeft() {
        int offset = super.getCompoundPaddingLeft();
        final Drawable buttonDrawable = mButtonDrawable;
        // The drawable width goes to the start side only: left in LTR here, right in RTL in the
        // method below.
        if (!isLayoutRightToLeft() && buttonDrawable != null) {
            offset += buttonDrawable.getIntrinsicWidth();
        }
        return offset;
    }

    @Override
    public int getCompoundPaddingRight() {
        int offset = super.getCompoundPaddingRight();
        final Drawable buttonDrawable = mButtonDrawable;
        if (isLayoutRightToLeft() && buttonDrawable != null) {
            offset += buttonDrawable.getIntrinsicWidth();
        }
        return offset;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final Drawable buttonDrawable = mButtonDrawable;
        if (buttonDrawable != null && buttonDrawable.isStateful()) {
            // setState returns true only when the drawable's look changed, so a redraw is
            // requested only then.
            if (buttonDrawable.setState(getDrawableState())) {
                invalidateDrawable(buttonDrawable);
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (mButtonDrawable != null) {
            mButtonDrawable.setHotspot(x, y);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations and scheduled frames from the button drawable would be
        // rejected as coming from a drawable that is not the view's own.
        return super.verifyDrawable(who) || (who == mButtonDrawable);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mButtonDrawable != null) {
            mButtonDrawable.jumpToCurrentState();
        }
    }
}
