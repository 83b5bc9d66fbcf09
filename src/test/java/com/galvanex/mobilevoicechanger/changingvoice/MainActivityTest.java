/*
 * Starts whatever activity the manifest names as launcher and checks it is the home screen with an
 * ad banner, then that each of its two buttons plays beep40 and starts its screen: the first the
 * recorder, the second the gallery.
 */
package com.galvanex.mobilevoicechanger.changingvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The home screen, started as the launcher starts it: from the manifest's MAIN/LAUNCHER intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of the app's raw resource URIs; appending a raw id gives the data source a media
     * player is set to, and the other tests share it.
     */
    static final String RAW = "android.resource://com.galvanex.mobilevoicechanger.changingvoice/";

    @Test
    public void launcherStartsHomeScreenWhoseButtonsBeepAndOpenRecorderAndGallery() throws Exception {
        DataSource beep = DataSource.toDataSource(RAW + R.raw.beep40);
        ShadowMediaPlayer.addMediaInfo(beep, new ShadowMediaPlayer.MediaInfo(300, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Taking the class from the resolved intent makes the test fail if the manifest points the
        // launcher at another activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(activity instanceof MainActivity);
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.Ladview);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        Class<?>[] targets = {AndroidAudioRecordActivity.class, GallaryActivity.class};
        int[] buttons = {R.id.floatingActionButton, R.id.floatingActionButton3};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared each round so index 0 is the player this click creates.
            players.clear();
            activity.findViewById(buttons[i]).performClick();
            assertEquals(beep, players.get(0).getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
            // getNextStartedActivity takes the oldest start not yet consumed, so each round checks
            // only its own click.
            assertEquals(targets[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
