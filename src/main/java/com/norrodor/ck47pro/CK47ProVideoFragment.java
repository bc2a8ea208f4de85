package com.norrodor.ck47pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norrodor.cameralibrary.CamLibCharacteristics;
import com.norrodor.ck47pro.GL.CameraSurfaceRenderer;
import com.norrodor.ck47pro.app.CK47ProCameraFilters;
import com.norrodor.ck47pro.audio.CK47ProAudioMonitor;
import com.norrodor.ck47pro.dialogs.CK47ProErrorDialog;
import com.norrodor.ck47pro.encoder.CK47ProEncoderConfig;
import com.norrodor.ck47pro.encoder.CK47ProMediaAudioEncoder;
import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;
import com.norrodor.ck47pro.misc.CompareSizesByArea;
import com.norrodor.ck47pro.misc.VideoFragmentHandler;
import com.norrodor.ck47pro.sensors.SensorData;
import com.norrodor.ck47pro.video.views.HistogramGraphView;
import com.norrodor.ck47pro.video.views.LedBarLevel;
import com.norrodor.ck47pro.views.CK47ProAspectRatioView;
import com.norrodor.ck47pro.views.CK47ProAudioLevelView;
import com.norrodor.ck47pro.views.CK47ProGLTextureView;
import com.norrodor.ck47pro.views.CK47ProGridPatternView;
import com.norrodor.ck47pro.views.CK47ProLevelView;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

/**
 * The main screen, shown by CK47ProCameraActivity in activity_container. The renderer draws the
 * camera into the CK47ProGLTextureView; its SurfaceTexture reaches handleSetSurfaceTexture through
 * VideoFragmentHandler, and the stored camera is then opened with camera2 to preview into it. The
 * static methods act on the live instance.
 */
public class CK47ProVideoFragment extends Fragment implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CK47ProVideoFragment";

    private static CK47ProVideoFragment mInstance;

    private CK47ProTraySettings mAppSettings;
    private VideoFragmentHandler mHandler;
    private CK47ProEncoderConfig mEncoderConfig;
    private CK47ProCameraFilters mCameraFilters;
    private CK47ProGLTextureView mGLView;
    private CameraSurfaceRenderer mRenderer;

    private final Handler mCameraHandler = new Handler(Looper.getMainLooper());
    private SurfaceTexture mSurfaceTexture;
    private CamLibCharacteristics mCamera;
    private Size mPreviewSize;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mPreviewBuilder;
    private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
    };

    public static CK47ProVideoFragment getInstance() {
        if (mInstance == null) {
            mInstance = new CK47ProVideoFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        mAppSettings = new CK47ProTraySettings(requireActivity());
        mAppSettings.LoadSettings();

        mHandler = new VideoFragmentHandler(this);
        mEncoderConfig = new CK47ProEncoderConfig();
        mCameraFilters = new CK47ProCameraFilters();
        if (CK47ProTraySettings.getSettingsUseChromaAberrationFilter())
            mCameraFilters.addFilter(CK47ProCameraFilters.FILTERS.FILTER_CHROMA_ABERRATION);
        if (CK47ProTraySettings.getSettingsUseFocusPeakFilter())
            mCameraFilters.addFilter(CK47ProCameraFilters.FILTERS.FILTER_FOCUS_PEAK);
        if (CK47ProTraySettings.getSettingsUseZebrasFilter())
            mCameraFilters.addFilter(CK47ProCameraFilters.FILTERS.FILTER_ZEBRAS);
        mCameraFilters.addFilter(CK47ProTraySettings.getSettingsUseDisplayFix()
                ? CK47ProCameraFilters.FILTERS.ATTRIB_DISPLAY_FIX_ON : CK47ProCameraFilters.FILTERS.ATTRIB_DISPLAY_FIX_OFF);
        mCameraFilters.addFilter(CK47ProTraySettings.getSettingsVideoElements() == CK47ProTraySettings.VIDEO_ELEMENTS_NEAREST
                ? CK47ProCameraFilters.FILTERS.ATTRIB_NEAREST : CK47ProCameraFilters.FILTERS.ATTRIB_LINEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ck47pro_video_fragment, container, false);
        mGLView = view.findViewById(R.id.preview);
        mRenderer = new CameraSurfaceRenderer(mHandler, null, mEncoderConfig, mCameraFilters, requireActivity());
        mGLView.setRenderer(mRenderer);
        createAids(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mGLView.onResume();
        openCamera();
        startAids();
    }

    @Override
    public void onPause() {
        stopAids();
        closeCamera();
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.notifyPausing();
            }
        });
        mGLView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.invalidateHandler();
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * The renderer's SurfaceTexture (message 1 to VideoFragmentHandler). The camera previews into
     * it, and each frame it gets asks the view to draw.
     */
    public void handleSetSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
        mSurfaceTexture.setOnFrameAvailableListener(this);
        openCamera();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mGLView.requestRender();
    }

    /**
     * The stored camera: CAMERA_FRONT is the first front-facing camera, CAMERA_BACK1 and the extra
     * cameras count the others in camera id order. Any other index opens the first camera.
     */
    private static CamLibCharacteristics findStoredCamera(CamLibCharacteristics[] cameras) {
        int wanted = CK47ProTraySettings.getSettingsVideoCamera();
        int others = 0;
        for (CamLibCharacteristics camera : cameras) {
            boolean front = camera.LENS_FACING == CameraCharacteristics.LENS_FACING_FRONT;
            if (front ? wanted == CK47ProTraySettings.CAMERA_FRONT : ++others == wanted) {
                return camera;
            }
        }
        return cameras[0];
    }

    private void openCamera() {
        if (mSurfaceTexture == null || mCameraDevice != null || !isResumed()) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        CamLibCharacteristics[] cameras = CK47ProTools.getCameraInfo(activity);
        mCamera = (cameras == null) ? null : findStoredCamera(cameras);
        if (mCamera == null || mCamera.SCALER_STREAM_CONFIGURATION_MAP == null
                || mCamera.INFO_SUPPORTED_HARDWARE_LEVEL == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            new CK47ProErrorDialog().show(activity.getFragmentManager(), "error");
            return;
        }

        // The stored resolution is an index into the camera's video sizes, smallest first.
        Size[] sizes = mCamera.SCALER_STREAM_CONFIGURATION_MAP.getOutputSizes(MediaRecorder.class);
        Arrays.sort(sizes, new CompareSizesByArea());
        CK47ProTraySettings.setSettingsResolutionCurrentCameraId(CK47ProTraySettings.getSettingsVideoCamera());
        mPreviewSize = sizes[Math.max(0, Math.min(CK47ProTraySettings.getSettingsResolution(), sizes.length - 1))];
        mSurfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setCameraPreviewSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            }
        });

        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            manager.openCamera(mCamera.cameraID, mStateCallback, mCameraHandler);
        } catch (CameraAccessException | SecurityException e) {
            Log.e(TAG, "openCamera", e);
        }
    }

    private void closeCamera() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        mPreviewBuilder = null;
    }

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            try {
                Surface surface = new Surface(mSurfaceTexture);
                mPreviewBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                mPreviewBuilder.addTarget(surface);
                camera.createCaptureSession(Collections.singletonList(surface), mSessionCallback, mCameraHandler);
            } catch (CameraAccessException e) {
                Log.e(TAG, "createCaptureSession", e);
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            closeCamera();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.e(TAG, "camera error " + error);
            closeCamera();
        }
    };

    private final CameraCaptureSession.StateCallback mSessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            if (mCameraDevice == null) {
                return;
            }
            mSession = session;
            updatePreview();
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            Log.e(TAG, "capture session configuration failed");
        }
    };

    /**
     * Sends the request builder's current state as the repeating preview request.
     */
    private void updatePreview() {
        try {
            mSession.setRepeatingRequest(mPreviewBuilder.build(), mCaptureCallback, mCameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "setRepeatingRequest", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // J09-J11 aids: audio level, grid and aspect mask, level and histogram, from the stored settings.

    /** AspectDisplay 1 to 5 as width and height terms; 0 shows no mask. */
    private static final float[][] ASPECT_RATIOS = {{1, 1}, {4, 3}, {16, 9}, {1.85f, 1}, {2.39f, 1}};
    private static final long AUDIO_LEVEL_PERIOD_MS = 100;
    /** The rate SENSOR_DELAY_GAME asks for, used until two samples give the real one. */
    private static final float LEVEL_SAMPLE_FREQ = 50f;

    private CK47ProAudioMonitor mAudioMonitor;
    private CK47ProMediaAudioEncoder mRecordingAudio;
    private CK47ProAudioLevelView mAudioLevelView;
    private LedBarLevel mAudioLedBar;
    private CK47ProLevelView mLevelView;
    private SensorManager mSensorManager;
    private SensorData mLevelSample;
    private float[] mLevelGravity;
    private float[] mLevelRates = new float[3];
    private CK47ProTools.Quaternion mLevelQuaternion;
    private HistogramGraphView mHistogramView;
    private RenderScript mRenderScript;
    private ScriptC_histogram mHistogramScript;
    private Allocation[] mHistogramBins;
    private Allocation mHistogramFrame;
    private byte[] mHistogramPixels;

    /**
     * Shows the aids the settings ask for: the mask and the grid (framed by the mask when there is
     * one), the level, the audio level as the LED bar or the full bar that ShowAudioLevelType
     * names, and the histogram, which the renderer feeds after each frame.
     */
    private void createAids(View view) {
        CK47ProAspectRatioView mask = view.findViewById(R.id.aspect_mask);
        CK47ProGridPatternView grid = view.findViewById(R.id.grid_pattern);
        int aspect = CK47ProTraySettings.getSettingsAspectDisplay();
        if (aspect > 0 && aspect <= ASPECT_RATIOS.length) {
            float[] ratio = ASPECT_RATIOS[aspect - 1];
            mask.setaspect(ratio[0], ratio[1]);
            mask.setVisibility(View.VISIBLE);
            grid.setaspect(ratio[0], ratio[1]);
            grid.setuseaspect(true);
        }
        if (CK47ProTraySettings.getSettingsGridDisplay() > 0) {
            grid.setgrid(CK47ProTraySettings.getSettingsGridDisplay());
            grid.setlinewidth(CK47ProTraySettings.getSettingsGridWidth());
            grid.setVisibility(View.VISIBLE);
        }
        mLevelView = view.findViewById(R.id.level);
        if (CK47ProTraySettings.getShowLevel()) {
            mLevelView.setVisibility(View.VISIBLE);
        }
        mAudioLevelView = view.findViewById(R.id.audio_level);
        mAudioLedBar = view.findViewById(R.id.audio_led_bar);
        if (CK47ProTraySettings.getShowAudioLevel()) {
            mAudioMonitor = new CK47ProAudioMonitor(mEncoderConfig);
            int type = CK47ProTraySettings.getShowAudioLevelType();
            mAudioLedBar.setVisibility(type == CK47ProTraySettings.AUDIOLEVEL_LED_BAR ? View.VISIBLE : View.GONE);
            mAudioLevelView.setVisibility(type == CK47ProTraySettings.AUDIOLEVEL_FULL ? View.VISIBLE : View.GONE);
        }
        mHistogramView = view.findViewById(R.id.histogram);
        if (CK47ProTraySettings.getSettingsHistogramMode() != CK47ProTraySettings.HISTOGRAM_NONE) {
            mHistogramView.setMode(CK47ProTraySettings.getSettingsHistogramMode());
            mHistogramView.setVisibility(View.VISIBLE);
            mRenderer.setOnPostDraw(mHistogramDraw);
        }
    }

    private void startAids() {
        if (CK47ProTraySettings.getShowLevel()) {
            // Timestamp 0: no sample yet since resuming.
            mLevelSample = new SensorData(0, 0, 0, 0);
            mSensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
            mSensorManager.registerListener(mLevelListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            mSensorManager.registerListener(mLevelListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
        }
        if (mAudioMonitor != null) {
            if (mRecordingAudio == null) {
                startAudioMonitor();
            }
            mAudioLevelView.post(mAudioLevelTick);
        }
    }

    private void stopAids() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mLevelListener);
            mSensorManager = null;
        }
        if (mAudioMonitor != null) {
            mAudioLevelView.removeCallbacks(mAudioLevelTick);
            mAudioMonitor.stop();
        }
    }

    private void startAudioMonitor() {
        mAudioMonitor.start();
        if (CK47ProTraySettings.getListenAudioLevel()) {
            mAudioMonitor.startAudioMonitor();
        }
    }

    /**
     * The recording's audio encoder while it records, null once it stops: the level reads it, and
     * the monitor, which would hold the microphone too, runs only without it.
     */
    private void audioLevelFrom(CK47ProMediaAudioEncoder encoder) {
        mRecordingAudio = encoder;
        if (mAudioMonitor == null) {
            return;
        }
        if (encoder != null) {
            mAudioMonitor.stop();
            if (CK47ProTraySettings.getListenAudioLevel()) {
                encoder.startAudioMonitor();
            }
        } else if (isResumed()) {
            startAudioMonitor();
        }
    }

    private final Runnable mAudioLevelTick = new Runnable() {
        @Override
        public void run() {
            int level = (mRecordingAudio != null) ? mRecordingAudio.getMaxAmplitude() : mAudioMonitor.getMaxAmplitude();
            mAudioLevelView.setLevel(level);
            mAudioLedBar.setLevel(level);
            mAudioLevelView.postDelayed(this, AUDIO_LEVEL_PERIOD_MS);
        }
    };

    /**
     * Each accelerometer sample, low-passed, corrects the orientation that the gyroscope's rates
     * turn; the level shows its roll.
     */
    private final SensorEventListener mLevelListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                mLevelRates = event.values.clone();
                return;
            }
            mLevelGravity = CK47ProTools.lowPass(event.values.clone(), mLevelGravity, CK47ProTools.LOW_PASS_ALPHA);
            long last = mLevelSample.getTimestamp();
            float freq = (last == 0 || event.timestamp <= last) ? LEVEL_SAMPLE_FREQ
                    : 1f / ((event.timestamp - last) * CK47ProTools.NS2S);
            mLevelSample.setTimestamp(event.timestamp);
            mLevelQuaternion = CK47ProTools.computeQuaternionGA(mLevelQuaternion, freq,
                    (float) Math.toDegrees(mLevelRates[0]), (float) Math.toDegrees(mLevelRates[1]), (float) Math.toDegrees(mLevelRates[2]),
                    mLevelGravity[0], mLevelGravity[1], mLevelGravity[2]);
            mLevelView.setAngle((float) Math.toDegrees(CK47ProTools.computeRoll(mLevelQuaternion)));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Runs on the GL thread after each preview frame: the frame is read back and the histogram
     * script counts it in the stored mode; the view gets the counts.
     */
    private final CameraSurfaceRenderer.OnPostDraw mHistogramDraw = new CameraSurfaceRenderer.OnPostDraw() {
        @Override
        public void onPostDraw(GL10 gl, int width, int height) {
            if (mHistogramScript == null) {
                mRenderScript = RenderScript.create(mHistogramView.getContext());
                mHistogramScript = new ScriptC_histogram(mRenderScript);
                mHistogramBins = new Allocation[4];
                for (int i = 0; i < mHistogramBins.length; i++) {
                    mHistogramBins[i] = Allocation.createSized(mRenderScript, Element.I32(mRenderScript), 256);
                }
                mHistogramScript.bind_histogram_l(mHistogramBins[0]);
                mHistogramScript.bind_histogram_r(mHistogramBins[1]);
                mHistogramScript.bind_histogram_g(mHistogramBins[2]);
                mHistogramScript.bind_histogram_b(mHistogramBins[3]);
            }
            if (mHistogramFrame == null || mHistogramFrame.getType().getX() != width || mHistogramFrame.getType().getY() != height) {
                mHistogramFrame = Allocation.createTyped(mRenderScript, Type.createXY(mRenderScript, Element.U8_4(mRenderScript), width, height));
                mHistogramPixels = new byte[width * height * 4];
                mHistogramScript.set_bitmap(mHistogramFrame);
            }
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mHistogramPixels));
            mHistogramFrame.copyFrom(mHistogramPixels);

            final int mode = CK47ProTraySettings.getSettingsHistogramMode();
            if (mode <= CK47ProTraySettings.HISTOGRAM_RGB) {
                mHistogramScript.invoke_init_histogram_rgb();
                mHistogramScript.forEach_histogram_rgb(mHistogramFrame);
            } else {
                mHistogramScript.invoke_init_histogram_l();
                if (mode == CK47ProTraySettings.HISTOGRAM_LUMINANCE) {
                    mHistogramScript.forEach_histogram_luminance(mHistogramFrame);
                } else if (mode == CK47ProTraySettings.HISTOGRAM_BRIGHTNESS) {
                    mHistogramScript.forEach_histogram_brightness(mHistogramFrame);
                } else {
                    mHistogramScript.forEach_histogram_intensity(mHistogramFrame);
                }
            }
            final int[][] bins = new int[mHistogramBins.length][256];
            for (int i = 0; i < bins.length; i++) {
                mHistogramBins[i].copyTo(bins[i]);
            }
            mHistogramView.post(new Runnable() {
                @Override
                public void run() {
                    if (mode <= CK47ProTraySettings.HISTOGRAM_RGB) {
                        mHistogramView.setHistogram(bins[1], CK47ProTraySettings.HISTOGRAM_RED);
                        mHistogramView.setHistogram(bins[2], CK47ProTraySettings.HISTOGRAM_GREEN);
                        mHistogramView.setHistogram(bins[3], CK47ProTraySettings.HISTOGRAM_BLUE);
                    } else {
                        mHistogramView.setHistogram(bins[0], mode);
                    }
                    mHistogramView.invalidate();
                }
            });
        }
    };

    /**
     * Back leaves the app.
     */
    public static void onBackPressed() {
        if (mInstance != null && mInstance.getActivity() != null) {
            if (CK47ProTraySettings.getSettingsSendLogOnExit()) {
                CK47ProTools.SendLogcatMail(mInstance.getActivity(), false);
            }
            mInstance.getActivity().finish();
        }
    }

    /**
     * Enter and the volume keys. With UseHardwareKeys off they return false, so the system handles
     * them.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return mInstance != null && CK47ProTraySettings.getSettingsUseHardwareKeys();
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        return mInstance != null && CK47ProTraySettings.getSettingsUseHardwareKeys();
    }
}
