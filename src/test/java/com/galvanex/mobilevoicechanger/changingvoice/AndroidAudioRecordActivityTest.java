/*
 * Drives the recording screen under Robolectric with both ends of the audio path replaced: a
 * source provider answers each recorder read from a queue the test fills, and the PlayedAudioTrack
 * shadow captures each buffer playback writes. One test runs a session in order: an empty round, a
 * recording at spinner entry 2, timer checks on the paused main looper, playback, a read-back of
 * the saved file, then the back button. Reads block on the queue, so chunks are added only when a
 * read is due.
 */
package com.galvanex.mobilevoicechanger.changingvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AndroidAudioRecordActivityTest {

    /** Keeps each clip that playback writes, the rate it plays at and the thread that writes it. */
    @Implements(AudioTrack.class)
    public static class PlayedAudioTrack extends ShadowAudioTrack {
        /**
         * Static, because Robolectric makes a shadow for each AudioTrack while the test only sees
         * the class; the queue lets the test poll with a timeout for a clip written on another
         * thread.
         */
        static final BlockingQueue<short[]> played = new LinkedBlockingQueue<>();
        /**
         * Volatile because rate and writer are set on the playback thread and read on the test
         * thread.
         */
        static volatile int rate;
        static volatile Thread writer;
        @RealObject AudioTrack track;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format,
                boolean blocking) {
            rate = track.getSampleRate();
            writer = Thread.currentThread();
            // Copies only the range offset to offset + size, so a buffer the caller reuses cannot
            // change what was kept.
            played.add(Arrays.copyOfRange(data, offset, offset + size));
            // Returning size tells the caller the whole chunk was written.
            return size;
        }
    }

    @Test
    @Config(shadows = PlayedAudioTrack.class)
    public void recordsTheMicrophoneAtTheChosenRateTimesItAndPlaysItBack() throws Exception {
        short[] samples = new short[3000];
        for (int i = 0; i < samples.length; i++) {
            // Values start at -20000 and step by 37; from i = 1427 (52799 - 20000 = 32799) the
            // cast wraps them negative.
            samples[i] = (short) (i * 37 - 20000);
        }
        // One-element array so the provider lambda can store the rate the recorder was built with.
        int[] rate = new int[1];
        // Each read takes the next chunk, waiting for the test to give one.
        BlockingQueue<short[]> mic = new LinkedBlockingQueue<>();
        ShadowAudioRecord.setSourceProvider(record -> {
            rate[0] = record.getSampleRate();
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    try {
                        short[] chunk = mic.take();
                        // The whole chunk is copied and its length returned, so an empty chunk
                        // makes the read return 0.
                        System.arraycopy(chunk, 0, data, offset, chunk.length);
                        return chunk.length;
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            };
        });
        AndroidAudioRecordActivity activity =
                Robolectric.buildActivity(AndroidAudioRecordActivity.class).setup().get();
        View start = activity.findViewById(R.id.startrec);
        View playback = activity.findViewById(R.id.playback);

        // Stop straight after Start records nothing, and that empty clip plays.
        start.performClick();
        activity.findViewById(R.id.stoprec).performClick();
        playback.performClick();
        // Releases the read the recorder is still blocked in, so the recording can end and the
        // empty clip play.
        mic.add(new short[0]);
        assertEquals(0, PlayedAudioTrack.played.poll(10, TimeUnit.SECONDS).length);

        Spinner effects = activity.findViewById(R.id.frequency);
        assertEquals(16, effects.getAdapter().getCount());
        // Entry 2 gives the rate checked below for both recorder and player: 15025 Hz.
        effects.setSelection(2);
        TextView timer = activity.findViewById(R.id.textView8);
        start.performClick();
        mic.add(samples);
        // Runs the toast and view updates posted to the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recording Started...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, start.getVisibility());
        // Waits up to ten seconds (100 × 100 ms) for the recorder thread to take the samples.
        for (int i = 0; i < 100 && !mic.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The timer reads one second before the clock moves; each idled second adds one, and 61
        // seconds shows as 01:01, so minutes roll over at 60.
        assertEquals("00:01", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("01:01", timer.getText().toString());

        // The recorder still holds the clip, unwritten, when Playback is tapped; playback waits
        // for the file to close, and the sleep gives it time to read the file too early if not.
        activity.findViewById(R.id.stoprec).performClick();
        assertEquals(View.VISIBLE, playback.getVisibility());
        playback.performClick();
        assertEquals("Playing...", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        mic.add(new short[0]);
        assertArrayEquals(samples, PlayedAudioTrack.played.poll(10, TimeUnit.SECONDS));
        assertEquals(15025, PlayedAudioTrack.rate);
        // Playback must write from a background thread, not the main one.
        assertNotSame(Looper.getMainLooper().getThread(), PlayedAudioTrack.writer);

        File pcm = new File(Environment.getExternalStorageDirectory(), "test.pcm");
        // Two bytes per sample, so a 6000-byte file holds the 3000 samples.
        short[] written = new short[(int) (pcm.length() / 2)];
        try (DataInputStream in = new DataInputStream(new FileInputStream(pcm))) {
            for (int i = 0; i < written.length; i++) {
                // readShort reads big-endian, so a match means the file stores samples in that
                // byte order.
                written[i] = in.readShort();
            }
        }
        assertArrayEquals(samples, written);
        assertEquals(15025, rate[0]);
        assertEquals("00:00", timer.getText().toString());
        assertEquals("Tap To Start Recording",
                ((TextView) activity.findViewById(R.id.textView)).getText().toString());

        // The back button plays beep40; ShadowMediaPlayer needs media info (300 ms long, no
        // prepare delay) registered before it accepts a source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MainActivityTest.RAW + R.raw.beep40),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        activity.findViewById(R.id.backfloatingbtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
