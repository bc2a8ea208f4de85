/*
 * Keeps a toast message on screen for a chosen time by showing it again every 1750 ms from a
 * background thread. All settings live in static fields, so constructors, setters and the static
 * entry points edit one shared state, and the most recently built instance is the one shown. The
 * text-based showTime and showtime methods record the activity and gravity, resolve the layout and
 * text ids, and take or inflate a view. They then start a worker that posts to the UI thread a
 * freshly built Toasted with white text and optional 180 degree rotation, posts its show, and
 * sleeps. The loop ends when elapsed time passes the duration, where one is given, or when the
 * shared exit flag is set.
 */
package com.norrodor.Toasted;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

@SuppressWarnings("unused")
public class Toasted extends Toast {
    /**
     * Copied from the rotate180 argument so the UI-thread runnables can read it; being static, a
     * later showtime call changes it for loops already running.
     */
    private static boolean local_rotate180;

    @SuppressWarnings("FieldCanBeLocal")
    private static String TAG = Toasted.class.getSimpleName();

    private static TextView textView;

    /**
     * Every constructor assigns itself here, and the loops rebuild it each pass, so showtime(long,
     * View) shows whichever instance came last.
     */
    private static Toasted internal_toast;

    /**
     * Supplies the context for inflating, runOnUiThread, colour lookup and the per-pass
     * constructors, so it must be set before any showtime call that takes no activity.
     */
    private static Activity staticActivity;

    /**
     * Millisecond values on the scale of the duration argument; SHORT_DELAY of 2000, for example,
     * stops after two passes, since the first ends near 1750, which is not above 2000, and the
     * second near 3500.
     */
    public static final int EPOCHTIME_DELAY = 60000;
    public static final int QUADTIME_DELAY  = 14000;
    public static final int DOUBLETIME_DELAY  = 7000;
    public static final int LONG_DELAY      = 3500;
    public static final int MEDIUM_DELAY    = 2750;
    public static final int SHORT_DELAY     = 2000;

    private static int local_x;

    /**
     * Passed into each per-pass constructor, which copies it into localgravity; the showTime
     * overloads set it, choosing TOP over BOTTOM when rotate180 is true unless a gravity is given.
     */
    private static int mGravity = Gravity.BOTTOM;

    private static LayoutInflater layoutInflater;

    /**
     * Applied through setGravity together with local_x and local_y; a value of 0 skips setGravity
     * and keeps the toast's default placement.
     */
    private static int localgravity = Gravity.BOTTOM;

    private static int local_y;

    private static String local_text = "";

    /**
     * Zero means unset; the text-based showtime methods replace 0 with the default toast layout,
     * and the replacement persists for later calls.
     */
    private static int layout_id;

    private static int text_id;

    private static View view;

    /**
     * Volatile so a write from another thread is seen by the worker; starting any showtime resets
     * it to false, and setting it true stops every running loop at its next check.
     */
    private static volatile boolean bExit;

    /**
     * Each constructor writes static fields, so constructing a second Toasted also changes the
     * settings the first one uses.
     */
    public Toasted(@NonNull android.app.Activity activity) {
        super(activity);
        staticActivity = activity;
        internal_toast = this;
    }

    public Toasted(@NonNull android.app.Activity activity, int gravity) {
        super(activity);
        staticActivity = activity;
        localgravity = gravity;
        internal_toast = this;
    }

    public Toasted(@NonNull android.app.Activity activity, int gravity, int xoffset, int yoffset) {
        super(activity);
        staticActivity = activity;
        localgravity = gravity;
        local_x = xoffset;
        local_y = yoffset;
        internal_toast = this;
    }

    public Toasted(@NonNull android.app.Activity activity, int gravity, int xoffset, int yoffset, @NonNull String text) {
        super(activity);
        staticActivity = activity;
        localgravity = gravity;
        local_x = xoffset;
        local_y = yoffset;
        local_text = text;
        internal_toast = this;
    }

    public Toasted(@NonNull android.app.Activity activity, int gravity, int xoffset, int yoffset, @NonNull SpannableString text) {
        super(activity);
        staticActivity = activity;
        localgravity = gravity;
        local_x = xoffset;
        local_y = yoffset;
        local_text = text.toString();
        internal_toast = this;
    }

    public Toasted(@NonNull android.app.Activity activity, int gravity, int xoffset, int yoffset, @NonNull String text, int layout_id, int text_id) {
        super(activity);
        staticActivity = activity;
        Toasted.layout_id = layout_id;
        Toasted.text_id = text_id;
        localgravity = gravity;
        local_x = xoffset;
        local_y = yoffset;
        local_text = text;
        internal_toast = this;
    }

    public void setToastGravity(int gravity) {
        localgravity = gravity;
    }

    public void setToastOffset(int xoffset, int yoffset) {
        local_x = xoffset;
        local_y = yoffset;
    }

    public void setToastXOffset(int xoffset) {
        local_x = xoffset;
    }

    public void setToastYOffset(int yoffset) {
        local_y = yoffset;
    }

    public void setToastText(String text) {
        local_text = text;
    }

    public void setToastLayoutID(int id) {
        layout_id = id;
    }

    public void setToastTextID(int id) {
        text_id = id;
    }

    /**
     * Shows the current internal_toast every 1750 ms from a new thread, so a Toasted must have
     * been constructed before this is called; show is called on the worker itself, not posted to
     * the UI thread.
     */
    public static void showtime(final long duration, View v) {
        // The length on screen comes from the repeat loop below, not from this value.
        internal_toast.setDuration(Toast.LENGTH_SHORT);
        if (localgravity != 0) {
            internal_toast.setGravity(localgravity, local_x, local_y);
        }
        if (v != null) {
            internal_toast.setView(v);
        }
        // Reset before the thread starts so an earlier setExit(true) does not end this loop at
        // once.
        bExit = false;
        Thread thread;
        thread = new Thread() {
            long elapsed = 0;
            public void run() {
                try {
                    while (true) {
                        // Elapsed is real time, at least 1750 ms per pass. With duration 3500 the
                        // passes end near 1750 and 3500, and the loop stops once the sum goes past
                        // 3500, giving two shows, or three if the timing is exact.
                        if (elapsed > duration) {
                            break;
                        }
                        long start = System.currentTimeMillis();
                        internal_toast.show();
                        sleep(1750);
                        elapsed += System.currentTimeMillis() - start;
                        if (bExit) {
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
        };
        thread.start();
    }

    public static void setActivity(Activity a) {
        staticActivity = a;
    }

    public static void showTime(@NonNull AppCompatActivity activity, final long duration, @NonNull Object appVizWindow, String message, int gravity, final boolean rotate180) {
        // @NonNull is not enforced at run time, so a null activity is rejected here with
        // IllegalArgumentException before any shared state changes.
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        mGravity = gravity;
        staticActivity = activity;
        // The Object is cast to View; a non-View throws ClassCastException, while null passes the
        // cast and makes the callee inflate the default layout.
        showtime(duration, (View)appVizWindow, message, rotate180);
    }

    public static void showTime(@NonNull Activity activity, final long duration, @NonNull Object appVizWindow, String message, int gravity, final boolean rotate180) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        mGravity = gravity;
        staticActivity = activity;
        showtime(duration, (View)appVizWindow, message, rotate180);
    }

    public static void showtime(@NonNull Activity activity, final long duration, @NonNull View appVizWindow, String message, int gravity, final boolean rotate180) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        staticActivity = activity;
        mGravity = gravity;
        showtime(duration, appVizWindow, message, rotate180);
    }

    public static void showTime(@NonNull Activity activity, final long duration, String message, final boolean rotate180) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // Without an explicit gravity, rotated text sits at the top and unrotated text at the
        // bottom.
        mGravity = Gravity.BOTTOM;
        if (rotate180) {
            mGravity = Gravity.TOP;
        }
        staticActivity = activity;
        showtime(duration, null, message, rotate180);
    }

    public static void showTime(@NonNull AppCompatActivity activity, final long duration, @NonNull Object appVizWindow, String message, final boolean rotate180) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        mGravity = Gravity.BOTTOM;
        if (rotate180) {
            mGravity = Gravity.TOP;
        }
        staticActivity = activity;
        showtime(duration, (View)appVizWindow, message, rotate180);
    }

    public static void showTime(@NonNull Activity activity, final long duration, @NonNull Object appVizWindow, String message, final boolean rotate180) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        mGravity = Gravity.BOTTOM;
        if (rotate180) {
            mGravity = Gravity.TOP;
        }
        staticActivity = activity;
        showtime(duration, (View)appVizWindow, message, rotate180);
    }

    public static void showtime(@NonNull Activity activity, final long duration, @NonNull View appVizWindow, String message, final boolean rotate180) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        mGravity = Gravity.BOTTOM;
        if (rotate180) {
            mGravity = Gravity.TOP;
        }
        staticActivity = activity;
        showtime(duration, appVizWindow, message, rotate180);
    }

    public static void showtime(@NonNull Activity activity, final long duration, String message, final boolean rotate180) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        mGravity = Gravity.BOTTOM;
        if (rotate180) {
            mGravity = Gravity.TOP;
        }
        staticActivity = activity;
        showtime(duration, null, message, rotate180);
    }

    /**
     * Same setup as the duration variant below, but with no time limit: it repeats every 1750 ms
     * until setExit(true) is called, checking the flag before each pass.
     */
    public static void showtime(View v, String text, final boolean rotate180) {
        local_rotate180 = rotate180;

        final Thread thread;

        // Checked on each call, so ids set by the last constructor or setter take precedence over
        // these defaults.
        if (layout_id == 0) layout_id = R.layout.toast_transient;
        if (text_id == 0) text_id = R.id.message;

        // A given view is used as is; otherwise one view is inflated with no parent and reused by
        // every pass of this loop.
        if (v != null) {
            view = v;
        }
        else {
            layoutInflater = (LayoutInflater) staticActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(layout_id, null);
        }

        local_text = text;

        bExit = false;
        thread = new Thread() {
            long elapsed = 0;
            public void run() {
                try {
                    while (true) {
                            if (bExit) {
                                break;
                            }
                        // The two runnables are posted in order to the UI thread's queue, so the
                        // toast is fully configured before show runs on it.
                        staticActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // A fresh Toasted each pass, built on the UI thread; its
                                // constructor resets local_x and local_y to 0 and localgravity to
                                // mGravity, so offsets set earlier through setters do not reach
                                // these toasts.
                                internal_toast = new Toasted(staticActivity, mGravity, 0, 0);
                                if (view != null) {
                                    textView = view.findViewById(text_id);
                                    internal_toast.setView(view);
                                    // When rotated, localgravity is forced to TOP after the
                                    // constructor has set it, overriding mGravity for this pass.
                                    if (local_rotate180) {
                                        view.setRotation(180);
                                        textView.setRotation(180);
                                        localgravity = Gravity.TOP;
                                    }
                                }
                                internal_toast.setDuration(Toast.LENGTH_SHORT);
                                if (localgravity != 0) {
                                    internal_toast.setGravity(localgravity, local_x, local_y);
                                }
                                // Read from local_text on every pass, so setToastText changes the
                                // message on the next show; the colour is always the white colour
                                // resource.
                                textView.setText(local_text);
                                int color = ContextCompat.getColor(staticActivity, R.color.white);
                                textView.setTextColor(color);
                            }
                        });

                        long start = System.currentTimeMillis();

                        staticActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                internal_toast.show();
                            }
                        });

                        sleep(1750);

                        elapsed += System.currentTimeMillis() - start;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Time-limited version of the loop above: the worker checks elapsed against duration before
     * each pass and the exit flag after each pause.
     */
    public static void showtime(final long duration, View v, String text, final boolean rotate180) {
        local_rotate180 = rotate180;

        final Thread thread;

        if (layout_id == 0) layout_id = R.layout.toast_transient;
        if (text_id == 0) text_id = R.id.message;

        if (v != null) {
            view = v;
        }
        else {
            layoutInflater = (LayoutInflater) staticActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(layout_id, null);
        }

        local_text = text;

        bExit = false;
        thread = new Thread() {
            long elapsed = 0;
            public void run() {
                // Looper.prepare gives the worker thread its own queue. The looper is quit just
                // before Looper.loop at the end, so the thread finishes after the last show.
                Looper.prepare();
                try {
                    while (true) {
                        if (elapsed > duration) {
                            break;
                        }

                        staticActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                internal_toast = new Toasted(staticActivity, mGravity, 0, 0);
                                if (view != null) {
                                    textView = view.findViewById(text_id);
                                    internal_toast.setView(view);
                                    if (local_rotate180) {
                                        view.setRotation(180);
                                        textView.setRotation(180);
                                        localgravity = Gravity.TOP;
                                    }
                                }
                                internal_toast.setDuration(Toast.LENGTH_SHORT);
                                if (localgravity != 0) {
                                    internal_toast.setGravity(localgravity, local_x, local_y);
                                }
                                textView.setText(local_text);
                                textView.setTextColor(ContextCompat.getColor(staticActivity, R.color.white));
                            }
                        });

                        long start = System.currentTimeMillis();

                        staticActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                internal_toast.show();
                            }
                        });

                        sleep(1750);

                        elapsed += System.currentTimeMillis() - start;
                        // Checked after the pause, so setExit(true) still lets the pass already
                        // shown run its full 1750 ms.
                        if (bExit) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        thread.start();
    }

    /**
     * Reads and writes go to the static flag, so any instance can stop loops started through any
     * other.
     */
    public boolean getExit() {
        return bExit;
    }

    public void setExit(boolean exit) {
        bExit = exit;
    }
}
