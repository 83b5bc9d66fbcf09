package com.galvanex.mobilevoicechanger.changingvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AndroidAudioRecordActivityTest {

    @Test
    public void recordsTheMicrophoneAtTheChosenRateTimesItAndPlaysItBack() throws Exception {
        short[] samples = new short[3000];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (i * 37 - 20000);
        }
        int[] rate = new int[1];
        int[] next = new int[1];
        CountDownLatch drained = new CountDownLatch(1);
        // The provider is asked again at each read, so the position is kept out here.
        ShadowAudioRecord.setSourceProvider(record -> {
            rate[0] = record.getSampleRate();
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    int n = Math.min(size, samples.length - next[0]);
                    System.arraycopy(samples, next[0], data, offset, n);
                    next[0] += n;
                    if (next[0] == samples.length) {
                        drained.countDown();
                    }
                    return n;
                }
            };
        });
        AndroidAudioRecordActivity activity =
                Robolectric.buildActivity(AndroidAudioRecordActivity.class).setup().get();
        Spinner effects = activity.findViewById(R.id.frequency);
        assertEquals(16, effects.getAdapter().getCount());
        effects.setSelection(2);
        TextView timer = activity.findViewById(R.id.textView8);
        View start = activity.findViewById(R.id.startrec);

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recording Started...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, start.getVisibility());
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        assertEquals("00:01", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("01:01", timer.getText().toString());

        activity.findViewById(R.id.stoprec).performClick();
        File pcm = new File(Environment.getExternalStorageDirectory(), "test.pcm");
        for (int i = 0; i < 100 && pcm.length() < samples.length * 2; i++) {
            Thread.sleep(100);
        }
        short[] written = new short[(int) (pcm.length() / 2)];
        try (DataInputStream in = new DataInputStream(new FileInputStream(pcm))) {
            for (int i = 0; i < written.length; i++) {
                written[i] = in.readShort();
            }
        }
        assertArrayEquals(samples, written);
        assertEquals(15025, rate[0]);
        assertEquals("00:00", timer.getText().toString());
        assertEquals("Tap To Start Recording",
                ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        View playback = activity.findViewById(R.id.playback);
        assertEquals(View.VISIBLE, playback.getVisibility());

        playback.performClick();
        assertEquals("Playing...", ShadowToast.getTextOfLatestToast());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MainActivityTest.RAW + R.raw.beep40),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        activity.findViewById(R.id.backfloatingbtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
