/*
 * Shows elapsed time as text on a 100 ms handler loop and fires two listener callbacks. start and
 * stop set mStarted, the window callbacks set mVisible, and updateRunning posts or removes the
 * tick message only when "started and visible" changes, so ticking happens only while both hold.
 * Each tick formats now minus mBase in one of two modes: real elapsed time, optionally with
 * tenths, or a time-lapse playback clock that counts captured frames. A separate wall-clock
 * trigger, armed by setStartTime and setEndTimeOffset, calls the trigger listener once when the
 * sum of the two passes.
 */
package com.norrodor.ck47pro.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

@RemoteViews.RemoteView
public class CK47ProChronometer extends AppCompatTextView {
    private static final String TAG = "CK47ProChronometer";
    /**
     * Start point on the SystemClock.elapsedRealtime scale; every displayed time is measured from
     * it, so a base taken from another clock gives meaningless text.
     */
    private long mBase;
    private boolean mStarted;
    /**
     * Latch for the wall-clock trigger; setBase, resetTrigger and both trigger setters clear it,
     * and the tick loop or stop sets it.
     */
    private boolean mTriggered;
    private boolean mVisible;
    private boolean mRunning;
    private boolean mLogged;
    private boolean mTimeLapsed = false;
    /**
     * Seconds of real time per captured time-lapse frame; it is a divisor in updateText, so zero
     * throws ArithmeticException once time-lapse mode draws.
     */
    private int mTimeLapseInterval = 1;
    private long mTimeLapseSeconds = 0;
    /**
     * Frames counted toward the next playback second; it wraps to 0 on reaching mTimeLapseFPS.
     */
    private long mTimeLapseIntervalFrames = 0;
    private int mTimeLapseFPS = 24;
    /**
     * Each instance keeps its own setting, and init sets it to false.
     */
    private boolean mUseDeciSecond;
    private String mDefaultFormat = "%02d:%02d:%02d";
    private String mDeciSecondFormat = "%02d:%02d:%02d.%d";

    private long mEndTrigger;
    private long mStartTrigger;
    /**
     * Interval index seen by the previous time-lapse update; a change in it means one more frame.
     */
    private long lastSeconds = 0;

    private OnChronometerTickListener mOnChronometerTickListener;

    private OnChronometerTriggerTimeListener mOnChronometerTriggerTimeListener;

    /**
     * The only message code the handler posts, so removeMessages(TICK_WHAT) cancels the pending
     * tick.
     */
    private static final int TICK_WHAT = 2;

    public CK47ProChronometer(Context context) {
        this(context, null, 0);
    }

    public CK47ProChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CK47ProChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starting at now makes the view first read 00:00:00.
     */
    private void init() {
        mBase = SystemClock.elapsedRealtime();
        updateText(mBase);
        mUseDeciSecond = false;
    }

    public void useDeciSeconds(boolean usedecisec) {
        mUseDeciSecond = usedecisec;
    }

    public void useTimeLapse(boolean timelapsed) {
        mTimeLapsed = timelapsed;
    }

    public void setTimeLapseFPS(int fps) {
        mTimeLapseFPS = fps;
    }

    public void setTimeLapseInterval(int interval) {
        mTimeLapseInterval = interval;
    }

    /**
     * Also resets the time-lapse counters and sets FPS back to 24, so setTimeLapseFPS must be
     * called after setBase, and after stop, which calls it, to keep another rate.
     */
    public void setBase(long base) {
        mTriggered = false;
        mBase = base;
        // The frame count restarts at 1: the encoder writes its first time-lapse frame at once.
        mTimeLapseIntervalFrames = 1;
        mTimeLapseFPS = 24;
        mTimeLapseSeconds = 0;
        lastSeconds = 0;
        dispatchChronometerTick();
        updateText(SystemClock.elapsedRealtime());
    }

    public long getBase() {
        return mBase;
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mOnChronometerTickListener = listener;
    }

    public OnChronometerTickListener getOnChronometerTickListener() {
        return mOnChronometerTickListener;
    }

    public void setOnChronometerTriggerTimeListener(OnChronometerTriggerTimeListener listener) {
        mOnChronometerTriggerTimeListener = listener;
    }

    public OnChronometerTriggerTimeListener getOnChronometerTriggerTimeListener() {
        return mOnChronometerTriggerTimeListener;
    }

    /**
     * Ticking begins only once the window is also visible; mVisible stays false until
     * onWindowVisibilityChanged reports VISIBLE.
     */
    public void start() {
        mStarted = true;
        updateRunning();
    }

    /**
     * Disarms the trigger with -1 values and latches it, cancels the tick, then rebases at now so
     * the display returns to zero.
     */
    public void stop() {
        mStarted = false;
        mTriggered = true;
        mStartTrigger = -1;
        mEndTrigger = -1;
        updateRunning();
        long base = SystemClock.elapsedRealtime();
        setBase(base);
        updateText(base);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mVisible = false;
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    /**
     * Each handled tick redraws, notifies and reposts itself 100 ms later, forming the loop
     * updateRunning starts; once mStarted is false it does nothing, which ends the loop.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message m) {
            if (mStarted) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();

                sendMessageDelayed(Message.obtain(this, TICK_WHAT), 100);

                // The trigger compares System.currentTimeMillis, the wall clock, with start plus
                // offset, unlike the display, which uses elapsedRealtime. Start 1,000,000 and
                // offset 5,000 fire on the first tick after wall time 1,005,000.
                if (!mTriggered) {
                    if (System.currentTimeMillis() > (mStartTrigger + mEndTrigger)) {
                        mTriggered = true;
                    }
                }

                // The positive-sum test keeps the disarmed -1/-1 state and the initial 0/0 from
                // firing; dispatch resets both to -1, giving a sum of -2, so the callback fires
                // once per arming.
                if (mTriggered) {
                    if ( (mStartTrigger + mEndTrigger) > 0 ) {
                        dispatchChronometerTriggeredTime();
                    }
                }
            }
        }
    };

    private void updateText(long now) {
        String text = null;
        // elapsed counts whole capture intervals; each new interval adds a frame, and every
        // mTimeLapseFPS frames add one shown second. With interval 2 and 24 FPS after setBase
        // (frames 1), 23 more intervals, 46 s of real time, reach 24 frames and show 00:00:01.
        if ( mTimeLapsed ) {
            long elapsed = (now - mBase) / (mTimeLapseInterval * 1000);
            if (lastSeconds != elapsed) {
                mTimeLapseIntervalFrames = mTimeLapseIntervalFrames + 1;
            }
            if (mTimeLapseIntervalFrames >= mTimeLapseFPS) {
                mTimeLapseIntervalFrames = 0;
                mTimeLapseSeconds = mTimeLapseSeconds + 1;
            }
            long seconds = mTimeLapseSeconds;
            int hours = (int) (seconds / (60 * 60));
            int minutes = (int) ((seconds % (60 * 60)) / 60);
            int secs = (int) (seconds % 60);

            text = String.format(Locale.US, mDefaultFormat, hours, minutes, secs);
            lastSeconds = elapsed;
        } else {
            // elapsed time in milliseconds
            long elapsedMillis = now - mBase;
            int hours = (int) (elapsedMillis / (1000 * 60 * 60));
            int minutes = (int) ((elapsedMillis % (1000 * 60 * 60)) / (1000 * 60));
            int secs = (int) ((elapsedMillis % (1000 * 60)) / 1000);

            if (mUseDeciSecond) {
                int tenths = (int) ((elapsedMillis % 1000) / 100);

                text = String.format(Locale.US, mDeciSecondFormat, hours, minutes, secs, tenths);

            } else {
                text = String.format(Locale.US, mDefaultFormat, hours, minutes, secs);
            }
        }
        if ( text != null ) {
            setText(text);
        }
    }

    /**
     * Acts only when the running state changes, so repeated start calls or visibility events post
     * no duplicate ticks; the first tick is drawn at once, not after 100 ms.
     */
    private void updateRunning() {
        boolean running = mVisible && mStarted;
        if (running != mRunning) {
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), 100);
            } else {
                mHandler.removeMessages(TICK_WHAT);
            }
            mRunning = running;
        }
    }

    void dispatchChronometerTick() {
        if (mOnChronometerTickListener != null) {
            mOnChronometerTickListener.onChronometerTick(this);
        }
    }

    void dispatchChronometerTriggeredTime() {
        if (mOnChronometerTriggerTimeListener != null) {
            mOnChronometerTriggerTimeListener.onChronometerTriggerTime(this);
        }
        // Disarms the trigger after notifying; see the sum check in the tick loop.
        mStartTrigger = -1;
        mEndTrigger = -1;
    }

    public interface OnChronometerTickListener {
        void onChronometerTick(CK47ProChronometer chronometer);
    }

    public interface OnChronometerTriggerTimeListener {
        void onChronometerTriggerTime(CK47ProChronometer chronometer);
    }

    /**
     * Clears only the latch; the trigger times stay as they are, so after a dispatch, which set
     * them to -1, nothing fires until new times are set.
     */
    public void resetTrigger() {
        this.mTriggered = false;
    }

    public void setStartTime( long starttime ) {
        mTriggered = false;
        mStartTrigger = starttime;
    }

    public void setEndTimeOffset( long endtime ) {
        mTriggered = false;
        mEndTrigger = endtime;
    }
}
