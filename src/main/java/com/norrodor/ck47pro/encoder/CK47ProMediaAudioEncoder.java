/*
 * Captures 16-bit PCM from an AudioRecord on its own thread, optionally scales it by a software
 * gain, tracks the block's peak level, optionally plays it through an AudioTrack monitor, and
 * feeds each block to the MediaCodec encoder. prepare configures and starts the codec and must run
 * before startRecording, which spawns the capture thread. The thread loops while the inherited
 * capturing, stop-request and end-of-stream flags allow, and releases its recorder when it ends.
 * The monitor track is shared between the capture thread and startAudioMonitor/stopAudioMonitor
 * through the audioTrack field and the mMonitorAudio flag.
 */
package com.norrodor.ck47pro.encoder;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

public class CK47ProMediaAudioEncoder extends CK47ProMediaEncoder {
	private static final String TAG = "MediaAudioEncoder";

	/**
	 * Gates whether the capture loop writes to the monitor track; prepare sets it from the config,
	 * and the monitor start/stop methods overwrite it.
	 */
	private boolean mMonitorAudio = false;
	private int bufferSize = 0;
	private int samplesRead = Integer.MAX_VALUE;
	private int lastReadBytes = Integer.MIN_VALUE;
	private byte[] bufferdata;

	private AudioThread mAudioThread = null;
	private AudioRecord audioRecord = null;
	private AudioTrack audioTrack = null;
	/**
	 * Peak absolute sample of the latest block, from 0 up to 32768 (the absolute value of -32768
	 * taken as an int); reset to 0 when capture or monitoring ends.
	 */
	private int maxAmplitude = 0;
	/**
	 * Multiplies the AudioTrack maximum volume; kept even without a track so the next monitor
	 * start uses it.
	 */
	private float mGainVolume = 1.0f;
	private boolean mute = false;
	private boolean mUseSoftAudioGain = false;
	/**
	 * Applied to every sample only while mUseSoftAudioGain is true; the capture loop reads both on
	 * each block, so changes take effect on the next read.
	 */
	private float mSoftAudioGain = 1.0f;

	private CK47ProEncoderConfig mEncoderConfig;

	public static final int FRAMES_PER_BUFFER = 25;
	/**
	 * Shorts requested per read; at a 44100 Hz mono rate one block is about 23 ms.
	 */
	public static final int SAMPLES_PER_FRAME = 1024;

	public CK47ProMediaAudioEncoder(final CK47ProMediaMuxer muxer, final MediaEncoderListener mediaEncoderListener, final CK47ProEncoderConfig encoderConfig) {
		super(muxer, mediaEncoderListener, encoderConfig);
		mEncoderConfig = encoderConfig;
		setUseSoftAudioGain(mEncoderConfig.getUseSoftAudioGain());
		setSoftAudioGain(mEncoderConfig.getSoftAudioGain());
	}

	@Override
	public void prepare() throws IOException {
		// Resets per-session state so a new prepare starts with no muxer track and no end of
		// stream.
		mTrackIndex = -1;
		mIsEOS = false;
		mMuxerStarted = false;

		final String mime = mEncoderConfig.getAudioMimeType();

		int channels = 1;
		int samplerate = mEncoderConfig.getAudioSampleRate();
		int bitrate = mEncoderConfig.getAudioBitRate();

		final MediaFormat format = MediaFormat.createAudioFormat(mime, samplerate, AudioFormat.ENCODING_PCM_16BIT);

		// The AAC LC profile key is set only for the MP4 container.
		if (CK47ProEncoderConfig.FILE_CONTAINER_MP4 == mEncoderConfig.getFileContainerType()) {
			format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		}

		// Any channel count other than 1 is encoded as stereo, e.g. a configured 6 becomes 2.
		if (mEncoderConfig.getAudioChannels() == 1) {
			channels = 1;
			format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
		} else {
			channels = 2;
			format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
		}

		format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);

		mMediaCodec = MediaCodec.createEncoderByType(mEncoderConfig.getAudioMimeType());
		// The codec must be configured before start; no input surface or crypto is used.
		mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		mMediaCodec.start();
		mMonitorAudio = mEncoderConfig.getListenMonitorAudio();
		// Listener failures are logged, not thrown, so prepare still returns normally.
		if (mListener != null) {
			try {
				mListener.onPrepared(this);
			} catch (final Exception e) {
				Log.e(TAG, "prepare:", e);
			}
		}
	}

	@Override
	public void startRecording() {
		super.startRecording();
		// create and start the audio capturing thread
		if (mAudioThread == null || !mAudioThread.isAlive()) {
			// A thread is only created when none is alive, so a repeated call does not start a
			// second capture loop.
			mAudioThread = new AudioThread();
			mAudioThread.setPriority( Thread.MAX_PRIORITY );
			// The caller's priority is saved, raised to -20 for the start call and then restored.
			final int callerPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
			android.os.Process.setThreadPriority(-20);
			mAudioThread.start();
			android.os.Process.setThreadPriority(callerPriority);
		}
	}

	@Override
	public void stopRecording() {
		super.stopRecording();
	}

	@Override
	public void release() {
		super.release();
	}

	/**
	 * thread to capture audio data from the configured audio source as uncompressed 16bit PCM data
	 * and write them to the MediaCodec encoder
	 */
	class AudioThread extends Thread {
		private AudioThread() {}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(-20);
			int numChannels = mEncoderConfig.getAudioChannels();
			int channelMask = AudioFormat.CHANNEL_IN_STEREO;
			int channelCount = 2;

			// As in prepare, anything but 1 channel records stereo.
			if (numChannels == 1) {
				channelCount = 1;
				channelMask = AudioFormat.CHANNEL_IN_MONO;
			}

			// The buffer is at least 128 bytes for mono and 256 for stereo, raised to the record's
			// minimum size when that is larger. startAudioMonitor uses the same base sizes.
			bufferSize = 128;
			if (channelCount == 2) { bufferSize = 256; }
			bufferSize = Math.max(bufferSize, AudioRecord.getMinBufferSize(mEncoderConfig.getAudioSampleRate(), channelMask, AudioFormat.ENCODING_PCM_16BIT));
			// a whole number of 16-bit frames
			bufferSize = (bufferSize + 2 * channelCount - 1) / (2 * channelCount) * (2 * channelCount);

			audioRecord = null;
			audioTrack = null;
			try {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						AudioRecord.Builder audioRecordBuilder = new AudioRecord.Builder()
								.setAudioFormat(new AudioFormat.Builder()
										.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
										.setSampleRate(mEncoderConfig.getAudioSampleRate())
										.setChannelMask(channelMask)
										.build())
								.setAudioSource( mEncoderConfig.getAudioSource() )
								.setBufferSizeInBytes(bufferSize);

						audioRecord = audioRecordBuilder.build();
					} else {
						audioRecord = new AudioRecord(mEncoderConfig.getAudioSource(), mEncoderConfig.getAudioSampleRate(), channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
					}

					// An uninitialized recorder ends the thread before any capture.
					if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
						audioRecord = null;
						Log.e(TAG, "MediaEncoder Audio : AudioRecord Init Failed : Unitialized!");
						return;
					}
				} catch (final Exception e) {
					audioRecord = null;
					e.printStackTrace();
					Log.e(TAG, "MediaEncoder Audio : AudioRecord Init Failed!");
				}
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					audioRecord = null;
					Log.e(TAG, "MediaEncoder Audio : AudioRecord Init Failed : Unitialized!");
					return;
				}

				try {
					// Checked once here; if capture is already off, the recorder is released
					// without recording.
					if (mIsCapturing) {
						final short[] buffer = new short[SAMPLES_PER_FRAME];
						NoiseSuppressor.isAvailable();
						AutomaticGainControl.isAvailable();

						AcousticEchoCanceler acousticEchoCanceler = null;
						// The echo canceller is bound to this record's session and released in the
						// finally below.
						if (AcousticEchoCanceler.isAvailable()) {
							acousticEchoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
							if (acousticEchoCanceler != null) {
								acousticEchoCanceler.setEnabled(true);
							}
						}

						audioRecord.startRecording();

						try {
							while (mIsCapturing && !mRequestStop && !mIsEOS) {
								// read audio data from the audio source
								samplesRead = -1;
								try {
									if (audioRecord != null) {
										// read returns the number of shorts read or a negative
										// error code; only positive counts are processed.
										samplesRead = audioRecord.read(buffer, 0, SAMPLES_PER_FRAME);
									}
								} catch (final Exception e) {
									e.printStackTrace();
									samplesRead = -1;
								}

								if (samplesRead > 0) {
									maxAmplitude = 0;
									if (mUseSoftAudioGain) {
										int i = 0;
										for (i = 0; i < samplesRead; i++) {
											// Scaled and clamped: with gain 2.0, 20000 becomes
											// 40000 and clamps to 32767, and -20000 clamps to
											// -32768.
											buffer[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, buffer[i] * mSoftAudioGain));
										}
									}
									// A block of a single sample leaves the peak at 0.
									if (samplesRead > 1) {
										// the peak of the samples read is reported as the current level
										for (int x = 0; x < samplesRead; x++) {
											maxAmplitude = Math.max(maxAmplitude, Math.abs((int) buffer[x]));
										}
									}
									// The local copy keeps the write on the same object even if
									// stopAudioMonitor clears the field between the check and the
									// call.
									final AudioTrack monitorTrack = audioTrack;
									if ((monitorTrack != null) && mMonitorAudio) {
										try {
											monitorTrack.write(buffer, 0, samplesRead);
										} catch (final Exception e) {
											e.printStackTrace();
										}
									}
									// set audio data to encoder
									byte[] pcmBytes = shortToByte(buffer);
									// The whole buffer is converted, and the byte length passed is
									// that of the samples read, e.g. 512 shorts give 1024.
									encodeByte(pcmBytes, samplesRead * 2, getUSecTime());
									onFrameAvailable();
								}
							} // while
							// One last notification after the loop ends.
							onFrameAvailable();
						} finally {
							// Stops come before the releases in the outer finally, so the recorder
							// is released even if a stop throws.
							if (acousticEchoCanceler != null) {
								acousticEchoCanceler.release();
							}
							if (mMonitorAudio && audioTrack != null) {
								audioTrack.stop();
							}
							audioRecord.stop();
						}
					}
				} finally {
					if (mMonitorAudio && audioTrack != null) {
						audioTrack.release();
						audioTrack = null;
					}
					audioRecord.release();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// The level reads 0 once capture has ended.
			maxAmplitude = 0;
		}
	}

	/**
	 * Builds a track only if none exists, then plays it and turns monitoring on; on failure,
	 * monitoring stays off.
	 */
	public void startAudioMonitor() {
		int numChannels = mEncoderConfig.getAudioChannels();
		int channelMask = AudioFormat.CHANNEL_OUT_STEREO;
		int channelCount = 2;

		if (numChannels == 1) {
			channelCount = 1;
			channelMask = AudioFormat.CHANNEL_OUT_MONO;
		}

		// The shared bufferSize field is overwritten here with the base size, not raised to any
		// device minimum.
		bufferSize = 128;
		if (channelCount == 2) { bufferSize = 256; }

		if (audioTrack == null) {
			audioTrack = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				audioTrack = new AudioTrack.Builder()
						.setAudioAttributes(new AudioAttributes.Builder()
								.setUsage(AudioAttributes.USAGE_MEDIA)
								.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
								.build())
						.setAudioFormat(new AudioFormat.Builder()
								.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
								.setSampleRate(mEncoderConfig.getAudioSampleRate())
								.setChannelMask(channelMask)
								.build())
						.setTransferMode(AudioTrack.MODE_STREAM)
						.setBufferSizeInBytes(bufferSize)
						.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
						.build();
			} else {
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mEncoderConfig.getAudioSampleRate(), channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
			}
		}

		// A track that failed to initialize is dropped and monitoring is disabled, so the capture
		// loop skips writes.
		if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
			audioTrack.play();
			// For example, a gain of 0.5 with a maximum of 1.0 plays at 0.5.
			audioTrack.setVolume(AudioTrack.getMaxVolume() * mGainVolume);
			mMonitorAudio = true;
		} else {
			mMonitorAudio = false;
			audioTrack = null;
		}
	}

	public void stopAudioMonitor() {
		// Only an initialized track is stopped and released; the fields are cleared either way.
		if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
			try {
				if (audioTrack != null) {
					audioTrack.stop();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

			try {
				if (audioTrack != null) {
					audioTrack.release();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		mMonitorAudio = false;
		audioTrack = null;
		maxAmplitude = 0;
	}

	public int getMaxAmplitude() {
		return maxAmplitude;
	}

	/**
	 * Applies at once to a live track; otherwise it is stored for the next startAudioMonitor.
	 */
	public void setVolume(float gain) {
		mGainVolume = gain;
		if (audioTrack != null) {
			audioTrack.setVolume(AudioTrack.getMaxVolume() * mGainVolume);
		}
	}

	public float getVolume() {
		return mGainVolume;
	}

	public void mute() {
		mute = true;
	}

	public void unmute() {
		mute = false;
	}

	public void setSoftAudioGain(float gain) {
		mSoftAudioGain = gain;
	}

	public float getSoftAudioGain() {
		return mSoftAudioGain;
	}

	public void setUseSoftAudioGain(boolean use) {
		mUseSoftAudioGain = use;
	}

	public boolean getUseSoftAudioGain() {
		return mUseSoftAudioGain;
	}

	/**
	 * Packs each sample little-endian, low byte first, into an array twice the input length:
	 * 0x1234 gives 0x34 then 0x12, and -1 gives 0xFF, 0xFF.
	 */
	private byte[] shortToByte(short input[])
	{
		int index;
		int iterations = input.length;

		byte buffer[] = new byte[iterations * 2];

		for (index = 0; index < iterations; index++)
		{
			buffer[index * 2] = (byte) (input[index] & 0x00FF);
			buffer[(index * 2) + 1] = (byte) ((input[index] >> 8) & 0x00FF);
		}

		return (buffer);
	}
}
