/*
 * Runs the camera screen. openCamera is called from onResume and from handleSetSurfaceTexture, and
 * it only proceeds once both the texture and the resumed state exist. The device, then the
 * session, then the video profile, the manual-control wrappers and the scene settings are built in
 * that order, all on one shared request builder. Recording fills the shared encoder config, starts
 * a muxer with its encoders, and hands the video encoder to the renderer on the GL thread. The
 * level, audio meter and histogram aids start and stop with the lifecycle and read the stored
 * settings.
 */
package com.norrodor.ck47pro;

import android.app.Activity;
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
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import app.gps.GpsLocator;

import com.norrodor.cameralibrary.CamLibCharacteristics;
import com.norrodor.cameralibrary.CamLibExposure;
import com.norrodor.cameralibrary.CamLibFocus;
import com.norrodor.cameralibrary.CamLibISO;
import com.norrodor.cameralibrary.CamLibWhiteBalance;
import com.norrodor.cameralibrary.CamLibZoom;
import com.norrodor.ck47pro.GL.CameraSurfaceRenderer;
import com.norrodor.ck47pro.app.CK47ProCameraFilters;
import com.norrodor.ck47pro.app.SliderProgressHandlers;
import com.norrodor.ck47pro.audio.CK47ProAudioMonitor;
import com.norrodor.ck47pro.camera.CK47ProEdgeMode;
import com.norrodor.ck47pro.camera.CK47ProFocus;
import com.norrodor.ck47pro.camera.CK47ProLight;
import com.norrodor.ck47pro.camera.CK47ProNoiseReduction;
import com.norrodor.ck47pro.camera.CK47ProStabilization;
import com.norrodor.ck47pro.camera.CK47ProVideoProfile;
import com.norrodor.ck47pro.dialogs.CK47ProErrorDialog;
import com.norrodor.ck47pro.dialogs.CK47ProTMFileDialog;
import com.norrodor.ck47pro.encoder.CK47ProEncoderConfig;
import com.norrodor.ck47pro.encoder.CK47ProMediaAudioEncoder;
import com.norrodor.ck47pro.encoder.CK47ProMediaMuxer;
import com.norrodor.ck47pro.encoder.CK47ProMediaVideoEncoder;
import com.norrodor.ck47pro.misc.CK47ProDebug;
import com.norrodor.ck47pro.misc.CK47ProTools;
import com.norrodor.ck47pro.misc.CK47ProTraySettings;
import com.norrodor.ck47pro.misc.CompareSizesByArea;
import com.norrodor.ck47pro.misc.VideoFragmentHandler;
import com.norrodor.ck47pro.sensors.SensorData;
import com.norrodor.ck47pro.video.views.HistogramGraphView;
import com.norrodor.ck47pro.video.views.LedBarLevel;
import com.norrodor.ck47pro.views.CK47ProAspectRatioView;
import com.norrodor.ck47pro.views.CK47ProAudioLevelView;
import com.norrodor.ck47pro.views.CK47ProChronometer;
import com.norrodor.ck47pro.views.CK47ProGLTextureView;
import com.norrodor.ck47pro.views.CK47ProGridPatternView;
import com.norrodor.ck47pro.views.CK47ProLevelView;
import com.norrodor.ck47pro.views.CK47ProRotarySlider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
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

    /**
     * Set by getInstance and onCreate. It is cleared in onDestroy only while it still points to
     * that fragment, and every static entry point reads it.
     */
    private static CK47ProVideoFragment mInstance;

    /**
     * Loaded in onCreate and saved in onPause and setVideoProfile. Other reads go through the
     * static CK47ProTraySettings getters, so the load must come before them.
     */
    private CK47ProTraySettings mAppSettings;
    /**
     * Passed to the renderer, which delivers the SurfaceTexture through it. It is invalidated in
     * onDestroy.
     */
    private VideoFragmentHandler mHandler;
    /**
     * One config object shared by the renderer, the audio monitor and the encoders.
     * setUpEncoderConfig refills it before each recording.
     */
    private CK47ProEncoderConfig mEncoderConfig;
    /**
     * Filled only in onCreate and shared with the renderer and every video encoder, so a filter
     * setting changed later reaches them only after the fragment is created again.
     */
    private CK47ProCameraFilters mCameraFilters;
    private CK47ProGLTextureView mGLView;
    private CameraSurfaceRenderer mRenderer;

    /**
     * Runs on the main looper, so camera, session and capture-result callbacks run on the same
     * thread as the lifecycle methods and the click handlers that read these fields.
     */
    private final Handler mCameraHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the renderer delivers it; openCamera waits for it.
     */
    private SurfaceTexture mSurfaceTexture;
    private CamLibCharacteristics mCamera;
    /**
     * Used for both the preview buffers and the recorded video size.
     */
    private Size mPreviewSize;
    /**
     * Non-null from onOpened until closeCamera. openCamera checks it so a second call does not
     * open the device again.
     */
    private CameraDevice mCameraDevice;
    /**
     * Set in onConfigured. The UI handlers test it for null to ignore input before a session
     * exists or after it closes.
     */
    private CameraCaptureSession mSession;
    /**
     * The one builder that every controller wrapper edits and resends, so settings made by one
     * control stay in the requests sent by the others.
     */
    private CaptureRequest.Builder mPreviewBuilder;
    /**
     * Keeps the latest TotalCaptureResult, which the white balance and tint handlers read.
     */
    private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            mLastResult = result;
        }
    };

    /**
     * A new main screen for the activity's container; it becomes the live instance. A restarted
     * activity gets its own, while the old one may not be destroyed yet.
     */
    public static CK47ProVideoFragment getInstance() {
        mInstance = new CK47ProVideoFragment();
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system does not pass through getInstance, so it registers
        // itself here.
        mInstance = this;
        mAppSettings = new CK47ProTraySettings(requireActivity());
        // Loaded before the filter choices below read the settings.
        mAppSettings.LoadSettings();

        mHandler = new VideoFragmentHandler(this);
        mEncoderConfig = new CK47ProEncoderConfig();
        mCameraFilters = new CK47ProCameraFilters();
        // The three optional filters each follow their own setting. The two attribute pairs are
        // either-or, so exactly one attribute of each pair is added.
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
        view.findViewById(R.id.tone_curve).setOnClickListener(mToneCurveClick);
        view.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireActivity(), CK47ProAppInfoActivity.class)
                        .putExtra("CK47AppInfoActivityFlag", CK47ProAppInfoActivity.INFO_DIALOG_ABOUT));
            }
        });
        // The manual controls set a touch listener on mGLView, and createAids hooks the histogram
        // into mRenderer, so both must already exist here.
        setUpRecording(view);
        setUpManualControls(view);
        createAids(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mGLView.onResume();
        // On the first resume the texture may not exist yet; handleSetSurfaceTexture then opens
        // the camera once it arrives.
        openCamera();
        startAids();
    }

    @Override
    public void onPause() {
        // Settings are saved first. The sensors and audio stop next, and the camera is closed
        // before the GL view pauses.
        mAppSettings.SaveSettings();
        stopAids();
        closeCamera();
        // notifyPausing touches renderer state, so it is queued to run on the GL thread rather
        // than called here.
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
        // An older fragment destroyed after a newer one was created leaves the newer live instance
        // in place.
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
        // Covers a resume that happened before the texture arrived.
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
        // Front cameras never advance the count because the ternary skips ++others for them. E.g.
        // with cameras back, front, back and wanted 2 (not CAMERA_FRONT), the second back camera
        // matches. cameras must hold at least one entry for the fallback.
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
        // Both onResume and handleSetSurfaceTexture call this; only the call that finds the
        // texture present, no device and the fragment resumed goes on.
        if (mSurfaceTexture == null || mCameraDevice != null || !isResumed()) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        // Camera info is read again on each open, and the stabilization control reads mCameras as
        // well.
        mCameras = CK47ProTools.getCameraInfo(activity);
        CK47ProDebug.cameraInfo(activity, mCameras);
        mCamera = (mCameras == null) ? null : findStoredCamera(mCameras);
        // A missing stream map or a LEGACY hardware level shows the error dialog, and no device is
        // opened.
        if (mCamera == null || mCamera.SCALER_STREAM_CONFIGURATION_MAP == null
                || mCamera.INFO_SUPPORTED_HARDWARE_LEVEL == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            new CK47ProErrorDialog().show(activity.getFragmentManager(), "error");
            return;
        }

        // The stored resolution is an index into the camera's video sizes, smallest first.
        Size[] sizes = mCamera.SCALER_STREAM_CONFIGURATION_MAP.getOutputSizes(MediaRecorder.class);
        // Ascending by area, so a larger stored index means a larger size.
        Arrays.sort(sizes, new CompareSizesByArea());
        // Records which camera the stored resolution index refers to.
        CK47ProTraySettings.setSettingsResolutionCurrentCameraId(CK47ProTraySettings.getSettingsVideoCamera());
        // The stored index is clamped into the list: 7 with five sizes picks index 4, and a
        // negative index picks 0.
        mPreviewSize = sizes[Math.max(0, Math.min(CK47ProTraySettings.getSettingsResolution(), sizes.length - 1))];
        // The camera writes frames into the texture at this size.
        mSurfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        // The renderer's size is set on the GL thread.
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setCameraPreviewSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            }
        });

        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The open completes asynchronously in mStateCallback on the main handler.
            manager.openCamera(mCamera.cameraID, mStateCallback, mCameraHandler);
        } catch (CameraAccessException | SecurityException e) {
            Log.e(TAG, "openCamera", e);
        }
    }

    private void closeCamera() {
        // The session is closed before its device. Nulling all three fields lets openCamera run
        // again and makes the UI handlers ignore input.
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
            // The open can finish after onPause already ran closeCamera, which never saw this
            // device, so it is closed here.
            if (!isResumed()) {
                camera.close();
                return;
            }
            mCameraDevice = camera;
            try {
                // The renderer's texture is the only output. The builder must target a surface in
                // the session's output list.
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
            // Both disconnect and error release everything. Nothing reopens the camera until the
            // next resume or texture delivery.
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
            // A session configured after closeCamera ran is ignored.
            if (mCameraDevice == null) {
                return;
            }
            mSession = session;
            // The preview starts first. The profile and the controls then reuse mSession and
            // mPreviewBuilder, which are set just above.
            updatePreview();
            applyVideoProfile();
            startManualControls();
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
            // build() takes a snapshot of the builder, so later builder edits only apply once a
            // request is sent again.
            mSession.setRepeatingRequest(mPreviewBuilder.build(), mCaptureCallback, mCameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "setRepeatingRequest", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; toneCurveFileResult ignores codes other than its own.
        toneCurveFileResult(requestCode, resultCode, data);
    }

    // Tone curve: the dialog, the picked file and the stored video profile on the request.
    private static final int REQUEST_TONE_CURVE_FILE = 12;
    /**
     * A new profile is made for each configured session, so it is null before the first one.
     */
    private CK47ProVideoProfile mVideoProfile;

    private final View.OnClickListener mToneCurveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new CK47ProTMFileDialog().show(requireActivity().getFragmentManager(), "tonecurve");
        }
    };

    /**
     * The stored video profile on the new session's request. The profile keeps the session's
     * first curve, which the default profile restores.
     */
    private void applyVideoProfile() {
        // The profile holds this session and builder, so it is rebuilt whenever a new session is
        // configured.
        mVideoProfile = new CK47ProVideoProfile(requireActivity(), mSession, mPreviewBuilder, mCamera, mCaptureCallback, mCameraHandler, mAppSettings);
        mVideoProfile.setCurveProfile(CK47ProTraySettings.getSettingsVideoProfile());
    }

    /**
     * Stores the profile and applies it to the running request; without a session it is applied
     * when the camera opens. The custom curve is read again from the file.
     */
    private void setVideoProfile(int profile) {
        CK47ProTraySettings.setSettingsVideoProfile(profile);
        // A non-null mSession means onConfigured ran for it, so mVideoProfile exists.
        if (mSession != null) {
            // Clearing the cached data before setCurveProfile makes the custom profile load the
            // file again.
            mVideoProfile.setCustomCurveData(null);
            mVideoProfile.setCurveProfile(profile);
        }
        mAppSettings.SaveSettings();
    }

    /**
     * The document picker's answer: the picked file is copied into the CK47Pro folder of external
     * storage, where CK47ProVideoProfile reads the custom curve, and the custom profile becomes
     * current.
     */
    private void toneCurveFileResult(int requestCode, int resultCode, Intent data) {
        // Ignores other requests, a cancelled picker and a missing intent.
        if (requestCode != REQUEST_TONE_CURVE_FILE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        Activity activity = requireActivity();
        // The copy keeps the picked name, and FileOutputStream replaces any existing file with
        // that name.
        String name = DocumentFile.fromSingleUri(activity, uri).getName();
        File folder = new File(Environment.getExternalStorageDirectory(), "CK47Pro");
        // If the folder cannot be created, opening the output stream throws an IOException, which
        // is logged below.
        folder.mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "tone curve file", e);
            // On failure the stored file name, path and profile are left unchanged.
            return;
        }
        // The name and folder are stored before the custom profile is selected, since that profile
        // loads the file from them.
        CK47ProTraySettings.setSettingsTonemapFilename(name);
        CK47ProTraySettings.setSettingsTonemapPath(folder.getAbsolutePath());
        setVideoProfile(CK47ProVideoProfile.VIDEO_PROFILE_CURVE_CUSTOM);
    }

    /**
     * Yes in CK47ProTMFileDialog: the document picker, answered in onActivityResult.
     */
    public static void selectToneCurveFile() {
        if (mInstance != null && mInstance.getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // The result comes back with REQUEST_TONE_CURVE_FILE, which toneCurveFileResult checks
            // for.
            mInstance.getActivity().startActivityForResult(intent, REQUEST_TONE_CURVE_FILE);
        }
    }

    /**
     * Remove in CK47ProTMFileDialog: no file is stored and the default profile is back.
     */
    public static void removeSelectedToneCurveFile() {
        if (mInstance != null && mInstance.getActivity() != null) {
            // Empty strings mean no custom curve file is stored.
            CK47ProTraySettings.setSettingsTonemapFilename("");
            CK47ProTraySettings.setSettingsTonemapPath("");
            mInstance.setVideoProfile(CK47ProVideoProfile.VIDEO_PROFLILE_CURVE_FAST);
        }
    }

    // Recording: the record control, the hardware keys and Back start and stop it.
    private CK47ProChronometer mChronometer;
    /**
     * Non-null exactly while a recording runs; toggleRecording and onBackPressed test it.
     */
    private CK47ProMediaMuxer mMuxer;

    private void setUpRecording(View view) {
        mChronometer = view.findViewById(R.id.chronometer);
        view.findViewById(R.id.record_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecording();
            }
        });
    }

    /**
     * A recording starts only on an open camera, whose preview size it records.
     */
    private void toggleRecording() {
        if (mMuxer != null) {
            stopRecording();
        } else if (mSession != null) {
            startRecording();
        }
    }

    /**
     * The recording's settings: the preview size, the stored codec (the settings count the codecs
     * from 0, the config from 1; VP8 and VP9 go into WebM), rates, time lapse, high speed, sound,
     * and the geotag when UseLocation is on. The file, named by getVideoFile, goes to the save
     * location.
     */
    private void setUpEncoderConfig() {
        CK47ProEncoderConfig config = mEncoderConfig;
        int codec = CK47ProTraySettings.getSettingsVideoEncoder();
        // Codec numbers below VIDEO_ENCODER_VP8 use MP4 and the rest use WebM.
        boolean mp4 = codec < CK47ProTraySettings.VIDEO_ENCODER_VP8;
        config.setFileContainerType(mp4 ? CK47ProEncoderConfig.FILE_CONTAINER_MP4 : CK47ProEncoderConfig.FILE_CONTAINER_WEBM);
        config.setVideoMimeType(codec + 1);
        config.setVideoWidth(mPreviewSize.getWidth());
        config.setVideoHeight(mPreviewSize.getHeight());
        config.setHighSpeedVideoStatus(CK47ProTraySettings.getSettingsUseHighSpeedCamera());
        config.setHighSpeedSloMoMode(CK47ProTraySettings.getSettingsHighSpeedRecordingSloMo());
        // The capture rate is the high-speed FPS when high speed is on, while the file's frame
        // rate is always the stored FPS; e.g. high speed at 120 with FPS 30 captures 120 frames
        // per second into a 30 fps file.
        config.setVideoCaptureFrameRate(config.getHighSpeedVideoStatus()
                ? CK47ProTraySettings.getSettingsHighSpeedFPS() : CK47ProTraySettings.getSettingsFPS());
        config.setVideoFrameRate(CK47ProTraySettings.getSettingsFPS());
        config.setVideoBitRate(CK47ProTraySettings.getSettingsVideoBitRate());
        config.setTimeLapseVideoStatus(CK47ProTraySettings.getSettingsUseTimeLapseCamera());
        config.setTimeLapseVideoFrameRate(CK47ProTraySettings.getSettingsTimeLapseFPS());
        config.setTimeLapseVideoInterval(CK47ProTraySettings.getSettingsTimeLapseInterval());
        config.setRecordAudio(CK47ProTraySettings.getUseMicrophone());
        config.setAudioSource(CK47ProTraySettings.getSettingsAudioSource());
        config.setAudioSampleRate(CK47ProTraySettings.getSettingAudioSampleRate());
        config.setAudioChannels(CK47ProTraySettings.getSettingAudioChannels());
        config.setAudioBitRate(CK47ProTraySettings.getSettingsAudioBitRate());
        config.setUseSoftAudioGain(CK47ProTraySettings.getSettingsUseSoftAudioGain());
        config.setSoftAudioGain(CK47ProTraySettings.getSettingsSoftAudioGain());
        // The location is read once, when the recording starts.
        config.setLocationt(CK47ProTraySettings.getSettingsUseLocation() ? new GpsLocator(requireActivity()).getLocation() : null);
        config.setOutputPath(new File(CK47ProTraySettings.getSettingsSaveLocation()));
        // The file name is built from the config values set above, so these getters must come
        // after those setters.
        config.setOutputFile(new File(CK47ProTools.getVideoFile(mp4, config.getHighSpeedVideoStatus(),
                config.getTimeLapseVideoStatus(), config.getVideoWidth(), config.getVideoHeight(),
                config.getVideoCaptureFrameRate(), config.getTimeLapseVideoInterval())));
    }

    /**
     * Builds the muxer with the video encoder, and the audio encoder when the microphone is on,
     * starts them and hands the video encoder to the renderer, which passes it its EGL context and
     * texture on the next frame.
     */
    private void startRecording() {
        // The muxer and encoders read the config, so it is filled first.
        setUpEncoderConfig();
        try {
            mMuxer = new CK47ProMediaMuxer(mEncoderConfig);
            final CK47ProMediaVideoEncoder videoEncoder = new CK47ProMediaVideoEncoder(mMuxer, null,
                    mEncoderConfig, mCameraFilters, requireActivity());
            final CK47ProMediaAudioEncoder audioEncoder = mEncoderConfig.getRecordAudio()
                    ? new CK47ProMediaAudioEncoder(mMuxer, null, mEncoderConfig) : null;
            // The muxer is prepared and started only after both encoders exist.
            mMuxer.prepare();
            mMuxer.startRecording();
            // The renderer receives the encoder on the GL thread; the Javadoc of startRecording
            // describes what it does with it.
            setRecordingEncoder(videoEncoder);
            if (audioEncoder != null) {
                // Moves the level meter onto the encoder's microphone and stops the monitor.
                audioLevelFrom(audioEncoder);
            }
        } catch (IOException e) {
            Log.e(TAG, "startRecording", e);
            mMuxer = null;
            return;
        }
        // The chronometer is configured for time lapse before being started from the current time.
        mChronometer.useTimeLapse(mEncoderConfig.getTimeLapseVideoStatus());
        mChronometer.setTimeLapseInterval(mEncoderConfig.getTimeLapseVideoInterval());
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.setTimeLapseFPS(mEncoderConfig.getTimeLapseVideoFrameRate());
        mChronometer.start();
    }

    /**
     * The encoders finish the file on their own threads.
     */
    private void stopRecording() {
        // The renderer is detached from the encoder first (queued to the GL thread), then the
        // muxer is stopped.
        setRecordingEncoder(null);
        mMuxer.stopRecording();
        mMuxer = null;
        // Only recordings with sound switched the level meter, so only they switch it back to the
        // monitor.
        if (mRecordingAudio != null) {
            audioLevelFrom(null);
        }
        mChronometer.stop();
    }

    /**
     * The renderer's encoder and recording state belong to the GL thread, so they are set there. A
     * null encoder turns recording off.
     */
    private void setRecordingEncoder(final CK47ProMediaVideoEncoder encoder) {
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setVideoEncoder(encoder);
                mRenderer.changeRecordingState(encoder != null);
            }
        });
    }

    // Manual controls: one dial whose target a row of buttons picks, its label, the torch,
    // and the camera wrappers and touches applied from the settings.
    private CamLibCharacteristics[] mCameras;
    /**
     * Written by mCaptureCallback on the main handler, and null until the first capture completes.
     */
    private CaptureResult mLastResult;
    private CamLibZoom mZoom;
    private CamLibFocus mFocus;
    private CamLibISO mISO;
    private CamLibExposure mExposure;
    private CamLibWhiteBalance mWB;
    private CK47ProLight mLight;
    private CK47ProFocus mTouchFocus;
    /**
     * The ISO and shutter steps of the current camera, rebuilt per session. The stored ISO and
     * exposure settings are indexes into them, and mExposureLabels runs parallel to mExposureList.
     */
    private final ArrayList<Integer> mIsoList = new ArrayList<>();
    private final ArrayList<Long> mExposureList = new ArrayList<>();
    private final ArrayList<String> mExposureLabels = new ArrayList<>();
    private CK47ProRotarySlider mSlider;
    private TextView mControlLabel;
    private View mIsoButton;
    private View mShutterButton;
    /**
     * The view id of the chosen control button; 0 means none, and the dial is then ignored.
     */
    private int mSliderTarget;

    private void setUpManualControls(View view) {
        mSlider = view.findViewById(R.id.control_slider);
        mControlLabel = view.findViewById(R.id.control_label);
        mIsoButton = view.findViewById(R.id.control_iso);
        mShutterButton = view.findViewById(R.id.control_shutter);
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSliderTarget = v.getId();
            }
        };
        // All six buttons share one listener that stores the tapped id.
        for (int id : new int[]{R.id.control_zoom, R.id.control_focus, R.id.control_iso, R.id.control_shutter, R.id.control_wb, R.id.control_tint}) {
            view.findViewById(id).setOnClickListener(pick);
        }
        view.findViewById(R.id.control_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the choice even without a session. With one, it records all three autos
                // as on and applies them through the shared handler.
                mSliderTarget = 0;
                mControlLabel.setText("");
                if (mSession == null) return;
                CK47ProTraySettings.setAEEnabled(true);
                CK47ProTraySettings.setAFEnabled(true);
                CK47ProTraySettings.setAWBEnabled(true);
                SliderProgressHandlers.OFFProgressChanged(mAppSettings, mExposure, mFocus, mISO, mZoom, mWB);
            }
        });
        view.findViewById(R.id.torch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The torch is ignored until a session exists.
                if (mSession != null) mLight.toggle();
            }
        });
        mSlider.setOnRotarySliderListener(new CK47ProRotarySlider.OnRotarySliderListener() {
            @Override
            public void onRotation(float p) {
                // Only rotation acts; the handler's return value becomes the label text.
                if (mSession != null && mSliderTarget != 0) mControlLabel.setText(onSliderMoved());
            }

            @Override
            public void onProgress(int p) {
            }

            @Override
            public void onStartTouch(CK47ProRotarySlider view) {
            }

            @Override
            public void onStopTouch(CK47ProRotarySlider view) {
            }

            @Override
            public void onStateChange(boolean state) {
            }
        });
        mGLView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSession == null) return false;
                // Two pointers pinch-zoom, and one pointer sets touch focus when that is enabled.
                // Returning true consumes every touch while a session exists, while false before
                // that leaves touches to the view.
                if (event.getPointerCount() == 2) mZoom.setPinchZoom(v, event);
                else if (mTouchFocus != null) mTouchFocus.setTouchFocus(v, event);
                return true;
            }
        });
    }

    /** Applies the dial to its target; the manual value puts that mode's stored auto off. */
    private String onSliderMoved() {
        // The caller only calls this with a nonzero target. Any id not listed, like tint, goes to
        // the tint handler.
        switch (mSliderTarget) {
            case R.id.control_zoom:
                return SliderProgressHandlers.ZoomProgressChanged(mZoom, mAppSettings, mSlider, mSession, mPreviewBuilder, mCaptureCallback, mCamera);
            case R.id.control_focus:
                CK47ProTraySettings.setAFEnabled(false);
                return SliderProgressHandlers.FocusProgressChanged(mFocus, mAppSettings, mSlider, mSession, mPreviewBuilder, mCaptureCallback, mCamera);
            case R.id.control_iso:
                CK47ProTraySettings.setAEEnabled(false);
                return SliderProgressHandlers.ISOProgressChanged(mISO, mAppSettings, mSlider, mIsoList, mSession, mPreviewBuilder, mCaptureCallback, mCamera);
            case R.id.control_shutter:
                CK47ProTraySettings.setAEEnabled(false);
                return SliderProgressHandlers.ExposureProgressChanged(mExposure, mAppSettings, mSlider, mExposureList, mExposureLabels, mSession, mPreviewBuilder, mCaptureCallback, mCamera);
            case R.id.control_wb:
                CK47ProTraySettings.setAWBEnabled(false);
                // White balance passes the stored tint, and tint passes the stored WB, so each
                // change keeps the other value.
                return SliderProgressHandlers.WhiteBalanceProgressChanged(mWB, mAppSettings, mSlider, mSession, mPreviewBuilder, mLastResult, mCaptureCallback, mCamera, CK47ProTraySettings.getSettingsCustomTint());
            case R.id.control_tint:
            default:
                CK47ProTraySettings.setAWBEnabled(false);
                return SliderProgressHandlers.TintProgressChanged(mWB, mAppSettings, mSlider, mSession, mPreviewBuilder, mLastResult, mCaptureCallback, mCamera, CK47ProTraySettings.getSettingsCustomWB());
        }
    }

    /**
     * The session is configured: the controls on it, the camera's ISO and shutter steps (doubling
     * from the minimum, ending on the maximum), then the stored modes, values and wrappers.
     */
    private void startManualControls() {
        // Every wrapper is built for a normal session, so their restarts take the
        // setRepeatingRequest path.
        boolean hs = false;
        mZoom = new CamLibZoom(mSession, mPreviewBuilder, mCamera.cameraCharacteristics, mCaptureCallback, hs, mCameraHandler);
        mFocus = new CamLibFocus(mSession, mPreviewBuilder, mCamera.cameraCharacteristics, mCaptureCallback, hs, mCameraHandler);
        // Its constructor reads the sensitivity range, so mCamera.cameraCharacteristics must be
        // non-null.
        mISO = new CamLibISO(mSession, mPreviewBuilder, mCamera.cameraCharacteristics, mCaptureCallback, hs, mCameraHandler);
        mExposure = new CamLibExposure(mSession, mPreviewBuilder, mCamera.cameraCharacteristics, mCaptureCallback, hs, mCameraHandler);
        mWB = new CamLibWhiteBalance(mSession, mPreviewBuilder, mCaptureCallback, hs, mCameraHandler);

        mIsoList.clear();
        mExposureList.clear();
        mExposureLabels.clear();
        // Doubling from the minimum stops below the maximum, which is then added. E.g. min 100 and
        // max 1600 give 100, 200, 400, 800, 1600. A minimum of 0 skips the loop, and a range of 0
        // to 0 leaves the list empty and hides the button.
        for (long v = mISO.getMinIso(); v > 0 && v < mISO.getMaxIso(); v *= 2) mIsoList.add((int) v);
        if (mISO.getMaxIso() > 0) mIsoList.add((int) mISO.getMaxIso());
        long max = mExposure.getMaxExposure(hs);
        // Same stepping in nanoseconds: min 100000 and max 500000 give 100000, 200000, 400000,
        // 500000.
        for (long ns = mExposure.getMinExposure(); ns > 0 && ns < max; ns *= 2) mExposureList.add(ns);
        if (max > 0) mExposureList.add(max);
        for (long ns : mExposureList) mExposureLabels.add(mExposure.convertToStringValue(ns));
        mIsoButton.setVisibility(mIsoList.isEmpty() ? View.GONE : View.VISIBLE);
        mShutterButton.setVisibility(mExposureList.isEmpty() ? View.GONE : View.VISIBLE);

        // If the template left the AE mode unset, AE is switched on so later reads of the mode
        // find a value.
        if (mPreviewBuilder.get(CaptureRequest.CONTROL_AE_MODE) == null) mISO.enableAE();
        // The auto states are applied before the stored manual values below, so those values are
        // set last.
        SliderProgressHandlers.OFFProgressChanged(mAppSettings, mExposure, mFocus, mISO, mZoom, mWB);
        mZoom.setZoomValue(CK47ProTraySettings.getSettingsZoom());
        if (!CK47ProTraySettings.getAEEnabled()) {
            // The stored index is clamped like the resolution; e.g. 9 with five steps gives 1600
            // in the example above. setISOValue turns AE off first when it is on.
            if (!mIsoList.isEmpty()) mISO.setISOValue(mIsoList.get(Math.max(0, Math.min(CK47ProTraySettings.getSettingsISO(), mIsoList.size() - 1))));
            if (!mExposureList.isEmpty()) mExposure.setExposureValue(mExposureList.get(Math.max(0, Math.min(CK47ProTraySettings.getSettingsExposure(), mExposureList.size() - 1))));
        } else if (CK47ProTraySettings.getSettingsAutoLockExposure()) {
            mExposure.lockExposure();
            mISO.lockAutoExposure();
        }
        // Fixed-focus cameras get no manual focus distance.
        if (!CK47ProTraySettings.getAFEnabled() && !mFocus.isFixedFocus()) mFocus.setFocus(CK47ProTraySettings.getSettingsFocus());
        if (!CK47ProTraySettings.getAWBEnabled()) {
            // The lock is released before the custom gains and tint are set.
            mWB.unlockWB();
            mWB.setWB(CK47ProTraySettings.getSettingsCustomWB(), CK47ProTraySettings.getSettingsCustomTint());
        } else if (CK47ProTraySettings.getSettingsAutoLockAWB()) {
            mWB.lockWB();
        }

        CameraManager manager = (CameraManager) requireActivity().getSystemService(Context.CAMERA_SERVICE);
        mLight = new CK47ProLight(mSession, mPreviewBuilder, mCaptureCallback, manager, mCameraHandler, mCamera);
        // Stabilization receives every camera's info, not only the open one.
        CK47ProStabilization stabilization = new CK47ProStabilization(mSession, mPreviewBuilder, mCameras, mCaptureCallback, mCameraHandler);
        if (CK47ProTraySettings.getEIS()) stabilization.enableEIS(); else stabilization.disableEIS();
        if (CK47ProTraySettings.getOIS()) stabilization.enableOIS(); else stabilization.disableOIS();
        CK47ProNoiseReduction noise = new CK47ProNoiseReduction(mSession, mPreviewBuilder, mCamera, mCaptureCallback, mCameraHandler, mAppSettings);
        // Unsupported stored modes are skipped, leaving the request's current mode unchanged; edge
        // mode below works the same way.
        if (noise.isNoiseReductionModeSupported(CK47ProTraySettings.getSettingsNoiseReduction())) noise.setNoiseReductionMode(CK47ProTraySettings.getSettingsNoiseReduction());
        CK47ProEdgeMode edge = new CK47ProEdgeMode(mSession, mPreviewBuilder, mCamera, mCaptureCallback, mCameraHandler, mAppSettings);
        if (edge.isEdgeModeSupported(CK47ProTraySettings.getSettingsEdgeMode())) edge.setEdgeMode(CK47ProTraySettings.getSettingsEdgeMode());
        // Null when touch focus is off; the touch listener checks for that.
        mTouchFocus = CK47ProTraySettings.getSettingsTouchFocus() ? new CK47ProFocus(mSession, mPreviewBuilder, mCamera, mCaptureCallback, mCameraHandler) : null;
        if (CK47ProTraySettings.getPinchZoom()) mZoom.enablePinchZoom();
    }

    // Aids: audio level, grid and aspect mask, level and histogram, from the stored settings.

    /** AspectDisplay 1 to 5 as width and height terms; 0 shows no mask. */
    private static final float[][] ASPECT_RATIOS = {{1, 1}, {4, 3}, {16, 9}, {1.85f, 1}, {2.39f, 1}};
    /**
     * The meter is refreshed every 100 ms, ten times a second.
     */
    private static final long AUDIO_LEVEL_PERIOD_MS = 100;
    /** The rate SENSOR_DELAY_GAME asks for, used until two samples give the real one. */
    private static final float LEVEL_SAMPLE_FREQ = 50f;

    private CK47ProAudioMonitor mAudioMonitor;
    /**
     * Non-null only while a recording with sound runs; audioLevelFrom sets and clears it.
     */
    private CK47ProMediaAudioEncoder mRecordingAudio;
    private CK47ProAudioLevelView mAudioLevelView;
    private LedBarLevel mAudioLedBar;
    private CK47ProLevelView mLevelView;
    private SensorManager mSensorManager;
    private SensorData mLevelSample;
    /**
     * Null until the first accelerometer sample, which the low-pass filter then starts from.
     */
    private float[] mLevelGravity;
    /**
     * Zero rates until the first gyroscope sample arrives.
     */
    private float[] mLevelRates = new float[3];
    /**
     * Null at first; each accelerometer sample replaces it with the updated orientation.
     */
    private CK47ProTools.Quaternion mLevelQuaternion;
    private HistogramGraphView mHistogramView;
    private RenderScript mRenderScript;
    /**
     * The RenderScript objects and buffers are created lazily on the GL thread by the first
     * post-draw.
     */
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
        // Only values 1 to 5 index the table; any other value leaves the mask and the grid's
        // framing untouched.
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
            // The monitor exists only when the level is shown. startAids, stopAids and
            // audioLevelFrom test it for null.
            mAudioMonitor = new CK47ProAudioMonitor(mEncoderConfig);
            int type = CK47ProTraySettings.getShowAudioLevelType();
            mAudioLedBar.setVisibility(type == CK47ProTraySettings.AUDIOLEVEL_LED_BAR ? View.VISIBLE : View.GONE);
            mAudioLevelView.setVisibility(type == CK47ProTraySettings.AUDIOLEVEL_FULL ? View.VISIBLE : View.GONE);
        }
        mHistogramView = view.findViewById(R.id.histogram);
        if (CK47ProTraySettings.getSettingsHistogramMode() != CK47ProTraySettings.HISTOGRAM_NONE) {
            mHistogramView.setMode(CK47ProTraySettings.getSettingsHistogramMode());
            mHistogramView.setVisibility(View.VISIBLE);
            // The post-draw hook is set only when a histogram mode is chosen.
            mRenderer.setOnPostDraw(mHistogramDraw);
        }
    }

    private void startAids() {
        if (CK47ProTraySettings.getShowLevel()) {
            // Timestamp 0: no sample yet since resuming.
            mLevelSample = new SensorData(0, 0, 0, 0);
            mSensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
            // Both sensors share one listener, which tells them apart by sensor type.
            mSensorManager.registerListener(mLevelListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            mSensorManager.registerListener(mLevelListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
        }
        if (mAudioMonitor != null) {
            // After a resume during a recording, the encoder keeps supplying the level and the
            // monitor stays off.
            if (mRecordingAudio == null) {
                startAudioMonitor();
            }
            // The tick reposts itself every period until stopAids removes it.
            mAudioLevelView.post(mAudioLevelTick);
        }
    }

    private void stopAids() {
        if (mSensorManager != null) {
            // Unregisters the listener from both sensors.
            mSensorManager.unregisterListener(mLevelListener);
            mSensorManager = null;
        }
        if (mAudioMonitor != null) {
            // The tick is removed before the monitor stops.
            mAudioLevelView.removeCallbacks(mAudioLevelTick);
            mAudioMonitor.stop();
        }
    }

    private void startAudioMonitor() {
        mAudioMonitor.start();
        // Listening to the sound is optional; the level is read either way.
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
            // The encoder takes over the level and, if enabled, the listening.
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
            // Reads the encoder while recording with sound, and the monitor otherwise.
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
                // Gyroscope samples only store rates; the orientation is updated on accelerometer
                // samples.
                mLevelRates = event.values.clone();
                return;
            }
            mLevelGravity = CK47ProTools.lowPass(event.values.clone(), mLevelGravity, CK47ProTools.LOW_PASS_ALPHA);
            long last = mLevelSample.getTimestamp();
            // The first sample after resume, or a timestamp that did not advance, uses the default
            // rate instead of dividing by zero or a negative interval.
            float freq = (last == 0 || event.timestamp <= last) ? LEVEL_SAMPLE_FREQ
                    : 1f / ((event.timestamp - last) * CK47ProTools.NS2S);
            mLevelSample.setTimestamp(event.timestamp);
            // Gyroscope rates arrive in radians per second and are converted to degrees first.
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
            // Four bins of 256 counts each, in the order luminance, red, green, blue, matching the
            // indexes used below.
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
            // The frame allocation and pixel array are rebuilt when the drawn size changes, at
            // four bytes per pixel.
            if (mHistogramFrame == null || mHistogramFrame.getType().getX() != width || mHistogramFrame.getType().getY() != height) {
                mHistogramFrame = Allocation.createTyped(mRenderScript, Type.createXY(mRenderScript, Element.U8_4(mRenderScript), width, height));
                mHistogramPixels = new byte[width * height * 4];
                mHistogramScript.set_bitmap(mHistogramFrame);
            }
            // Reads the drawn frame as RGBA bytes; the row order does not affect the counts.
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mHistogramPixels));
            mHistogramFrame.copyFrom(mHistogramPixels);

            final int mode = CK47ProTraySettings.getSettingsHistogramMode();
            // Modes up to RGB run the RGB kernel, and the other modes fill only bin 0.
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
            // The counts are copied on the GL thread into new arrays, so the UI runnable gets its
            // own copy.
            final int[][] bins = new int[mHistogramBins.length][256];
            for (int i = 0; i < bins.length; i++) {
                mHistogramBins[i].copyTo(bins[i]);
            }
            mHistogramView.post(new Runnable() {
                @Override
                public void run() {
                    // A mode below HISTOGRAM_RGB indexes the bins directly, so its number picks
                    // which bin is shown.
                    if (mode < CK47ProTraySettings.HISTOGRAM_RGB) {
                        mHistogramView.setHistogram(bins[mode], CK47ProTraySettings.HISTOGRAM_LUMINANCE);
                    } else if (mode == CK47ProTraySettings.HISTOGRAM_RGB) {
                        mHistogramView.setHistogram(bins[1], CK47ProTraySettings.HISTOGRAM_RED);
                        mHistogramView.setHistogram(bins[2], CK47ProTraySettings.HISTOGRAM_GREEN);
                        mHistogramView.setHistogram(bins[3], CK47ProTraySettings.HISTOGRAM_BLUE);
                    } else {
                        // Luminance, brightness and intensity all counted into bin 0.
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
        // while recording, Back stops the recording instead
        if (mInstance != null && mInstance.mMuxer != null) {
            // Back during a recording only stops it; the next Back leaves.
            mInstance.stopRecording();
            return;
        }
        if (mInstance != null && mInstance.getActivity() != null) {
            if (CK47ProTraySettings.getSettingsSendLogOnExit()) {
                // The log is sent before the activity finishes, when that setting is on.
                CK47ProTools.SendLogcatMail(mInstance.getActivity(), false);
            }
            mInstance.getActivity().finish();
        }
    }

    /**
     * Enter and the volume keys: releasing one starts or stops a recording. With UseHardwareKeys
     * off they return false, so the system handles them.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is not read here, so every key routed to this method is consumed while the
        // setting is on, which pairs it with onKeyUp.
        return mInstance != null && CK47ProTraySettings.getSettingsUseHardwareKeys();
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = mInstance != null && CK47ProTraySettings.getSettingsUseHardwareKeys();
        if (handled) {
            // The recording toggles on release, once per key press.
            mInstance.toggleRecording();
        }
        return handled;
    }
}
