/*
 * Checks the gallery screen: choosing two clips in turn and then tapping back must create three
 * players in order, crying, laugh and beep, with the activity's current player being the laugh
 * one. Only that player is released; the crying and beep players are left started, the two radio
 * buttons act as one group, and the activity finishes.
 */
package com.galvanex.mobilevoicechanger.changingvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {

    @Test
    public void eachChosenClipPlaysAndBackBeepsAndLeaves() {
        int[] clips = {R.raw.babycring, R.raw.babylaugh, R.raw.beep40};
        for (int clip : clips) {
            // Each clip needs media info registered, or ShadowMediaPlayer will not take it as a
            // data source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MainActivityTest.RAW + clip),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        GallaryActivity activity = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        // Drops any player made during setup so indexes 0 to 2 line up with the clips array.
        players.clear();

        RadioButton crying = (RadioButton) activity.findViewById(R.id.radioButton8);
        RadioButton laugh = (RadioButton) activity.findViewById(R.id.radioButton3);
        crying.performClick();
        laugh.performClick();
        assertSame(players.get(1), Shadow.extract(activity.mdplayer));
        activity.findViewById(R.id.backfloatingbtn).performClick();

        assertEquals(clips.length, players.size());
        for (int i = 0; i < clips.length; i++) {
            assertEquals(DataSource.toDataSource(MainActivityTest.RAW + clips[i]),
                    players.get(i).getDataSource());
            assertEquals(i == 1 ? ShadowMediaPlayer.State.END : ShadowMediaPlayer.State.STARTED,
                    players.get(i).getState());
        }
        assertTrue(laugh.isChecked());
        assertFalse(crying.isChecked());
        assertTrue(activity.isFinishing());
    }
}
