/*
 * Builds fake hardware for Robolectric tests of the camera and recording code. backCamera fills a
 * CameraCharacteristics through its shadow, and install registers it as camera "0". Session, Codec
 * and Muxer are shadows, applied when a test lists them in @Config, and keep what the app sent
 * them in static fields that tests read and reset. encoders registers pass-through codecs. Sound
 * is an AudioRecord source whose open latch the test releases and whose fed latch signals that the
 * last read has passed.
 */
package com.norrodor.ck47pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.util.Range;
import android.util.Size;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the phone's hardware under Robolectric: one back camera with the characteristics
 * the app reads (hardware level, video sizes, AE/AF/AWB modes, exposure, ISO, focus and zoom ranges,
 * flash, stabilization, edge and noise reduction modes).
 */
public final class PhoneStandIn {

    /**
     * Listed for the PRIVATE format, which covers surface outputs such as a preview or encoder
     * surface.
     */
    public static final Size[] VIDEO_SIZES = {new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)};

    private PhoneStandIn() {
    }

    public static CameraCharacteristics backCamera() {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : VIDEO_SIZES) {
            map.addOutputSize(ImageFormat.PRIVATE, size);
        }
        ShadowCameraCharacteristics shadow = shadowOf(cc);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        // A 4000 by 3000 array, the rectangle that zoom crops are taken from.
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        // AE modes off and on; AF off, auto and continuous video; AWB off, auto, incandescent and
        // daylight.
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{0, 1});
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{0, 1, 3});
        shadow.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{0, 1, 2, 5});
        // Exposure 100 µs to 200 ms and ISO 100 to 3200 are the ends that the shutter and ISO dial
        // reach.
        shadow.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100_000L, 200_000_000L));
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
        // Minimum focus distance 10 and hyperfocal distance 0.2 are the ends of the focus dial; a
        // max digital zoom of 8 is the zoom dial's end.
        shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        // 0, 1 and 2 are backward compatible, manual sensor and manual post-processing; without
        // manual sensor the app hides the ISO and shutter controls.
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{0, 1, 2});
        // The key lists every camera reports; this stand-in lists none.
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_REQUEST_KEYS, new int[0]);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_RESULT_KEYS, new int[0]);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CHARACTERISTICS_KEYS, new int[0]);
        // Tone map modes 0 to 2 are contrast curve, fast and high quality, and edge and noise
        // reduction modes are off, fast and high quality; stabilization lists off and on for both
        // kinds.
        shadow.set(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES, new int[]{0, 1, 2});
        shadow.set(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS, 64);
        shadow.set(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE, 0.2f);
        // One AF region is allowed, so a touch-focus tap can send a region.
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, new int[]{0, 1});
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, new int[]{0, 1});
        shadow.set(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES, new int[]{0, 1, 2});
        shadow.set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, new int[]{0, 1, 2});
        return cc;
    }

    /** Registers the back camera as camera "0". */
    public static void install() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", backCamera());
    }

    /** The camera's capture session, keeping the repeating request and the single capture it was last given. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        /**
         * Static so a test can read them without a handle on the session; tests clear them before
         * each run.
         */
        public static CaptureRequest repeating;
        public static CaptureRequest captured;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            repeating = request;
            // Returns 1 as the sequence id; the callback is never invoked.
            return 1;
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            captured = request;
            return 1;
        }
    }

    /** Registers the phone's AVC and AAC encoders; both hand their input on unchanged. */
    public static void encoders() {
        // 4096-byte input and output buffers; the converter copies each input buffer to the output
        // unchanged.
        ShadowMediaCodec.CodecConfig unchanged = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, unchanged);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, unchanged);
    }

    /** The encoders: an encoder fed through its input surface ends its stream when told to. */
    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected void signalEndOfInputStream() {
            // An encoder fed through an input surface gets no queued buffers from the app, so this
            // waits for a free input buffer (a timeout of −1 waits indefinitely) and queues an
            // empty one flagged end of stream.
            codec.queueInputBuffer(codec.dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    /** The muxer, keeping the formats of the tracks, the geotag and whether the file is finished. */
    @Implements(MediaMuxer.class)
    public static class Muxer extends ShadowMediaMuxer {
        public static final List<Map<String, Object>> tracks = new CopyOnWriteArrayList<>();
        /** Latitude and longitude in 1/10000 degree. */
        public static int[] location;
        public static CountDownLatch finished;

        /**
         * Must run before any muxer stops: finished starts null, and nativeStop counts it down.
         */
        public static void reset() {
            tracks.clear();
            location = null;
            finished = new CountDownLatch(1);
        }

        @Implementation
        protected static int nativeAddTrack(long nativeObject, String[] keys, Object[] values) {
            // The track's format is kept as a key-to-value map before the call goes on to the base
            // shadow, which returns the track index.
            Map<String, Object> format = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                format.put(keys[i], values[i]);
            }
            tracks.add(format);
            return ShadowMediaMuxer.nativeAddTrack(nativeObject, keys, values);
        }

        @Implementation
        protected static void nativeSetLocation(long nativeObject, int latitude, int longitude) {
            location = new int[]{latitude, longitude};
        }

        @Implementation
        protected static void nativeStop(long nativeObject) {
            ShadowMediaMuxer.nativeStop(nativeObject);
            // Counted down after the base stop, so a test awaiting finished sees the stop already
            // done.
            finished.countDown();
        }
    }

    /** The microphone: once open, a number of full reads of rising samples, then nothing. */
    public static final class Sound implements ShadowAudioRecord.AudioRecordSource {
        public final CountDownLatch open = new CountDownLatch(1);
        public final CountDownLatch fed = new CountDownLatch(1);
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int reads;
        private short next;

        public Sound(int reads, short first) {
            this.reads = reads;
            next = first;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
            // Until the test counts open down, each read returns 0 samples.
            if (open.getCount() > 0) return 0;
            // After the last full read, each further read counts fed down and returns 0.
            if (reads == 0) {
                fed.countDown();
                return 0;
            }
            reads--;
            // Each sample is one more than the previous, wrapping within the short range, and is
            // also written to bytes low byte first: 0x0102 gives 0x02 then 0x01.
            for (int i = 0; i < size; i++, next++) {
                data[offset + i] = next;
                bytes.write(next & 0xff);
                bytes.write((next >> 8) & 0xff);
            }
            return size;
        }
    }
}
