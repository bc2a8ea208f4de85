/*
 * Records 16-bit PCM audio from an AudioRecord in a loop that runs while CK47ProAudioMonitor
 * reports recording. For each read it can apply a clamped software gain, tracks the peak absolute
 * sample, and plays the samples through an AudioTrack monitor for live listening. The recorder,
 * the monitor track, the config, the counters and the flags are static, so every instance and the
 * static controls share one audio pipeline. The constructor must run before startAudioMonitor or
 * runAudioProcessing, because both read the static config it stores. run calls runAudioProcessing
 * on the worker thread, and stop() or an exception tears the shared objects down.
 */
package com.norrodor.ck47pro.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRouting;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.norrodor.ck47pro.CK47ProCameraActivity;
import com.norrodor.ck47pro.encoder.CK47ProEncoderConfig;

public class CK47ProAudioRecorderTaskNew2 implements Runnable {
	private final static String TAG = "AudioRecorderTask";

	/**
	 * Each constructor call replaces this config, so the last one built is the one every instance
	 * and static method reads.
	 */
	private static CK47ProEncoderConfig mConfig;
	private static boolean pausedAudio = false;

	/**
	 * True while no monitor track is playing: startAudioMonitor clears it, and stopAudioMonitor,
	 * mute() and stop() set it.
	 */
	private static boolean mute = true;
	/**
	 * setVolume multiplies AudioTrack's maximum volume by this factor.
	 */
	private static float mGainVolume = 20.0f;
	private static AudioTrack audioMonitor;

	/**
	 * While this flag is true, each sample read is multiplied by mSoftAudioGain and clamped to the
	 * short range.
	 */
	private static boolean mUseSoftAudioGain = false;
	private static float mSoftAudioGain = 1.0f;

	/**
	 * Gates writes to the monitor track; startAudioMonitor clears it when the track fails to
	 * initialize.
	 */
	private static boolean mMonitorAudio = true;
	private static AudioRecord audioRecorder;

	/**
	 * Nanoseconds since mStartTimeStampOffset, taken after each read, failed reads included.
	 */
	private static long mCurrentTimeStampOffset;
	private static long mStartTimeStampOffset;

	/**
	 * Holds the result of the latest read: a sample count, or AudioRecord.ERROR after any failure
	 * code.
	 */
	private static int samplesRead = -1;

	private static int totalFramesRead;
	private static int totalFramesWritten;

	private static OnAudioShortFrameAvailable mOnAudioShortFrameAvaiable;
	private static OnAudioByteFrameAvailable mOnAudioByteFrameAvaiable;

	/**
	 * Peak absolute sample of the most recent successful read, reset to zero each round.
	 */
	private static short mMaxAmplitude;

	private static int samplesPerFrame = 1024; //1024 default
	/**
	 * Used as the byte size passed to the AudioRecord and AudioTrack builders and as the number of
	 * shorts requested by each read.
	 */
	private static int bufferSize	= 64;
	private static int bufferWriteIndex = 0;
	private static int bufferReadIndex = 0;
	private static int framesPerBuffer = 25;
	/**
	 * The size comes from the static bufferSize, and runAudioProcessing makes it again before
	 * reading, since the read below uses bufferSize as the length.
	 */
	short[] shortBuffer = new short[bufferSize];
	/**
	 * Little-endian bytes, two per sample, filled only by setDataBuffer.
	 */
	private byte[] dataBuffer;

	public CK47ProAudioRecorderTaskNew2(CK47ProEncoderConfig config) {
		// Sets the priority of the calling thread; run sets it again on the thread that actually
		// records.
		android.os.Process.setThreadPriority(-20);

		mConfig = config;

		// Integer part of sample rate over samplesPerFrame, for example 44100 / 1024 = 43.07,
		// giving 43.
		framesPerBuffer = (int) ((float) mConfig.getAudioSampleRate() / samplesPerFrame);
	}

	public int getTotalFramesRead() {
		return CK47ProAudioRecorderTaskNew2.totalFramesRead;
	}

	public void setTotalFramesRead(int fread) {
		CK47ProAudioRecorderTaskNew2.totalFramesRead = fread;
	}

	public int getTotalFramesWritten() {
		return CK47ProAudioRecorderTaskNew2.totalFramesWritten;
	}

	public void setTotalFramesWritten(int fwritten) {
		CK47ProAudioRecorderTaskNew2.totalFramesWritten = fwritten;
	}

	public void setDataBuffer(short[] buffer) {
		// Converts to bytes, so later changes to the passed array do not show here.
		this.dataBuffer = shortToByte(buffer);
	}

	/**
	 * setDataBuffer must have been called first; with an odd byte count the last byte is dropped
	 * by the division.
	 */
	public short[] getShortDataBuffer() {
		short[] samples = new short[this.dataBuffer.length/2];
		for (int i = 0; i < this.dataBuffer.length/2; i++) {
			// The high byte keeps its sign and the low byte is masked so it cannot sign-extend, so
			// bytes 0x00, 0xFF give 0xFF00, which is -256.
			samples[i] = (short) (this.dataBuffer[i*2+1] << 8 | (this.dataBuffer[i*2] & 0xFF));
		}
		return samples;
	}

	public byte[] getByteDataBuffer() {
		return this.dataBuffer;
	}

	// samples per frame
	public void setSamplesPerFrame(int frames) {
		CK47ProAudioRecorderTaskNew2.samplesPerFrame = frames;
	}

	public int getSamplesPerFrame() {
		return CK47ProAudioRecorderTaskNew2.samplesPerFrame;
	}

	// buffer size for audio sampling
	public void setBufferSize(int newBufferSize) {
		CK47ProAudioRecorderTaskNew2.bufferSize = newBufferSize;
	}

	public int getBufferSize() {
		return CK47ProAudioRecorderTaskNew2.bufferSize;
	}

	// buffer position
	public void setBufferWriteIndex(int newIndex) {
		CK47ProAudioRecorderTaskNew2.bufferWriteIndex = newIndex;
	}

	public int getBufferWriteIndex() {
		return CK47ProAudioRecorderTaskNew2.bufferWriteIndex;
	}

	public void setBufferReadIndex(int newIndex) {
		CK47ProAudioRecorderTaskNew2.bufferReadIndex = newIndex;
	}

	public int getBufferReadIndex() {
		return CK47ProAudioRecorderTaskNew2.bufferReadIndex;
	}

	// frames per buffer
	public void setFramesPerBuffer(int newFramesPerBuffer) {
		CK47ProAudioRecorderTaskNew2.framesPerBuffer = newFramesPerBuffer;
	}

	public int getFramesPerBuffer() {
		return CK47ProAudioRecorderTaskNew2.framesPerBuffer;
	}

	/**
	 * Writes low byte first, so 0x1234 becomes bytes 0x34 then 0x12.
	 */
	private byte[] shortToByte(short[] sBuffer)
	{
		byte[] bBuff = new byte[sBuffer.length*2];
		for (int i=0; i<sBuffer.length; i++) {
			bBuff[i*2]=(byte)(sBuffer[i] & 0x00FF);
			bBuff[(i*2)+1]=(byte)((sBuffer[i] >> 8) & 0x00FF);
		}
		return bBuff;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(-20);

		try {
			runAudioProcessing();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends processing and releases the shared monitor and recorder, so a
			// later run starts from fresh state.
			stop();
		}
	}

	/**
	 * Creates or reuses the recorder, optionally starts the monitor, attaches effects, then reads
	 * until recording ends and releases everything it started.
	 */
	public void runAudioProcessing() {
		// Any configured channel count other than 1 records in stereo.
		int channelMask = AudioFormat.CHANNEL_IN_STEREO;
		if (mConfig.getAudioChannels() == 1) {
			channelMask = AudioFormat.CHANNEL_IN_MONO;
		}

		// A recorder left from an earlier run is reused as is.
		if (null == audioRecorder) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				audioRecorder = new AudioRecord.Builder()
					.setAudioFormat(new AudioFormat.Builder()
						.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
						.setSampleRate(mConfig.getAudioSampleRate())
						.setChannelMask(channelMask)
						.build())
					.setAudioSource(mConfig.getAudioSource())
					.setBufferSizeInBytes(bufferSize)
					.build();
			} else {
				audioRecorder = new AudioRecord(
					mConfig.getAudioSource(),
					mConfig.getAudioSampleRate(),
					channelMask,
					AudioFormat.ENCODING_PCM_16BIT,
					bufferSize
				);
			}
			// A recorder that fails to initialize is released, and the method returns without
			// recording.
			if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
				audioRecorder.release();
				audioRecorder = null;
				return;
			}
		}

		// Here mute holds whether no monitor track exists yet. startAudioMonitor sets it to false
		// once the track plays.
		mute = audioMonitor == null;

		// The monitor track is only built when the config asks for listening.
		if (null == audioMonitor && mute) {
			if (mConfig.getListenMonitorAudio()) {
				startAudioMonitor();
			}
		}

		if (audioRecorder == null) {
			runAudioProcessing();
			return;
		}

		if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecorder.release();
			audioRecorder = null;
			runAudioProcessing();
			return;
		}

		NoiseSuppressor noiseSuppressor = null;
		// Both effects attach to the recorder's session id; a failure to create one is logged and
		// recording goes on without it.
		if (NoiseSuppressor.isAvailable()) {
			Log.i(TAG, "Noise Suppressor is available");
			try {
				noiseSuppressor = NoiseSuppressor.create(audioRecorder.getAudioSessionId());
				noiseSuppressor.setEnableStatusListener(new AudioEffect.OnEnableStatusChangeListener() {
					@Override
					public void onEnableStatusChange(AudioEffect audioEffect, boolean enabled) {
						if (enabled) {
							Log.i(TAG, "Noise Suppressor is enabled");
						} else {
							Log.i(TAG, "Noise Suppressor is disabled");
						}
					}
				});

				if (noiseSuppressor != null) {
					noiseSuppressor.setEnabled(true);
					Log.i(TAG, "Noise Suppressor setting to enabled");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		AcousticEchoCanceler aec = null;
		if (AcousticEchoCanceler.isAvailable()) {
			Log.i(TAG, "Acoustic Echo Canceler is available");
			try {
				aec = AcousticEchoCanceler.create(audioRecorder.getAudioSessionId());
				aec.setEnableStatusListener(new AudioEffect.OnEnableStatusChangeListener() {
					@Override
					public void onEnableStatusChange(AudioEffect audioEffect, boolean enabled) {
						if (enabled) {
							Log.i(TAG, "Acoustic Echo Canceler is enabled");
						} else {
							Log.i(TAG, "Acoustic Echo Canceler is disabled");
						}
					}
				});

				if (aec != null) {
					aec.setEnabled(true);
					Log.i(TAG, "Acoustic Echo Canceler setting to enabled");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// and one for timestamps
		mStartTimeStampOffset = 0;
		// create a counter of total samples read
		totalFramesRead = 0;

		if (audioRecorder != null) {
			audioRecorder.startRecording();
		} else {
			runAudioProcessing();
			return;
		}

		mMaxAmplitude = 0;
		// This is read here and refreshed at the end of each round of the loop below.
		boolean recording = CK47ProAudioMonitor.isRecording();

		// API 24 and later use the AudioRouting listener, older releases use AudioRecord's own;
		// both only log, on the camera activity's main looper.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			audioRecorder.addOnRoutingChangedListener(new AudioRouting.OnRoutingChangedListener() {
				@Override
				public void onRoutingChanged(AudioRouting audioRouting) {
					Log.d(TAG, "Routing change [24]");
				}
			}, new Handler(CK47ProCameraActivity.getCK47ProCameraActivity().getMainLooper()));
		} else {
			audioRecorder.addOnRoutingChangedListener(new AudioRecord.OnRoutingChangedListener() {
				@Override
				public void onRoutingChanged(AudioRecord audioRecord) {
					Log.d(TAG, "Routing change [23]");
				}
			}, new Handler(CK47ProCameraActivity.getCK47ProCameraActivity().getMainLooper()));
		}

		// Allocated again because setBufferSize may have changed bufferSize after this instance
		// was built.
		shortBuffer = new short[bufferSize];
		while (recording) {

			// set frame timestamp start for first round only
			if (mStartTimeStampOffset == 0)
				mStartTimeStampOffset = System.nanoTime();

			// It's possible that the audioRecorder could be released from another thread. Check for null.
			samplesRead = -1;

			try {
				if (audioRecorder != null) {
					// Fills up to bufferSize shorts and returns how many were read, or a negative
					// error code.
					samplesRead = audioRecorder.read(shortBuffer, 0, bufferSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
				samplesRead = AudioRecord.ERROR;
			}

			boolean localBad = false;

			// All four failure codes collapse to AudioRecord.ERROR and mark the round as bad, so
			// no gain, peak or monitor write happens for it.
			switch (samplesRead) {
				case AudioRecord.ERROR:
					localBad = true;
					samplesRead = AudioRecord.ERROR;
					break;
				case AudioRecord.ERROR_BAD_VALUE:
					localBad = true;
					samplesRead = AudioRecord.ERROR;
					break;
				case AudioRecord.ERROR_DEAD_OBJECT:
					localBad = true;
					samplesRead = AudioRecord.ERROR;
					break;
				case AudioRecord.ERROR_INVALID_OPERATION:
					localBad = true;
					samplesRead = AudioRecord.ERROR;
					break;
			}

			mCurrentTimeStampOffset = System.nanoTime() - mStartTimeStampOffset;
			mMaxAmplitude = 0;

			// check for "true" -1 read error
			if (samplesRead >= 1 && !localBad) {

				// apply soft gain and check for max value
				for (int i = 0; i < samplesRead; i++) {
					if (mUseSoftAudioGain)
						shortBuffer[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, shortBuffer[i] * mSoftAudioGain));

					short sample;
					// A sample of -32768 negates to 32768, which wraps back to -32768 in a short,
					// so that sample does not raise the peak.
					sample = shortBuffer[i] < 0 ? (short) (shortBuffer[i] * -1) : shortBuffer[i];
					if (sample > mMaxAmplitude)
						mMaxAmplitude = sample;
				}

				// write samples to audio monitor
				if (audioMonitor != null && mMonitorAudio) {
					// Only the samplesRead samples from this round are sent here.
					audioMonitor.write(shortBuffer, 0, samplesRead);
				}
			}
			// Ends the loop when recording stops or when stop() on another thread has cleared the
			// recorder.
			recording = CK47ProAudioMonitor.isRecording() && audioRecorder != null;
		}

		// Stop audio monitor
		if (audioMonitor != null) {
			try {
				stopAudioMonitor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (noiseSuppressor != null) {
			noiseSuppressor.release();
		}
		if (aec != null) {
			aec.release();
		}

		// recording has stopped, release audioRecorder
		if (audioRecorder != null) {
			if (audioRecorder != null) {
				if (audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					try {
						audioRecorder.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (audioRecorder != null) {
				try {
					audioRecorder.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cleared so the next runAudioProcessing builds a fresh recorder.
			audioRecorder = null;
		}
	}

	public long getCurrentTimeStampOffset()
	{
		return mCurrentTimeStampOffset;
	}

	public long getStartTimeStampOffset() {
		return mStartTimeStampOffset;
	}

	/**
	 * Does nothing if a track exists. Otherwise it builds one whose channel layout matches the
	 * recorder's mono or stereo choice, using the builder with low latency on API 26 and later.
	 */
	public static void startAudioMonitor() {
		if (audioMonitor != null) return;

		int channelOut = AudioFormat.CHANNEL_OUT_STEREO;
		int trackBufferSize = bufferSize;

		audioMonitor = null;

		try {
			if (mConfig.getAudioChannels() == 1) {
				channelOut = AudioFormat.CHANNEL_OUT_MONO;
			}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					audioMonitor = new AudioTrack.Builder()
						.setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_MEDIA)
							.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
							.build())
						.setAudioFormat(new AudioFormat.Builder()
							.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
							.setSampleRate(mConfig.getAudioSampleRate())
							.setChannelMask(channelOut)
							.build())
						.setTransferMode(AudioTrack.MODE_STREAM)
						.setBufferSizeInBytes(trackBufferSize)
						.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
						.build();
				} else {
					audioMonitor = new AudioTrack(
						AudioManager.STREAM_MUSIC,
						mConfig.getAudioSampleRate(),
						channelOut,
						AudioFormat.ENCODING_PCM_16BIT,
						trackBufferSize,
						AudioTrack.MODE_STREAM);
				}
			// A track that failed to initialize is torn down and further monitor writes are turned
			// off.
			if (audioMonitor != null) {
				if (audioMonitor.getState() != AudioTrack.STATE_INITIALIZED) {
					stopAudioMonitor();
					// stopAudioMonitor stops and releases the track before the flag is cleared here.
					mMonitorAudio = false;
					return;
				}
			} else {
				stopAudioMonitor();
				mMonitorAudio = false;
				return;
			}

			float max = AudioTrack.getMaxVolume();
			// Starts at a quarter of full volume, for example 0.25 when the maximum is 1.0.
			audioMonitor.setVolume(max / 4);
			audioMonitor.play();
		} catch (Exception e) {
			// On failure the track is dropped and mute stays true, since mute is only cleared
			// after play succeeds.
			e.printStackTrace();
			stopAudioMonitor();
			return;
		}
		mute = false;
	}

	/**
	 * A monitor track must exist; the volume drops to the minimum and playback pauses, while the
	 * recording loop keeps writing.
	 */
	public static void pauseAudio() {
		pausedAudio = true;
		audioMonitor.setVolume(AudioTrack.getMinVolume() * 1F);
		audioMonitor.pause();
	}

	/**
	 * Restores full volume, not the quarter level set at start or a level from setVolume.
	 */
	public static void unpauseAudio() {
		pausedAudio = false;
		audioMonitor.setVolume(AudioTrack.getMaxVolume() * 1F);
		audioMonitor.play();
	}

	/**
	 * mute is set and the reference cleared even if stop or release threw.
	 */
	public static void stopAudioMonitor() {
		// The track is stopped and released before the reference below is dropped.
		if (audioMonitor != null) {
			try {
				if (audioMonitor != null) {
					audioMonitor.stop();
				}
				if (audioMonitor != null) {
					audioMonitor.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mute = true;
		audioMonitor = null;
	}

	/**
	 * Range 0 to 32767, from the latest successful read.
	 */
	public int getMaxAmplitude() {
		return mMaxAmplitude;
	}

	/**
	 * Stored in a static field, so it is shared by all instances.
	 */
	public void setOnAudioByteFrameAvaiable(CK47ProAudioRecorderTaskNew2.OnAudioByteFrameAvailable callback) {
		CK47ProAudioRecorderTaskNew2.mOnAudioByteFrameAvaiable = callback;
	}

	public void setOnAudioShortFrameAvaiable(CK47ProAudioRecorderTaskNew2.OnAudioShortFrameAvailable callback) {
		CK47ProAudioRecorderTaskNew2.mOnAudioShortFrameAvaiable = callback;
	}

	public interface OnAudioShortFrameAvailable {
		void offerAudioData(short[] buffer, long timeStamp);
	}

	public interface OnAudioByteFrameAvailable {
		void offerAudioData(byte[] buffer, long timeStamp);
	}

	public static void setVolume(float gain) {
		mGainVolume = gain;
		if (audioMonitor != null) {
			// gain scales the maximum volume. With a maximum of 1.0, a gain of 0.5 plays at half
			// volume, and AudioTrack clamps values above the maximum.
			audioMonitor.setVolume(mGainVolume * AudioTrack.getMaxVolume());
		}
	}

	public static float getVolume() {
		return mGainVolume;
	}

	/**
	 * Muting stops and releases the track rather than lowering its volume, and unmute has to build
	 * a new one.
	 */
	public static void mute() {
		mute = true;
		if (audioMonitor != null) {
			stopAudioMonitor();
		}
	}

	/**
	 * mute is cleared after the attempt whether or not a track was created.
	 */
	public static void unmute() {
		if (audioMonitor == null) {
			CK47ProAudioRecorderTaskNew2.startAudioMonitor();
		}
		mute = false;
	}

	public static boolean isMuted() {
		return mute;
	}

	/**
	 * Releases the shared monitor and recorder; clearing audioRecorder lets a running loop exit
	 * after its current read.
	 */
	public void stop() {
		try {
			if (audioMonitor != null) {
				audioMonitor.stop();
			}
			if (audioMonitor != null) {
				audioMonitor.release();
			}
			audioMonitor = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (audioRecorder != null) {
				audioRecorder.stop();
				audioRecorder.release();
			}
			audioRecorder = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mute = true;
	}

	/**
	 * The factor takes effect only after setUseSoftAudioGain(true) and is read on each sample of
	 * the loop.
	 */
	public static void setSoftAudioGain(float gain) {
		mSoftAudioGain = gain;
	}

	public static float getSoftAudioGain() {
		return mSoftAudioGain;
	}

	public static void setUseSoftAudioGain(boolean option) {
		mUseSoftAudioGain = option;
	}

	public static boolean getUseSoftAudioGain() {
		return mUseSoftAudioGain;
	}
}
