/*
 * Holds the settings for one video recording: container, codecs, bit and frame rates, frame size,
 * audio capture parameters, orientation, location, EGL context and the destination file. The
 * constructor fills in defaults (1280x720 H264 at 30 fps and 20,000,000 bit/s, 44,100 Hz AAC
 * audio) and builds a default output file name from the current frame size. Codec and container
 * choices are stored as this class's own integer ids and are turned into MediaRecorder values only
 * by getVideoEncoderType, getAudioEncoderType and getOutputFormatType. The output directory and
 * file name are coupled: changing the width or height, or asking for the default file, resets both
 * to the defaults.
 */
package com.norrodor.ck47pro.video.misc;

import android.location.Location;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;

public class MediaEncoderConfig {
    private static final String TAG = MediaEncoderConfig.class.getSimpleName();

    private static final int VIDEO_STABILIZATION_HW_OIS = 1;
    private static final int VIDEO_STABILIZATION_HW_EIS = 2;
    private static final int VIDEO_STABILIZATION_SW_EIS = 4;

    /**
     * Internal audio codec ids; getAudioEncoderType maps each to a MediaRecorder.AudioEncoder
     * value, and AAC is also what any unlisted id produces.
     */
    public static final int AUDIO_CODEC_AAC = 1;
    public static final int AUDIO_CODEC_VORBIS = 2;
    public static final int AUDIO_CODEC_3GPP = 3;

    /**
     * Internal video codec ids, stored in mVideoCodec by setVideoEncoderType and mapped to
     * MediaRecorder.VideoEncoder values only when read back through getVideoEncoderType.
     */
    public static final int VIDEO_CODEC_H263 = 0;
    public static final int VIDEO_CODEC_H264 = 1;
    public static final int VIDEO_CODEC_HEVC = 2;
    public static final int VIDEO_CODEC_VP8  = 3;
    public static final int VIDEO_CODEC_VP9 = 4;

    /**
     * Container ids; getOutputFormatType turns only FILE_CONTAINER_WEBM into WEBM, and every other
     * id, MKV included, into MPEG_4.
     */
    public static final int FILE_CONTAINER_MP4 = 0;
    public static final int FILE_CONTAINER_WEBM = 1;
    public static final int FILE_CONTAINER_MKV = 2;

    /**
     * The only rotations in degrees that setOrientationHint keeps; any other value is replaced by
     * 0.
     */
    public static final int VIDEO_ORIENTATION_HINT_0 = 0;
    public static final int VIDEO_ORIENTATION_HINT_90 = 90;
    public static final int VIDEO_ORIENTATION_HINT_180 = 180;
    public static final int VIDEO_ORIENTATION_HINT_270 = 270;

    /**
     * Slow-motion modes for high-speed recording; the constructor picks RECORDING_HSV_FULL, and
     * setHighSpeedSloMoMode stores any int without checking it against these.
     */
    public static final int RECORDING_HSV_SLOMO_30 = 1;
    public static final int RECORDING_HSV_SLOMO_60 = 2;
    public static final int RECORDING_HSV_FULL = 3;

    private int mVideoStabilizeOption = 0;

    private int mOrientationHint = VIDEO_ORIENTATION_HINT_0;
    // 0 is mp4, 1 is webm, 2 is mkv
    private int mFileContainerType = FILE_CONTAINER_MP4;
    /**
     * Directory for recordings; setOutputFile joins file names onto it, and setDefaultOutputFile
     * rebuilds it from external storage every time it runs.
     */
    private File mOutputPath;
    /**
     * Full path of the recording, rebuilt by setDefaultOutputFile whenever the width or height
     * changes.
     */
    private File mOutputFile;
    /**
     * Size cap in bytes, 2,000,000,000; as a long it can also hold caps above the int maximum of
     * 2,147,483,647.
     */
    private long mMaxFileSize = 2000000000L;  //2000Mb
    /**
     * Set and read only through its accessors; nothing in this class keeps it in step with
     * mOutputFile.
     */
    private FileDescriptor mFileDescriptor;

    // audio stuff
    private int mAudioCodec;
    private int mAudioSampleRate;
    private int mAudioBitRate;
    private int mAudioChannels;
    /**
     * AudioFormat channel mask for the input, held apart from mAudioChannels; each is set on its
     * own and neither is derived from the other.
     */
    private int mAudioChannelInMask;
    private int mAudioFormat;
    private int mAudioSource;
    private boolean mRecordAudio;
    private boolean mListenMonitorAudio;
    private boolean mUseSoftAudioGain;
    private float mSoftAudioGain;
    private boolean mUseAudioEchoComp;
    private boolean mMonitorAudio;

    // video stuff
    private String mExtension;
    private boolean mContinuousVideo;
    private int mVideoCodec;
    private int mVideoBitRate;
    private int mVideoCaptureFrameRate;
    private int mVideoFrameRate;
    private int mVideoIFrameInterval;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mHighSpeedVideo;
    private boolean mTimeLapseVideo;
    private int mTimeLapseVideoFrameRate;
    private int mTimeLapseVideoInterval;
    private int mVideoHighSpeedSloMoMode;

    // egl contexts
    private EGLContext mEglContext;

    // location
    private Location mLocation = null;

    /**
     * Width, height and extension are assigned before setDefaultOutputFile runs because the
     * default file name is built from them.
     */
    public MediaEncoderConfig() {
        this.mVideoStabilizeOption = 0;
        this.mOrientationHint = VIDEO_ORIENTATION_HINT_0;
        this.mLocation = null;
        // Captures whatever EGL context is current on the constructing thread; with none current
        // EGL14 returns EGL_NO_CONTEXT, so either construct on the rendering thread or call
        // setEglContext afterwards.
        this.mEglContext = EGL14.eglGetCurrentContext();
        this.mExtension = ".mp4";
        this.mContinuousVideo = false;
        this.mVideoCodec = VIDEO_CODEC_H264;
        this.mVideoBitRate = 20000000;
        this.mVideoCaptureFrameRate = 30;
        this.mVideoFrameRate = 30;
        this.mVideoIFrameInterval = 5;
        this.mVideoWidth = 1280;
        this.mVideoHeight = 720;
        this.mHighSpeedVideo = false;
        this.mTimeLapseVideo = false;
        this.mVideoHighSpeedSloMoMode = RECORDING_HSV_FULL;
        this.mAudioCodec = AUDIO_CODEC_AAC;
        this.mAudioSampleRate = 44100;
        this.mAudioBitRate = 96000;
        this.mAudioChannels = 1;
        this.mAudioChannelInMask = AudioFormat.CHANNEL_IN_STEREO;
        this.mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
        this.mAudioSource = MediaRecorder.AudioSource.DEFAULT;
        this.mRecordAudio = true;
        this.mListenMonitorAudio = false;
        this.mUseSoftAudioGain = false;
        this.mSoftAudioGain = 0.0f;
        // Also creates the default directory on external storage when it does not exist yet.
        setDefaultOutputPath();
        setDefaultOutputFile();
        this.mOutputFile = getOutputFile();
    }

    public int getFileContainerType() {
        return this.mFileContainerType;
    }

    public void setFileContainerType(int fileContainerType) {
        this.mFileContainerType = fileContainerType;
    }

    public int getOrientationHint() {
        return this.mOrientationHint;
    }

    /**
     * Values outside the four accepted angles are not rejected but stored as 0; for example 45 and
     * -90 both become 0.
     */
    public void setOrientationHint(int orientationHint) {
        if (orientationHint == 0 || orientationHint == 90 || orientationHint == 180 || orientationHint == 270) {
            this.mOrientationHint = orientationHint;
        } else {
            this.mOrientationHint = 0;
        }
    }

    public Location getLocation() {
        return this.mLocation;
    }

    public void setLocationt(Location location) {
        this.mLocation = location;
    }

    public EGLContext getEglContext() {
        return this.mEglContext;
    }

    public void setEglContext(EGLContext eglContext) {
        this.mEglContext = eglContext;
    }

    public FileDescriptor getFileDescriptor() {
        return mFileDescriptor;
    }

    public void setFileDescriptor(FileDescriptor fileDescriptor) {
        this.mFileDescriptor = fileDescriptor;
    }

    public File getOutputPath() {
        return mOutputPath;
    }

    /**
     * A non-null directory is created on demand together with its parents; null is never stored,
     * the default directory is rebuilt instead.
     */
    public void setOutputPath(File path) {
        this.mOutputPath = path;
        if (this.mOutputPath != null) {
            if (!this.mOutputPath.exists()) {
                this.mOutputPath.mkdirs();
            }
        } else {
            setDefaultOutputPath();
        }
    }

    /**
     * Builds <external storage>/Movies/CK47PRO/ and creates it if missing, replacing any directory
     * set earlier through setOutputPath.
     */
    public void setDefaultOutputPath() {
        File storage = Environment.getExternalStorageDirectory();
        String path = storage.getAbsolutePath();
        this.mOutputPath = new File(path + "/Movies/CK47PRO/");
        if (!this.mOutputPath.exists()) {
            this.mOutputPath.mkdirs();
        }
    }

    public File getOutputFile() {
        return this.mOutputFile;
    }

    /**
     * The name is joined onto the current directory, so call setOutputPath first; file must be
     * non-null. Example: directory /sdcard/Movies/CK47PRO and file clip.mp4 give
     * /sdcard/Movies/CK47PRO/clip.mp4.
     */
    public void setOutputFile(File file) {
        if (this.mOutputPath == null) {
            setDefaultOutputPath();
        }
        // File normalises away a trailing separator in its path, so the '/' added here is the
        // separator between directory and name.
        this.mOutputFile = new File(this.mOutputPath.toString() + '/' + file.toString());
        Log.d(TAG, "saving to " + this.mOutputFile.getAbsolutePath());
    }

    /**
     * Always resets the directory to the default first, so a custom output path is lost. The name
     * carries size and creation time: at 1280x720 it reads VID_1280x720_<milliseconds>.mp4, and
     * names from separate calls differ unless they fall in the same millisecond.
     */
    public void setDefaultOutputFile() {
        setDefaultOutputPath();
        this.mOutputFile = new File(this.mOutputPath.toString() + "/VID_" + this.mVideoWidth + "x" + this.mVideoHeight + "_" + System.currentTimeMillis() + this.mExtension);
    }

    public long getMaxFileSize() {
        return this.mMaxFileSize;
    }

    public void setMaxFileSize(long size) {
        this.mMaxFileSize = size;
    }

    public int getVideoIFrameInterval() {
        return this.mVideoIFrameInterval;
    }

    public void setVideoIFrameInterval(int interval) {
        this.mVideoIFrameInterval = interval;
    }

    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    /**
     * Changing the size regenerates the default file name and discards any name given to
     * setOutputFile, so set the size before choosing a custom file.
     */
    public void setVideoWidth(int width) {
        this.mVideoWidth = width;
        setDefaultOutputFile();
    }

    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    /**
     * Same reset as setVideoWidth; setting width and then height builds the default name twice,
     * and only the second one holds both new values.
     */
    public void setVideoHeight(int height) {
        this.mVideoHeight = height;
        setDefaultOutputFile();
    }

    public int getVideoBitRate() {
        return this.mVideoBitRate;
    }

    public void setVideoBitRate(int vide_bitrate) {
        this.mVideoBitRate = vide_bitrate;
    }

    public boolean getTimeLapseVideoStatus() {
        return this.mTimeLapseVideo;
    }

    public void setTimeLapseVideoStatus(boolean timelapse_video) {
        this.mTimeLapseVideo = timelapse_video;
    }

    public int getTimeLapseVideoFrameRate() {
        return this.mTimeLapseVideoFrameRate;
    }

    public void setTimeLapseVideoFrameRate(int frame_rate) {
        this.mTimeLapseVideoFrameRate = frame_rate;
    }

    public int getTimeLapseVideoInterval() {
        return this.mTimeLapseVideoInterval;
    }

    public void setTimeLapseVideoInterval(int time_lapse_interval) {
        this.mTimeLapseVideoInterval = time_lapse_interval;
    }

    public boolean getHighSpeedVideoStatus() {
        return this.mHighSpeedVideo;
    }

    public void setHighSpeedVideoStatus(boolean set_hight_speed_video) {
        this.mHighSpeedVideo = set_hight_speed_video;
    }

    public int getHighSpeedSloMoMode() {
        return this.mVideoHighSpeedSloMoMode;
    }

    public void setHighSpeedSloMoMode(int hight_speed_slomo_mode) {
        this.mVideoHighSpeedSloMoMode = hight_speed_slomo_mode;
    }

    public int getVideoCaptureFrameRate() {
        return this.mVideoCaptureFrameRate;
    }

    public void setVideoCaptureFrameRate(int frameRate) {
        this.mVideoCaptureFrameRate = frameRate;
    }

    public int getVideoFrameRate() {
        return this.mVideoFrameRate;
    }

    public void setVideoFrameRate(int frameRate) {
        this.mVideoFrameRate = frameRate;
    }

    /**
     * Maps the stored codec constant to a MediaRecorder encoder. Any unknown value falls back to
     * H264.
     */
    public int getVideoEncoderType() {
        switch (this.mVideoCodec) {
            case VIDEO_CODEC_H263:
                return MediaRecorder.VideoEncoder.H263;
            case VIDEO_CODEC_H264:
                return MediaRecorder.VideoEncoder.H264;
            case VIDEO_CODEC_HEVC:
                 return MediaRecorder.VideoEncoder.HEVC;
            case VIDEO_CODEC_VP8:
                return MediaRecorder.VideoEncoder.VP8;
            case VIDEO_CODEC_VP9:
                return MediaRecorder.VideoEncoder.VP9;
            default:
                return MediaRecorder.VideoEncoder.H264;
        }
    }

    /**
     * Takes one of the VIDEO_CODEC_* ids, not a MediaRecorder.VideoEncoder value; any other int is
     * stored as is and read back as H264.
     */
    public void setVideoEncoderType(int video_codec) {
        this.mVideoCodec = video_codec;
    }

    /**
     * Only WEBM gets its own format; MP4, MKV and any unknown id all produce MPEG_4.
     */
    public int getOutputFormatType() {
        if (this.mFileContainerType == FILE_CONTAINER_WEBM) {
            return MediaRecorder.OutputFormat.WEBM;
        }
        return MediaRecorder.OutputFormat.MPEG_4;
    }

    public boolean getUseSoftAudioGain() {
        return this.mUseSoftAudioGain;
    }

    public void setUseSoftAudioGain(boolean useSoftAudioGain) {
        this.mUseSoftAudioGain = useSoftAudioGain;
    }

    public float getSoftAudioGain() {
        return this.mSoftAudioGain;
    }

    public void setSoftAudioGain(float softAudioGain) {
        this.mSoftAudioGain = softAudioGain;
    }

    public boolean getListenMonitorAudio() {
        return this.mListenMonitorAudio;
    }

    public void setListenMonitorAudio(boolean listenMonitorAudio) {
        this.mListenMonitorAudio = listenMonitorAudio;
    }

    public boolean getRecordAudio() {
        return this.mRecordAudio;
    }

    public void setRecordAudio(boolean record) {
        this.mRecordAudio = record;
    }

    public int getAudioChannels() {
        return this.mAudioChannels;
    }

    public void setAudioChannels(int channels) {
        this.mAudioChannels = channels;
    }

    public int getAudioChannelInMask() {
        return this.mAudioChannelInMask;
    }

    public void setAudioChannelInMask(int channelInMask) {
        this.mAudioChannelInMask = channelInMask;
    }

    public int getAudioBitRate() {
        return this.mAudioBitRate;
    }

    public void setAudioBitRate(int bitRate) {
        this.mAudioBitRate = bitRate;
    }

    public int getAudioSampleRate() {
        return this.mAudioSampleRate;
    }

    public void setAudioSampleRate(int sampleRate) {
        this.mAudioSampleRate = sampleRate;
    }

    public int getAudioFormat() {
        return this.mAudioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        this.mAudioFormat = audioFormat;
    }

    public int getAudioSource() {
        return this.mAudioSource;
    }

    public void setAudioSource(int audioSource) {
        this.mAudioSource = audioSource;
    }

    /**
     * 3GPP maps to the wideband AMR encoder; AAC and every unlisted id, such as 0, give AAC.
     */
    public int getAudioEncoderType() {
        switch (this.mAudioCodec) {
            case AUDIO_CODEC_VORBIS: return MediaRecorder.AudioEncoder.VORBIS;
            case AUDIO_CODEC_3GPP: return MediaRecorder.AudioEncoder.AMR_WB;
            default: return MediaRecorder.AudioEncoder.AAC;
        }
    }
}
