/*
 * Checks each path that starts LiveLocationService again: the job the splash schedules, the guard
 * service's repeating alarm and the location worker. It also checks the foreground service that
 * loops a silent sound. Wake-ups are seen through liveStarted, which drains the started-service
 * queue into the live flag. A test clears live before the step it checks, so starts made during
 * setup don't count.
 */
package com.rensarel.m.driver.service;

import static com.rensarel.m.driver.AppRun.await;
import static com.rensarel.m.driver.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.activity.SplashActivity;
import com.velrevex.app.lib.base.ParametersConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;


/** What wakes the location services again, and the silent loop that keeps the app alive. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private static final String LIVE = "com.rensarel.m.driver.service.LiveLocationService";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Once a start of LiveLocationService is seen, this stays true until a test sets it false,
     * because reading the queue empties it.
     */
    private boolean live;

    /** True once LiveLocationService was started since live was last cleared. */
    private boolean liveStarted() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) live |= LIVE.equals(i.getAction());
        return live;
    }

    @Test
    public void theSplashSchedulesTheJobThatWakesTheServices() {
        // Marks the app as used before the splash runs; the job with id 3 is then expected to be
        // pending.
        ParametersConfig.getInstance().setBoolean("user_is_first_use", false);
        AppRun.launch(SplashActivity.class, new Intent());
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(3);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());
        // Drains the starts the splash made by itself, so only the job's own start can set live
        // again.
        liveStarted();
        live = false;
        // The job is started with null params; true means the job reports that its work is still
        // going on.
        assertTrue(Robolectric.setupService(MyJobService.class).onStartJob(null));
        idle();
        assertTrue(liveStarted());
    }

    @Test
    public void theGuardsRepeatingAlarmWakesTheServices() throws Exception {
        Robolectric.setupService(WytGuardService.class);
        // its self-check finds LiveLocationService not running and wakes it at once
        await(this::liveStarted);
        live = false;
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 10 × 60 × 1000 = 600000 ms, so the alarm repeats every ten minutes.
        assertEquals(10 * 60 * 1000, alarm.getIntervalMs());
        alarm.operation.send();
        idle();
        assertTrue(liveStarted());
    }

    @Test
    public void theLocationWorkerWakesTheServices() {
        // Runnable::run makes WorkManager run the worker on the calling thread, so await can see
        // the start it makes.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(LocationWorker.class).build());
        await(this::liveStarted);
    }

    @Test
    public void singASongServicePlaysItsSilentLoopInTheForeground() {
        // the raw sound as the media player finds it on a device
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.no_mic), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
        SingASongService service = Robolectric.buildService(SingASongService.class,
                new Intent("com.rensarel.m.driver.service.SASS")).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Reads the service's private player by its field name, so renaming mMediaPlayer in the
        // service breaks this line.
        MediaPlayer player = ReflectionHelpers.getField(service, "mMediaPlayer");
        // The media info registered above gives the raw sound a 10000 ms length, so the shadow
        // player can reach the playing state.
        await(player::isPlaying);
        assertTrue(player.isLooping());
    }
}
