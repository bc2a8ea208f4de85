/*
 * Drives recording from the main screen under Robolectric and checks what it leaves behind: the
 * saved file's name and bytes, the formats of the muxer's tracks, the chronometer, the hardware
 * keys, the back key and the geotag. The camera session, codec and muxer are replaced by
 * PhoneStandIn's shadows, and every AudioRecord reads the shared sound. Setup resets all of these
 * before each test. mainScreen empties the save folder, so recordedFile can expect exactly one
 * file. Encoding runs off the main thread, so tests wait on the sound's latches and on
 * Muxer.finished rather than assuming the work is done.
 */
package com.norrodor.ck47pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norrodor.ck47pro.misc.CK47ProTraySettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import app.gps.GpsLocator;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Recording from the main screen. Robolectric's MediaMuxer writes the samples it is given to the
 * file as they are, so the file shows what the tracks carried; the video encoder's input surface
 * gets no frames here (no EGL), so its track carries its format only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneStandIn.Session.class, PhoneStandIn.Codec.class, PhoneStandIn.Muxer.class})
public class RecordingTest {

    // The one sound source for every AudioRecord in a test. A test counts down its open latch to
    // let sound through, waits on fed until it has been read, and compares bytes with the saved
    // file.
    private final PhoneStandIn.Sound sound = new PhoneStandIn.Sound(3, (short) 0);

    @Before
    public void phone() {
        // The fragment keeps a static instance. Clearing it makes each launch build its own
        // fragment instead of reusing one tied to an earlier test's application.
        ReflectionHelpers.setStaticField(CK47ProVideoFragment.class, "mInstance", null);
        AppLauncher.acceptedAndGranted();
        PhoneStandIn.install();
        PhoneStandIn.encoders();
        // Tests read the muxer's static tracks, location and finished latch, so these are reset
        // before each test records anything.
        PhoneStandIn.Muxer.reset();
        // Every AudioRecord created during the test reads from the same sound, whichever audio
        // source it asks for.
        ShadowAudioRecord.setSourceProvider(record -> sound);
    }

    /** Launches the main screen with the preview running and an empty save folder. */
    private static Activity mainScreen() {
        Activity activity = AppLauncher.openCamera();
        // the system shows the window, so its views (the chronometer) run
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Runs the work that showing the window posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears files left in the save folder so recordedFile sees only this test's recording. A
        // null listing skips the loop.
        File[] old = saveFolder().listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        return activity;
    }

    private static File saveFolder() {
        return new File(CK47ProTraySettings.getSettingsSaveLocation());
    }

    // Fails unless the save folder holds exactly one file, then returns it.
    private static File recordedFile() {
        File[] files = saveFolder().listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    // Returns the first track whose MIME type matches, or null if the muxer was given no such
    // track.
    private static Map<String, Object> track(String mime) {
        for (Map<String, Object> track : PhoneStandIn.Muxer.tracks) {
            if (mime.equals(track.get(MediaFormat.KEY_MIME))) return track;
        }
        return null;
    }

    @Test
    public void recordControlRecordsTheFileAndStopFinishesIt() throws Exception {
        Activity activity = mainScreen();
        TextView chronometer = activity.findViewById(R.id.chronometer);

        // The file exists right after this click, before any sound has been let through.
        activity.findViewById(R.id.record_button).performClick();
        // the stored settings: time lapse (30 fps, interval 1) at the preview size, with sound
        File file = recordedFile();
        // The name encodes the mode prefix, digits, the 640x480 size and the two numbers 30 and 1.
        assertTrue(file.getName(), file.getName().matches("TL_VID_\\d+_640x480_30_1\\.mp4"));
        // Sound is let through only after the name check, then the test waits until the encoder
        // has read it.
        sound.open.countDown();
        assertTrue(sound.fed.await(10, TimeUnit.SECONDS));
        // 30 seconds of looper time move the chronometer by only one second in this time-lapse
        // mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("00:00:01", chronometer.getText().toString());

        activity.findViewById(R.id.record_button).performClick();
        // The second click stops the recording. The latch is counted when the muxer finishes,
        // which happens off the main thread.
        assertTrue(PhoneStandIn.Muxer.finished.await(10, TimeUnit.SECONDS));
        Map<String, Object> video = track(MediaFormat.MIMETYPE_VIDEO_AVC);
        assertEquals(640, video.get(MediaFormat.KEY_WIDTH));
        assertEquals(480, video.get(MediaFormat.KEY_HEIGHT));
        assertEquals(30, video.get(MediaFormat.KEY_FRAME_RATE));
        // 20000000 bits per second, that is 20 Mbit/s.
        assertEquals(20000000, video.get(MediaFormat.KEY_BIT_RATE));
        Map<String, Object> audio = track(MediaFormat.MIMETYPE_AUDIO_AAC);
        assertEquals(44100, audio.get(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(2, audio.get(MediaFormat.KEY_CHANNEL_COUNT));
        // 44.1 kHz, two channels, 96 kbit/s.
        assertEquals(96000, audio.get(MediaFormat.KEY_BIT_RATE));
        // The video track carried only its format, so the file holds exactly the sound's bytes in
        // the order they were fed.
        assertArrayEquals(sound.bytes.toByteArray(), Files.readAllBytes(file.toPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Once the recording has stopped, the chronometer is back at zero.
        assertEquals("00:00:00", chronometer.getText().toString());
        // No geotag is given to the muxer unless the use-location setting is on.
        assertNull(PhoneStandIn.Muxer.location);
    }

    @Test
    public void highSpeedSlowMotionPlaysTheHighSpeedCaptureAtTheStoredRate() throws Exception {
        // The settings are written before mainScreen so the screen starts in high-speed mode.
        CK47ProTraySettings settings = new CK47ProTraySettings(RuntimeEnvironment.getApplication());
        settings.put(CK47ProTraySettings.KEY_SETTINGSUSETIMELAPSECAMERA, false);
        settings.put(CK47ProTraySettings.KEY_SETTINGSUSEHIGHSPEEDCAMERA, true);
        settings.put(CK47ProTraySettings.KEY_SETTINGSHIGHSPEEDFPS0, 120);
        Activity activity = mainScreen();

        // The recording starts and stops at once. The test only needs the track's format, not any
        // samples.
        activity.findViewById(R.id.record_button).performClick();
        activity.findViewById(R.id.record_button).performClick();

        assertTrue(PhoneStandIn.Muxer.finished.await(10, TimeUnit.SECONDS));
        assertTrue(recordedFile().getName().matches("HS_VID_\\d+_640x480_120\\.mp4"));
        // the stored slow motion mode, RECORDING_HSV_SLOMO_60
        Map<String, Object> video = track(MediaFormat.MIMETYPE_VIDEO_AVC);
        // A frame rate of 60 for a 120 fps capture plays back at 60/120, which is half speed.
        assertEquals(60, video.get(MediaFormat.KEY_FRAME_RATE));
        assertEquals(120, video.get(MediaFormat.KEY_CAPTURE_RATE));
    }

    @Test
    public void withHardwareKeysOnAKeyStartsAndStopsARecordingWithoutSoundWhenTheMicrophoneIsOff() throws Exception {
        CK47ProTraySettings settings = new CK47ProTraySettings(RuntimeEnvironment.getApplication());
        // Hardware keys on and microphone off are stored before launch.
        settings.put(CK47ProTraySettings.KEY_SETTINGSUSEHARDWAREKEYS, true);
        settings.put(CK47ProTraySettings.KEY_USEMICROPHONE, false);
        Activity activity = mainScreen();

        // Both halves of the volume-up press are consumed, and together they start a recording
        // whose file exists at once.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        File file = recordedFile();
        // Releasing enter stops the recording.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));

        assertTrue(PhoneStandIn.Muxer.finished.await(10, TimeUnit.SECONDS));
        // With the microphone off, only the video track is added.
        assertEquals(1, PhoneStandIn.Muxer.tracks.size());
        assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, PhoneStandIn.Muxer.tracks.get(0).get(MediaFormat.KEY_MIME));
        // Zero bytes, because the video track gets no samples here and there is no audio track.
        assertEquals(0, file.length());
    }

    @Test
    public void withHardwareKeysOffTheKeysAreLeftToTheSystem() {
        Activity activity = mainScreen();

        // With the default settings, the volume keys are not consumed, so the system can handle
        // them.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));

        // No recording was started by the volume keys.
        assertEquals(0, saveFolder().listFiles().length);
    }

    @Test
    public void backStopsARecordingInsteadOfLeaving() throws Exception {
        Activity activity = mainScreen();
        activity.findViewById(R.id.record_button).performClick();

        // Back during a recording only stops it: the muxer finishes and the activity is not
        // finishing.
        activity.onBackPressed();

        assertTrue(PhoneStandIn.Muxer.finished.await(10, TimeUnit.SECONDS));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withUseLocationTheRecordingIsGeotagged() throws Exception {
        // The setting, the permissions and the last known GPS location are set before launch.
        new CK47ProTraySettings(RuntimeEnvironment.getApplication()).put(CK47ProTraySettings.KEY_SETTINGSUSELOCATION, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity activity = mainScreen();

        activity.findViewById(R.id.record_button).performClick();

        // The coordinates reach the muxer as degrees times 10,000 in whole numbers: 48.8584 gives
        // 488584 and 2.2945 gives 22945. The location is set when recording starts, before the
        // stop.
        assertArrayEquals(new int[]{488584, 22945}, PhoneStandIn.Muxer.location);
        activity.findViewById(R.id.record_button).performClick();
        assertTrue(PhoneStandIn.Muxer.finished.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aSecondLocatorsListenerUpdatesItsOwnCoordinates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The first locator's listener is created and dropped. Its only role is to exist, so the
        // second listener must update the second locator and not the first.
        new GpsLocator(Robolectric.setupActivity(Activity.class)).createLocationListener(locationManager);
        GpsLocator second = new GpsLocator(Robolectric.setupActivity(Activity.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8584);

        second.createLocationListener(locationManager).onLocationChanged(here);

        // latitudeText holds the latitude as Location.convert writes it in decimal degrees.
        assertEquals(Location.convert(48.8584, Location.FORMAT_DEGREES), second.latitudeText);
    }
}
