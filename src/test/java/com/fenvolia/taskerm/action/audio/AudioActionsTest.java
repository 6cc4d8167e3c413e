/*
 * Runs audio actions through the harness against Robolectric's audio, notification and media
 * player shadows, then reads the system state they leave: stream volumes, ringer mode,
 * interruption filter, and the state and data source of the created MediaPlayer. One case checks
 * the error message for an unknown stream.
 */
package com.fenvolia.taskerm.action.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioActionsTest extends TaskHarness {
    private AudioManager audio() {
        return app.getSystemService(AudioManager.class);
    }

    @Test
    public void volumeSetsTheChosenStream() throws InterruptedException {
        // The assertion expects stream argument 3 to set the alarm stream to 5.
        assertTrue(run(action(445, 3, 5, false, false)));
        assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void volumeOfAnUnknownStreamFails() throws InterruptedException {
        // Stream 9 isn't one the action accepts, and the error message names it.
        assertEquals("Unknown stream 9", errmsgOf(action(445, 9, 5)));
    }

    @Test
    public void assistantVolumeSetsTheAssistantStream() throws InterruptedException {
        assertTrue(run(action(477, 4, false, false)));
        assertEquals(4, audio().getStreamVolume(11));
    }

    @Test
    public void ringerModeSetsTheMode() throws InterruptedException {
        assertTrue(run(action(1251, AudioManager.RINGER_MODE_VIBRATE, true)));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
    }

    @Test
    public void doNotDisturbSetsTheInterruptionFilter() throws InterruptedException {
        // Both the permission and the shadow's policy-access flag are set, since changing the
        // interruption filter needs notification policy access.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Shadows.shadowOf(manager).setNotificationPolicyAccessGranted(true);
        // The mode goes in as a DoNotDisturbMode ordinal, so reordering that enum changes what
        // this argument means.
        assertTrue(run(action(312, DoNotDisturbMode.Alarms.ordinal())));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, manager.getCurrentInterruptionFilter());
    }

    @Test
    public void playAudioStartsThePlayerOnTheFile() throws InterruptedException {
        String path = new File(app.getFilesDir(), "song.mp3").getPath();
        // No real file exists; registering a 1000 ms clip for the file's URI lets the shadow
        // player accept it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(path))), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Captures the shadow of every player created, so the one the action made can be
        // inspected; get(0) takes it to be the first player created.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        assertTrue(run(action(1252, path)));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The expected data source is built from the same path the same way, so it equals the
        // player's.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(new File(path))), players.get(0).getDataSource());
    }
}
