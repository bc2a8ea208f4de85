/*
 * Checks the main screen's aids: the audio level, the spirit level, the grid with its aspect mask,
 * and the histogram. Each aid is turned on by a stored setting written before AppLauncher.launch.
 * The last test checks that with the settings off, every aid is hidden and no sensor listener,
 * audio monitor or post-draw hook is running. Native graphics mode makes draw render a view into a
 * real bitmap, so the pixel colours of the mask and grid can be asserted. After each test, any
 * launched controller is paused, stopped and destroyed, and the AudioRecord source is cleared.
 */
package com.norrodor.ck47pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norrodor.ck47pro.GL.CameraSurfaceRenderer;
import com.norrodor.ck47pro.audio.CK47ProAudioMonitor;
import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;
import com.norrodor.ck47pro.video.views.HistogramGraphView;
import com.norrodor.ck47pro.views.CK47ProAudioLevelView;
import com.norrodor.ck47pro.views.CK47ProGridPatternView;
import com.norrodor.ck47pro.views.CK47ProLevelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The main screen's aids, each shown and fed when its setting is on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenAidsTest {

    /**
     * The colour of the mask's bars: black with alpha 0xDF.
     */
    private static final int MASK = 0xDF000000;

    /**
     * The store each test writes its settings to before launching the screen.
     */
    private CK47ProTraySettings mSettings;

    @Before
    public void firstRunDone() {
        // Cleared so close only tears down a controller launched by this test.
        AppLauncher.controller = null;
        AppLauncher.acceptedAndGranted();
        mSettings = new CK47ProTraySettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        if (AppLauncher.controller != null) {
            // Pausing saves the settings on a thread: it ends before the next test writes its own.
            AppLauncher.await(() -> AppLauncher.controller.pause().stop().destroy());
        }
        // Clears the AudioRecord source so a later test's recorder does not read this test's
        // samples.
        ShadowAudioRecord.clearSource();
    }

    private static View aid(Activity activity, int id) {
        return ((AppCompatActivity) activity).findViewById(id);
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the given size, so single pixels can be read
     * back.
     */
    private static Bitmap draw(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theMicrophoneMovesTheAudioLevelAndListensThroughUntilPause() throws InterruptedException {
        mSettings.put(CK47ProTraySettings.KEY_SETTINGSSHOWAUDIOLEVEL, true);
        // The full meter type shows the audio level view and keeps the LED bar hidden, as asserted
        // below.
        mSettings.put(CK47ProTraySettings.KEY_SETTINGSSHOWAUDIOLEVELTYPE, CK47ProTraySettings.AUDIOLEVEL_FULL);
        mSettings.put(CK47ProTraySettings.KEY_SETTINGSLISTENAUDIOLEVEL, true);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Every sample is -16384, half of the 16-bit full scale of 32768, so the level
                // should settle at 16384/32768 = 0.5.
                Arrays.fill(buffer, offset, offset + size, (short) -16384);
                return size;
            }
        });
        Activity activity = AppLauncher.launch();
        CK47ProAudioLevelView level = (CK47ProAudioLevelView) aid(activity, R.id.audio_level);
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals(View.GONE, aid(activity, R.id.audio_led_bar).getVisibility());

        // Polls up to 50 times. Each round sleeps 20 ms of real time so the monitor thread can
        // read, then runs 100 ms of looper time so its posted update lands. The loop stops as soon
        // as the level leaves zero.
        for (int i = 0; i < 50 && (double) ReflectionHelpers.getField(level, "mLevel") == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(0.5, (double) ReflectionHelpers.getField(level, "mLevel"), 1e-9);
        Object task = ReflectionHelpers.getStaticField(CK47ProAudioMonitor.class, "recorderTask");
        // With listening on, the monitor's recorder task is not muted.
        assertFalse((boolean) ReflectionHelpers.callInstanceMethod(task, "isMuted"));

        AppLauncher.await(AppLauncher.controller::pause);
        // Pausing the screen stops the audio monitor.
        assertFalse(CK47ProAudioMonitor.isRecording());
    }

    @Test
    public void theSensorsTurnTheLevelUntilPause() {
        mSettings.put(CK47ProTraySettings.KEY_SETTINGSSHOWLEVEL, true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The gyroscope is also registered, but only accelerometer events are sent.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Activity activity = AppLauncher.launch();
        CK47ProLevelView level = (CK47ProLevelView) aid(activity, R.id.level);
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals(activity.getColor(R.color.accent), level.getLevelColor());

        // Gravity split evenly between y and z. The magnitude is sqrt(2 × 6.93²), about 9.80 m/s².
        float[] tilted = {0f, 6.93f, 6.93f};
        // The event gets a copy, so tilted still holds the values sent when the expected angle is
        // computed below.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(tilted.clone()).setTimestamp(1_000_000L).build());

        // The expected roll comes from the app's own quaternion and roll helpers, applied to the
        // same accelerometer values.
        CK47ProTools.Quaternion q = CK47ProTools.computeQuaternionGA(null, 50f, 0f, 0f, 0f, tilted[0], tilted[1], tilted[2]);
        float expected = (float) Math.toDegrees(CK47ProTools.computeRoll(q));
        // Makes sure the tilt gives a real angle, so the check below cannot pass at an untouched
        // zero.
        assertTrue(expected > 0.1f);
        assertEquals(expected, level.getAngle(), 1e-4f);

        AppLauncher.await(AppLauncher.controller::pause);
        // Pausing unregisters every sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void theGridAndMaskFrameAnNTo1Ratio() {
        // Grid 2 is the crosshair, and aspect display 5 is the 2.39:1 frame that the pixel checks
        // below measure.
        mSettings.put(CK47ProTraySettings.KEY_SETTINGSGRIDDISPLAY, 2);
        mSettings.put(CK47ProTraySettings.KEY_SETTINGSGRIDWIDTH, CK47ProTraySettings.LINE_WIDTH_THIN);
        mSettings.put(CK47ProTraySettings.KEY_SETTINGSASPECTDISPLAY, 5);
        Activity activity = AppLauncher.launch();
        View mask = aid(activity, R.id.aspect_mask);
        CK47ProGridPatternView grid = (CK47ProGridPatternView) aid(activity, R.id.grid_pattern);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getgrid());
        assertEquals(CK47ProTraySettings.LINE_WIDTH_THIN, grid.getlinedwidth(), 0f);

        // 2.39:1 on 1920x1080: an 803 px high frame, 138 px bars above and below.
        Bitmap masked = draw(mask, 1920, 1080);
        // Worked out: 1920 / 2.39 ≈ 803 rows of frame, and (1080 − 803) / 2 ≈ 138 rows of bar. Row
        // 137 is inside the top bar, rows 139 and 940 are inside the frame, and row 943 is inside
        // the bottom bar. The edge rows around 138 and 941 are not checked.
        assertEquals(MASK, masked.getPixel(960, 137));
        assertEquals(0, masked.getPixel(960, 139));
        assertEquals(0, masked.getPixel(960, 940));
        assertEquals(MASK, masked.getPixel(960, 943));
        // The crosshair's horizontal line runs through the middle of that frame, its vertical one
        // stops at the frame's edges.
        Bitmap crossed = draw(grid, 1920, 1080);
        // Opaque white at the centre, where both lines cross.
        assertEquals(0xFFFFFFFF, crossed.getPixel(960, 540));
        // Row 150 is inside the frame, whose top edge is near 138, so the vertical line is drawn
        // there.
        assertEquals(0xFFFFFFFF, crossed.getPixel(960, 150));
        // Row 120 is inside the top bar, where the vertical line is not drawn.
        assertEquals(0, crossed.getPixel(960, 120));
    }

    @Test
    public void aFrameDifferingInOneTermIsStillCropped() {
        // 16:9 on a 20:9 screen (2400x1080): the frame leaves 240 px on each side.
        CK47ProGridPatternView grid = new CK47ProGridPatternView(RuntimeEnvironment.getApplication());
        grid.setgrid(2);
        // The frame's height matches the screen's: 1080 × 16 / 9 = 1920 wide, out of 2400.
        grid.setaspect(16, 9);
        grid.setuseaspect(true);
        Bitmap crossed = draw(grid, 2400, 1080);
        // x = 300 is inside the frame, so the horizontal line is drawn.
        assertEquals(0xFFFFFFFF, crossed.getPixel(300, 540));
        // x = 200 is in the 240 px left margin, where nothing is drawn.
        assertEquals(0, crossed.getPixel(200, 540));
    }

    @Test
    public void theHistogramRunsOverEachFrameAsFarAsRenderScript() {
        // The histogram mode alone turns the histogram on.
        mSettings.put(CK47ProTraySettings.KEY_SETTINGSHISTOGRAMMODE, CK47ProTraySettings.HISTOGRAM_LUMINANCE);
        Activity activity = AppLauncher.launch();
        HistogramGraphView histogram = (HistogramGraphView) aid(activity, R.id.histogram);
        assertEquals(View.VISIBLE, histogram.getVisibility());
        assertEquals(CK47ProTraySettings.HISTOGRAM_LUMINANCE, histogram.getMode());

        // With the histogram on, the renderer holds a post-draw hook that is run for each frame.
        CameraSurfaceRenderer renderer = ReflectionHelpers.getField(AppLauncher.mainScreen(activity), "mRenderer");
        CameraSurfaceRenderer.OnPostDraw postDraw = ReflectionHelpers.getField(renderer, "mPostDraw");
        // The host refuses to load a script: the frame goes no further than the script's creation.
        UnsupportedOperationException refused = assertThrows(UnsupportedOperationException.class, () -> postDraw.onPostDraw(null, 640, 480));
        // Checking the top frame's class ties the refusal to ScriptC itself rather than to an
        // earlier call inside the hook.
        assertEquals("android.renderscript.ScriptC", refused.getStackTrace()[0].getClassName());
    }

    @Test
    public void withTheSettingsOffNoAidIsShownOrRun() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is present, so an empty listener list shows the level was never
        // started, not that it had no sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity activity = AppLauncher.launch();
        // With the default settings, each of the six aids is gone.
        for (int id : new int[]{R.id.aspect_mask, R.id.grid_pattern, R.id.level, R.id.audio_level, R.id.audio_led_bar, R.id.histogram}) {
            assertEquals(View.GONE, aid(activity, id).getVisibility());
        }
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertFalse(CK47ProAudioMonitor.isRecording());
        CameraSurfaceRenderer renderer = ReflectionHelpers.getField(AppLauncher.mainScreen(activity), "mRenderer");
        // No post-draw hook is set, so no histogram work is done per frame.
        assertNull(ReflectionHelpers.getField(renderer, "mPostDraw"));
    }
}
