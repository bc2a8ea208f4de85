/*
 * Shows a message toast over and over for about a requested time, using a Toast subclass whose
 * state is all static and so shared by every instance and call. showText and showWithView choose
 * top or bottom placement, store the activity and hand off to showToast. That method picks the
 * toast view, either the one passed in or one inflated from the toast layout, and starts a worker
 * thread. On each pass the worker builds and positions a new toast on the UI thread, shows it,
 * then sleeps until the time is used up or the cancelled flag is set.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class CustomToast extends Toast {
    private static View toastView;
    private static TextView messageView;
    private static CustomToast currentToast;
    private static Activity activity;
    private static LayoutInflater layoutInflater;

    private static String message = "";
    private static boolean cancelled;

    private static int layoutResId;
    private static int textViewId;

    private static int xOffset;
    private static int yOffset;
    private static int gravity = Gravity.BOTTOM;

    private static int pendingGravity = Gravity.BOTTOM;
    private static boolean upsideDown;

    /**
     * The fields written here are static, so each new instance resets the gravity and offsets for
     * all toasts and becomes currentToast.
     */
    public CustomToast(Activity activity, int gravity, int xOffset, int yOffset) {
        super(activity);
        this.activity = activity;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        currentToast = this;
    }

    /**
     * nextToastView must be a View, or the cast in the call below throws ClassCastException;
     * upsideDown picks Gravity.TOP, otherwise Gravity.BOTTOM is kept.
     */
    public static void showWithView(final Activity activity, final long durationMs, final Object nextToastView, final String messageText, boolean upsideDown) {
        if( activity == null ) {
            throw new IllegalArgumentException( "activity == null" );
        }

        // determine gravity
        pendingGravity = Gravity.BOTTOM;
        if( upsideDown ) {
            pendingGravity = Gravity.TOP;
        }

        CustomToast.activity = activity;
        showToast( durationMs, (View) nextToastView, messageText, upsideDown );
    }

    public static void showText(final Activity activity, final long durationMs, final String messageText, boolean upsideDown) {
        if( activity == null ) {
            throw new IllegalArgumentException( "activity == null" );
        }

        // determine gravity
        pendingGravity = Gravity.BOTTOM;
        if( upsideDown ) {
            pendingGravity = Gravity.TOP;
        }

        CustomToast.activity = activity;
        showToast( durationMs, null, messageText, upsideDown );
    }

    /**
     * The static activity must already be set, as showText and showWithView do, because the
     * inflate step and the worker thread both use it.
     */
    public static void showToast(final long durationMs, View nextToastView, final String messageText, boolean upsideDown) {
        // process toast view
        CustomToast.upsideDown = upsideDown;
        // A zero id counts as unset and is filled once from the resource holder classes, then kept
        // for later calls.
        if( layoutResId == 0 ) {
            layoutResId = ToastLayoutId.toastLayout;
        }
        if( textViewId == 0 ) {
            textViewId = MessageTextId.messageText;
        }
        // A view passed in is reused as it is; otherwise a fresh one is inflated with no parent.
        if( nextToastView != null ) {
            toastView = nextToastView;
        } else {
            layoutInflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            toastView = layoutInflater.inflate( layoutResId, null );
        }

        // run toast in separate thread
        final long durationMax = durationMs;

        message  = messageText;
        cancelled = false;
        Thread thread = new Thread() {
            long elapsed = 0;

            public void run() {
                Looper.prepare();

                try {
                    // Each pass takes about 1750 ms, so durationMs 3000 gives two toasts (about
                    // 1750, then about 3500, which is over 3000), and durationMs 0 still gives one
                    // because 0 <= 0.
                    while( elapsed <= durationMax ) {
                        activity.runOnUiThread( new Runnable() {
                            public void run() {
                                // build new toast
                                currentToast = new CustomToast( activity, pendingGravity, 0, 0 );

                                // validate toast view
                                if( toastView != null ) {
                                    // set text view
                                    messageView = (TextView) toastView.findViewById( textViewId );
                                    currentToast.setView( toastView );

                                    // optionally, display upside down
                                    if( CustomToast.upsideDown ) {
                                        // The view and its text are both turned 180 degrees for a
                                        // viewer holding the device upside down.
                                        toastView.setRotation( 180f );
                                        messageView.setRotation( 180f );
                                        gravity = Gravity.TOP;
                                    }
                                }

                                // set duration
                                currentToast.setDuration( Toast.LENGTH_SHORT );

                                // update layout position
                                if( gravity != 0 ) {
                                    // A gravity of 0 leaves the toast at its default position.
                                    currentToast.setGravity( gravity, xOffset, yOffset );
                                }

                                // update message after inflating toast layout
                                messageView.setText( message );
                                messageView.setTextColor( ContextCompat.getColor( activity, TextColorId.textColor ) );
                            }
                        } );

                        // Timing starts after the build is posted, so elapsed mostly measures the
                        // sleep below.
                        long startTimeMs = System.currentTimeMillis();

                        // show toast
                        activity.runOnUiThread( new Runnable() {
                            public void run() {
                                currentToast.show();
                            }
                        } );

                        // pause while toast lingers on screen
                        sleep( 1750 );


                        elapsed += (System.currentTimeMillis() - startTimeMs);
                        // A set cancelled flag ends the loop after the current toast has been
                        // shown.
                        if( cancelled ) {
                            break;
                        }
                    }
                } catch( Exception e ) {
                    e.printStackTrace();
                }

                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        thread.start();
    }

}
