package com.norrodor.ck47pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.norrodor.ck47pro.misc.CK47ProTraySettings;
import com.norrodor.ck47pro.misc.VideoFragmentHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Plays the system's part for the tests and the start: launches the manifest's launcher activity
 * and then each of this app's activities that the showing one starts, until none is started.
 */
public final class AppLauncher {

    /** The controller of the activity last started, to pause or stop it. */
    public static ActivityController<? extends Activity> controller;

    private AppLauncher() {
    }

    /** The state after a first run: EULA and privacy accepted, the three permissions granted. */
    public static void acceptedAndGranted() {
        Application app = RuntimeEnvironment.getApplication();
        CK47ProTraySettings settings = new CK47ProTraySettings(app);
        settings.put(CK47ProTraySettings.KEY_EULAACCEPTED, true);
        settings.put(CK47ProTraySettings.KEY_PRIVACYACCEPTED, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app as the phone's launcher would and returns the activity that ends up showing. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the app and hands the renderer's SurfaceTexture to the main screen, which opens the camera. */
    public static Activity openCamera() {
        Activity activity = launch();
        handOffSurfaceTexture(mainScreen(activity));
        return activity;
    }

    /** The main screen's fragment in the camera activity. */
    public static CK47ProVideoFragment mainScreen(Activity activity) {
        return (CK47ProVideoFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    /** What the renderer does once its GL surface exists: message 1 carries its SurfaceTexture. */
    public static void handOffSurfaceTexture(CK47ProVideoFragment fragment) {
        new VideoFragmentHandler(fragment).obtainMessage(VideoFragmentHandler.MSG_SET_SURFACE_TEXTURE, new SurfaceTexture(0)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and resumes the activity that the intent names, then follows what it starts. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            return follow(activity);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and moves on to the app activity last started, if any. */
    public static Activity follow(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        Intent own = null;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                own = next;
            }
        }
        return own == null ? current : start(own);
    }

    /**
     * Presses the view as a user would, waits for what the press hands to other threads, lets the
     * app's delayed steps run and follows what it starts.
     */
    public static Activity click(Activity activity, int viewId) {
        await(() -> activity.findViewById(viewId).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return follow(activity);
    }

    /** Runs the work and waits for the threads it started (the settings store saves on its own). */
    public static void await(Runnable work) {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        work.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                try {
                    thread.join(10_000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
