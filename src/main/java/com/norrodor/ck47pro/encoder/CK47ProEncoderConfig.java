/*
 * Holds every parameter a recording needs as plain mutable fields that are read back through
 * getters. These cover the output folder and file, container, codec MIME types, bit rates, frame
 * rates, frame size, time-lapse and high-speed settings, and audio capture and gain options. The
 * constructor fills in defaults (H.264 at 1280x720, 30 fps, 20 Mbit/s; AAC mono at 44.1 kHz,
 * 16-bit PCM, 96 kbit/s), captures the calling thread's current EGL context, and sets a
 * timestamped file in the default DCIM folder. Integer codec and container constants have matching
 * enums that map back to them. Setting the width or height rebuilds the default folder and name,
 * so custom outputs must be set after the size.
 */
package com.norrodor.ck47pro.encoder;

import android.location.Location;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Environment;
import android.util.Log;

import com.norrodor.ck47pro.misc.CK47ProTools;

import java.io.File;
import java.io.FileDescriptor;

public class CK47ProEncoderConfig {
    public static final int VIDEO_ORIENTATION_HINT_0 = 0;
    public static final int VIDEO_ORIENTATION_HINT_90 = 90;
    public static final int VIDEO_ORIENTATION_HINT_180 = 180;
    public static final int VIDEO_ORIENTATION_HINT_270 = 270;

    public static final int FILE_CONTAINER_MP4 = 0;
    public static final int FILE_CONTAINER_WEBM = 1;
    public static final int FILE_CONTAINER_MKV = 2;

    /**
     * These high-speed slow-motion modes are stored in mVideoHighSpeedSloMoMode, and the
     * constructor starts at RECORDING_HSV_FULL (3).
     */
    public static final int RECORDING_HSV_SLOMO_30 = 1;
    public static final int RECORDING_HSV_SLOMO_60 = 2;
    public static final int RECORDING_HSV_FULL = 3;

    /**
     * Codec ids start at 1. setVideoMimeType(int) maps each one to the matching MIME string below
     * and ignores any other value.
     */
    public static final int VIDEO_CODEC_H263 = 1;
    public static final int VIDEO_CODEC_H264 = 2;
    public static final int VIDEO_CODEC_HEVC = 3;
    public static final int VIDEO_CODEC_VP8 = 4;
    public static final int VIDEO_CODEC_VP9 = 5;

    public static final int AUDIO_CODEC_AAC = 1;
    public static final int AUDIO_CODEC_VORBIS = 2;
    public static final int AUDIO_CODEC_MP3 = 3;
    public static final int AUDIO_CODEC_3GPP = 4;

    /**
     * These are the standard Android MediaFormat MIME strings for each codec.
     */
    public static final String VIDEO_CODEC_MIME_TYPE_H263 = "video/3gpp";
    public static final String VIDEO_CODEC_MIME_TYPE_H264 = "video/avc";
    public static final String VIDEO_CODEC_MIME_TYPE_HEVC = "video/hevc";
    public static final String VIDEO_CODEC_MIME_TYPE_VP8 = "video/x-vnd.on2.vp8";
    public static final String VIDEO_CODEC_MIME_TYPE_VP9 = "video/x-vnd.on2.vp9";
    public static final String AUDIO_CODEC_MIME_TYPE_AAC = "audio/mp4a-latm";
    public static final String AUDIO_CODEC_MIME_TYPE_VORBIS = "audio/vorbis";
    public static final String AUDIO_CODEC_MIME_TYPE_MP3 = "audio/mpeg";
    public static final String AUDIO_CODEC_MIME_TYPE_3GPP = "audio/3gpp";
    private static final String TAG = "CK47ProEncoderConfig";

    // EIS / OIS
    private static final int VIDEO_STABILIZATION_HW_OIS = 1;
    /**
     * The stabilization values are distinct powers of two (1, 2, 4), and they are read only
     * through the private VIDEO_STABILIZATION enum.
     */
    private static final int VIDEO_STABILIZATION_HW_EIS = 2;
    private static final int VIDEO_STABILIZATION_SW_EIS = 4;

    private int mOrientationHint = 0;
    /**
     * This is set through the enum, which gives FILE_CONTAINER_MP4 (0). Nothing here links it to
     * mExtension, which has no setter and stays ".mp4".
     */
    private int mFileContainerType = FILE_CONTAINER.MP4.getValue();
    private Location mLocation;
    private EGLContext mEglContext;
    /**
     * This stays null until setFileDescriptor is called; nothing in this class derives it from
     * mOutputFile.
     */
    private FileDescriptor mFileDescriptor;
    private File mOutputPath;
    private String mExtension;
    private boolean mContinuousVideo;

    private String mVideoMimeType;
    private int mVideoCodec;
    private int mVideoBitRate;
    /**
     * The capture rate and the output rate are kept separately. Both start at 30, and neither
     * setter changes the other.
     */
    private int mVideoCaptureFrameRate;
    private int mVideoFrameRate;
    private int mVideoIFrameInterval;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoStabilizeOption;
    private boolean mHighSpeedVideo;
    private boolean mTimeLapseVideo;
    private int mTimeLapseVideoFrameRate;
    private int mTimeLapseVideoInterval;
    private int mVideoHighSpeedSloMoMode;

    private String mAudioMimeType;
    private int mAudioCodec;
    private int mAudioSampleRate;
    private int mAudioBitRate;
    private int mAudioChannels;
    /**
     * The channel mask and mAudioChannels have separate setters that do not update each other, so
     * a caller switching to stereo must change both. The defaults pair 1 with CHANNEL_IN_MONO.
     */
    private int mAudioChannelInMask;
    private int mAudioFormat;
    private int mAudioSource;
    private boolean mUseAudioEchoComp;
    private boolean mRecordAudio;
    private boolean mListenMonitorAudio;
    private boolean mMonitorAudio;
    private boolean mUseSoftAudioGain;
    private float mSoftAudioGain;

    /**
     * This is the full path of the recording: mOutputPath, then a separator, then the file name.
     */
    private File mOutputFile;

    public CK47ProEncoderConfig() {
        mOrientationHint = VIDEO_ORIENTATION_HINT_0;
        mLocation = null;
        // Captures the EGL context that is current on the constructing thread. EGL14 returns
        // EGL_NO_CONTEXT when none is current, in which case setEglContext has to supply one
        // later.
        mEglContext = EGL14.eglGetCurrentContext();
        mExtension = ".mp4";
        mContinuousVideo = false;

        mVideoMimeType = VIDEO_CODEC.H264.getMimeType();
        mVideoCodec = VIDEO_CODEC.H264.getValue();
        // defaults
        mVideoBitRate = 20000000;
        mVideoCaptureFrameRate = 30;
        mVideoFrameRate = 30;
        mVideoIFrameInterval = 5;
        mVideoWidth = 1280;
        mVideoHeight = 720;
        mHighSpeedVideo = false;
        mTimeLapseVideo = false;
        mTimeLapseVideoFrameRate = 30;
        mTimeLapseVideoInterval = 1;

        mVideoHighSpeedSloMoMode = RECORDING_HSV_FULL;

        mAudioMimeType = AUDIO_CODEC.AAC.getMimeType();
        mAudioCodec = AUDIO_CODEC.AAC.getValue();
        mAudioSampleRate = 44100;
        mAudioBitRate = 96000;
        mAudioChannels = 1;
        mAudioChannelInMask = AudioFormat.CHANNEL_IN_MONO;
        mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
        mAudioSource = MediaRecorder.AudioSource.DEFAULT;
        mRecordAudio = true;
        mListenMonitorAudio = false;
        mUseSoftAudioGain = false;
        mSoftAudioGain = 1.0f; // no dB
        setDefaultOutputPath();
        // This must come after the size and extension assignments above, because the name is built
        // from them. With the defaults it yields VID_1280x720_<current millis>.mp4 in the default
        // folder.
        setDefaultOutputFile();
        mOutputFile = getOutputFile();
    }

    public boolean getContinuousVideo() {
        return mContinuousVideo;
    }

    public void setContinuousVideo(boolean continuousVideo) {
        mContinuousVideo = continuousVideo;
    }

    public int getFileContainerType() {
        return mFileContainerType;
    }

    public void setFileContainerType(int fileContainerType) {
        mFileContainerType = fileContainerType;
    }

    public int getOrientationHint() {
        return mOrientationHint;
    }

    public void setOrientationHint(int orientationHint) {
        // Only the four right-angle hints are accepted; any other value, such as 45, -90 or 360,
        // is stored as 0.
        if ( orientationHint != VIDEO_ORIENTATION_HINT_0
                && orientationHint != VIDEO_ORIENTATION_HINT_90
                && orientationHint != VIDEO_ORIENTATION_HINT_180
                && orientationHint != VIDEO_ORIENTATION_HINT_270 ) {
            orientationHint = VIDEO_ORIENTATION_HINT_0;
        }
        mOrientationHint = orientationHint;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocationt(Location location) {
        mLocation = location;
    }

    public android.opengl.EGLContext getEglContext() {
        return mEglContext;
    }

    public void setEglContext(android.opengl.EGLContext eglContext) {
        mEglContext = eglContext;
    }

    public FileDescriptor getFileDescriptor() {
        return mFileDescriptor;
    }

    public void setFileDescriptor(FileDescriptor fileDescriptor) {
        mFileDescriptor = fileDescriptor;
    }

    public File getOutputPath() {
        return mOutputPath;
    }

    public void setOutputPath(File outputPath) {
        mOutputPath = outputPath;
        // A null path falls back to the default DCIM folder; otherwise any missing directories are
        // created. mOutputFile is not rebuilt here, so setOutputFile has to be called afterwards
        // for the new folder to take effect.
        if (mOutputPath == null) {
            setDefaultOutputPath();
        } else if ( !mOutputPath.exists() ) {
            mOutputPath.mkdirs();
        }
    }

    public void setDefaultOutputPath() {
        // The folder is the root of external storage plus DCIM/CK47ProDemo when
        // CK47ProTools.getQsp() is true, or DCIM/CK47Pro otherwise. It is created if absent.
        File sdcard = Environment.getExternalStorageDirectory();
        String absolutePath = sdcard.getAbsolutePath();
        if (CK47ProTools.getQsp()) {
            mOutputPath = new File(absolutePath + "/DCIM/CK47ProDemo/");
        } else {
            mOutputPath = new File(absolutePath + "/DCIM/CK47Pro/");
        }
        if ( !mOutputPath.exists() ) {
            mOutputPath.mkdirs();
        }
    }

    public File getOutputFile() {
        return mOutputFile;
    }

    public void setOutputFile(File outputFile) {
        // The argument is treated as a name under mOutputPath, even when it is absolute. File
        // drops the folder's trailing slash, so folder /sdcard/DCIM/CK47Pro/ with name a.mp4 gives
        // /sdcard/DCIM/CK47Pro/a.mp4. A null argument throws NullPointerException at toString.
        if (mOutputPath == null) {
            setDefaultOutputPath();
        }
        mOutputFile = new File(mOutputPath.toString() + "/" + outputFile.toString());
        Log.d(TAG,"saving to " + mOutputFile.getAbsolutePath());
    }

    public void setDefaultOutputFile() {
        // This resets the folder too, discarding any path given through setOutputPath, before
        // building VID_<width>x<height>_<millis><extension>.
        setDefaultOutputPath();
        mOutputFile = new File(mOutputPath.toString() + "/VID_"
                + mVideoWidth + "x" + mVideoHeight + "_"
                + System.currentTimeMillis() + mExtension);
    }

    public int getVideoIFrameInterval() { return mVideoIFrameInterval; }

    public void setVideoIFrameInterval(int IFrameInterval) { mVideoIFrameInterval = IFrameInterval; }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
        // Rebuilds the default folder and name, replacing any output set earlier. After
        // setVideoWidth(1920) alone the name reads VID_1920x720_<millis>.mp4; only after
        // setVideoHeight(1080) does it read VID_1920x1080_<millis>.mp4.
        setDefaultOutputFile();
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
        // This does the same rebuild as the width setter, so the output file should be set only
        // after both sizes.
        setDefaultOutputFile();
    }

    public int getVideoBitRate() {
        return mVideoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        mVideoBitRate = videoBitRate;
    }

    public boolean getTimeLapseVideoStatus() {
        return mTimeLapseVideo;
    }

    public void setTimeLapseVideoStatus(boolean timeLapseVideo) {
        mTimeLapseVideo = timeLapseVideo;
    }

    public int getTimeLapseVideoFrameRate() {
        return mTimeLapseVideoFrameRate;
    }

    public void setTimeLapseVideoFrameRate(int tlFrameRate) {
        mTimeLapseVideoFrameRate = tlFrameRate;
    }

    public int getTimeLapseVideoInterval() {
        return mTimeLapseVideoInterval;
    }

    public void setTimeLapseVideoInterval(int tlInterval) {
        mTimeLapseVideoInterval = tlInterval;
    }

    public boolean getHighSpeedVideoStatus() {
        return mHighSpeedVideo;
    }

    public void setHighSpeedVideoStatus(boolean videoHighSpeedVideo) {
        mHighSpeedVideo = videoHighSpeedVideo;
    }

    public int getHighSpeedSloMoMode() {
        return mVideoHighSpeedSloMoMode;
    }

    public void setHighSpeedSloMoMode(int videoSloMoMode) {
        mVideoHighSpeedSloMoMode = videoSloMoMode;
    }

    public int getVideoCaptureFrameRate() {
        return mVideoCaptureFrameRate;
    }

    public void setVideoCaptureFrameRate(int videoFrameRate) {
        mVideoCaptureFrameRate = videoFrameRate;
    }

    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        mVideoFrameRate = videoFrameRate;
    }

    public String getVideoMimeType() {
        return mVideoMimeType;
    }

    public void setVideoMimeType(String videoMimeType) {
        mVideoMimeType = videoMimeType;
    }

    public void setVideoMimeType(int videoCodec) {
        // Maps a codec id to its MIME string. An unknown id, such as 0, leaves mVideoMimeType
        // unchanged, and mVideoCodec is not updated here.
        switch (videoCodec) {
            case VIDEO_CODEC_H263 :
                mVideoMimeType = VIDEO_CODEC_MIME_TYPE_H263;
                break;
            case VIDEO_CODEC_H264 :
                mVideoMimeType = VIDEO_CODEC_MIME_TYPE_H264;
                break;
            case VIDEO_CODEC_HEVC :
                mVideoMimeType = VIDEO_CODEC_MIME_TYPE_HEVC;
                break;
            case VIDEO_CODEC_VP8 :
                mVideoMimeType = VIDEO_CODEC_MIME_TYPE_VP8;
                break;
            case VIDEO_CODEC_VP9 :
                mVideoMimeType = VIDEO_CODEC_MIME_TYPE_VP9;
                break;
        }
    }

    public boolean getUseSoftAudioGain() {
        return mUseSoftAudioGain;
    }

    public void setUseSoftAudioGain(boolean useSoftAudioGain) {
        mUseSoftAudioGain = useSoftAudioGain;
    }

    public float getSoftAudioGain() {
        return mSoftAudioGain;
    }

    public void setSoftAudioGain(float softAudioGain) {
        mSoftAudioGain = softAudioGain;
    }

    public boolean getListenMonitorAudio() {
        return mListenMonitorAudio;
    }

    public void setListenMonitorAudio(boolean monitorAudio) {
        mListenMonitorAudio = monitorAudio;
    }

    public boolean getRecordAudio() {
        return mRecordAudio;
    }

    public void setRecordAudio(boolean recordAudio) {
        mRecordAudio = recordAudio;
    }

    public int getAudioChannels() {
        return mAudioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        mAudioChannels = audioChannels;
    }

    public int getAudioChannelInMask() {
        return mAudioChannelInMask;
    }

    public void setAudioChannelInMask(int audioChannelInMask) {
        mAudioChannelInMask = audioChannelInMask;
    }

    public int getAudioBitRate() {
        return mAudioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        mAudioBitRate = audioBitRate;
    }

    public int getAudioSampleRate() {
        return mAudioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        mAudioSampleRate = audioSampleRate;
    }

    public int getAudioFormat() {
        return mAudioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        mAudioFormat = audioFormat;
    }

    public int getAudioSource() {
        return mAudioSource;
    }

    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    public String getAudioMimeType() {
        return mAudioMimeType;
    }

    public void setAudioMimeType(String audioMimeType) {
        mAudioMimeType = audioMimeType;
    }

    // Only AAC is used, whatever codec is given
    public void setAudioMimeType(int audioCodec) {
        mAudioMimeType = AUDIO_CODEC_MIME_TYPE_AAC;
    }

    private enum VIDEO_STABILIZATION {
        HARDWARE_OIS,
        HARDWARE_EIS,
        SOFTWARE_EIS;
        public int getStabilizationValue( ) {
            // Maps each stabilization kind to its bit value. No current constant reaches the
            // default branch that returns 0.
            switch ( this ) {
                case HARDWARE_OIS :
                    return VIDEO_STABILIZATION_HW_OIS;
                case HARDWARE_EIS :
                    return VIDEO_STABILIZATION_HW_EIS;
                case SOFTWARE_EIS :
                    return VIDEO_STABILIZATION_SW_EIS;
                default:
                    return 0;
            }
        }
    }

    public enum VIDEO_ORIENTATION {
        HINT_0,
        HINT_90,
        HINT_180,
        HINT_270;
        public int getValue() {
            // Returns the hint in degrees (for example, HINT_90 gives 90); these are the same four
            // values setOrientationHint accepts.
            switch ( this ) {
                case HINT_0 :
                    return VIDEO_ORIENTATION_HINT_0;
                case HINT_90 :
                    return VIDEO_ORIENTATION_HINT_90;
                case HINT_180 :
                    return VIDEO_ORIENTATION_HINT_180;
                case HINT_270 :
                    return VIDEO_ORIENTATION_HINT_270;
                default:
                    return -1;
            }
        }
    }

    /**
     * The constructor takes both the MIME type and the id from H264, which keeps mVideoMimeType
     * and mVideoCodec in step.
     */
    public enum VIDEO_CODEC {
        H263,
        H264,
        HEVC,
        VP8,
        VP9;
        public String getMimeType() {
            switch ( this ) {
                case H263 :
                    return VIDEO_CODEC_MIME_TYPE_H263;
                case H264 :
                    return VIDEO_CODEC_MIME_TYPE_H264;
                case HEVC :
                    return VIDEO_CODEC_MIME_TYPE_HEVC;
                case VP8 :
                    return VIDEO_CODEC_MIME_TYPE_VP8;
                case VP9 :
                    return VIDEO_CODEC_MIME_TYPE_VP9;
                default:
                    return null;
            }
        }
        public int getValue() {
            switch ( this ) {
                case H263 :
                    return VIDEO_CODEC_H263;
                case H264 :
                    return VIDEO_CODEC_H264;
                case HEVC :
                    return VIDEO_CODEC_HEVC;
                case VP8 :
                    return VIDEO_CODEC_VP8;
                case VP9 :
                    return VIDEO_CODEC_VP9;
                default:
                    return -1;
            }
        }
    }

    public enum AUDIO_CODEC {
        AAC,
        VORBIS,
        MP3,
        THREEGPP;
        public String getMimeType() {
            switch ( this ) {
                case AAC :
                    return AUDIO_CODEC_MIME_TYPE_AAC;
                case VORBIS :
                    return AUDIO_CODEC_MIME_TYPE_VORBIS;
                case MP3 :
                    return AUDIO_CODEC_MIME_TYPE_MP3;
                case THREEGPP :
                    return AUDIO_CODEC_MIME_TYPE_3GPP;
                default:
                    return null;
            }
        }
        public int getValue() {
            // Unlike the other enums, this fallback returns 0 rather than -1; no current constant
            // reaches either fallback.
            switch ( this ) {
                case AAC :
                    return AUDIO_CODEC_AAC;
                case VORBIS :
                    return AUDIO_CODEC_VORBIS;
                case MP3 :
                    return AUDIO_CODEC_MP3;
                case THREEGPP :
                    return AUDIO_CODEC_3GPP;
                default:
                    return 0;
            }
        }
    }

    public enum FILE_CONTAINER {
        MP4,
        WEBM,
        MKV;
        public int getValue() {
            // Values 0 to 2 equal the FILE_CONTAINER_* constants, so either form can be passed to
            // setFileContainerType.
            switch ( this ) {
                case MP4 :
                    return FILE_CONTAINER_MP4;
                case WEBM :
                    return FILE_CONTAINER_WEBM;
                case MKV :
                    return FILE_CONTAINER_MKV;
                default:
                    return -1;
            }
        }
    }

}
