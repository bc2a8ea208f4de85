/*
 * Records through CK47ProMediaMuxer and CK47ProMediaAudioEncoder directly, with no screen. Each
 * encoder reads an AudioRecord fed by a PhoneStandIn.Sound and sends the PCM through a shadow AAC
 * codec that copies input to output, so the output file's bytes can be compared with the sound's.
 * The muxer is built first, each encoder is built with it, and then prepare and startRecording are
 * called on the muxer. Each encoder's listener counts down a latch on onStopped. The second test
 * shows that writing begins only once every encoder's sound is flowing, and ends when the last
 * encoder stops.
 */
package com.norrodor.ck47pro.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import com.norrodor.ck47pro.PhoneStandIn;
import com.norrodor.ck47pro.misc.CK47ProTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Recording through the muxer and the audio encoder. Robolectric's MediaMuxer writes the samples
 * it is given to the file as they are, without a container, so the file shows what each track
 * carried.
 */
@RunWith(RobolectricTestRunner.class)
public class CK47ProMediaMuxerTest {

    @Before
    public void registerAacEncoder() {
        // The phone's AAC encoder: hands each PCM buffer on unchanged.
        ShadowMediaCodec.addEncoder(CK47ProEncoderConfig.AUDIO_CODEC_MIME_TYPE_AAC,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    @Test
    public void audioRecordingWritesTheSoundFedInAndFinishes() throws Exception {
        PhoneStandIn.Sound sound = new PhoneStandIn.Sound(5, (short) 0);
        // Opened before the source is set, so sound flows as soon as the encoder reads.
        sound.open.countDown();
        ShadowAudioRecord.setSourceProvider(record -> sound);
        CK47ProEncoderConfig config = new CK47ProEncoderConfig();
        config.setOutputFile(new File(CK47ProTools.getVideoFile(true, false, false,
                config.getVideoWidth(), config.getVideoHeight(), 0, 0)));
        // the default soft gain leaves the sound as it is
        config.setUseSoftAudioGain(true);
        // Counted down by the listener when the encoder stops.
        CountDownLatch stopped = new CountDownLatch(1);

        CK47ProMediaMuxer muxer = new CK47ProMediaMuxer(config);
        new CK47ProMediaAudioEncoder(muxer, onStopped(stopped), config);
        muxer.prepare();
        muxer.startRecording();
        // The recording stops only after the sound has been read, so the file holds all of it.
        assertTrue(sound.fed.await(10, TimeUnit.SECONDS));
        muxer.stopRecording();

        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        // With its only encoder stopped, the muxer is no longer started.
        assertFalse(muxer.isStarted());
        assertArrayEquals(sound.bytes.toByteArray(), Files.readAllBytes(config.getOutputFile().toPath()));
    }

    @Test
    public void muxerStartsWithTheLastTrackAndStopsWithTheLastEncoder() throws Exception {
        PhoneStandIn.Sound first = new PhoneStandIn.Sound(3, (short) 0);
        // The second sound uses a different value, 5000, so its bytes differ from the first's. Its
        // open latch is held back for now.
        PhoneStandIn.Sound second = new PhoneStandIn.Sound(3, (short) 5000);
        first.open.countDown();
        ShadowAudioRecord.setSourceProvider(record ->
                record.getAudioSource() == MediaRecorder.AudioSource.MIC ? first : second);
        CK47ProEncoderConfig config = new CK47ProEncoderConfig();
        config.setAudioSource(MediaRecorder.AudioSource.MIC);
        CK47ProEncoderConfig secondConfig = new CK47ProEncoderConfig();
        secondConfig.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        CountDownLatch firstStopped = new CountDownLatch(1);
        CountDownLatch secondStopped = new CountDownLatch(1);

        CK47ProMediaMuxer muxer = new CK47ProMediaMuxer(config);
        CK47ProMediaAudioEncoder firstEncoder = new CK47ProMediaAudioEncoder(muxer, onStopped(firstStopped), config);
        CK47ProMediaAudioEncoder secondEncoder = new CK47ProMediaAudioEncoder(muxer, onStopped(secondStopped), secondConfig);
        muxer.prepare();
        muxer.startRecording();
        assertTrue(first.fed.await(10, TimeUnit.SECONDS));
        // The first sound has been read, yet after 300 ms the muxer has not started and nothing is
        // written, because the second encoder has fed nothing.
        Thread.sleep(300);
        assertFalse(muxer.isStarted());
        assertEquals(0, config.getOutputFile().length());

        // Letting the second sound through is what lets the muxer start.
        second.open.countDown();
        assertTrue(second.fed.await(10, TimeUnit.SECONDS));
        firstEncoder.stopRecording();
        assertTrue(firstStopped.await(10, TimeUnit.SECONDS));
        // Stopping one of two encoders leaves the muxer running.
        assertTrue(muxer.isStarted());
        secondEncoder.stopRecording();
        assertTrue(secondStopped.await(10, TimeUnit.SECONDS));

        assertFalse(muxer.isStarted());
        // Both tracks are written into the same file, so its length is the sum of both sounds'
        // bytes.
        assertEquals(first.bytes.size() + second.bytes.size(), config.getOutputFile().length());
    }

    /**
     * A listener that ignores onPrepared and counts the latch down on onStopped.
     */
    private static CK47ProMediaEncoder.MediaEncoderListener onStopped(CountDownLatch latch) {
        return new CK47ProMediaEncoder.MediaEncoderListener() {
            @Override
            public void onPrepared(CK47ProMediaEncoder encoder) {
            }

            @Override
            public void onStopped(CK47ProMediaEncoder encoder) {
                latch.countDown();
            }
        };
    }
}
