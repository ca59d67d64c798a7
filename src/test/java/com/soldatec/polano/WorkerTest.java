/*
 * Runs the app's WorkManager workers under Robolectric and checks what they store and notify. One
 * test sends the logged-in user a message and opens ActivityHome. It then reads WorkManager's own
 * database for the unique work named polano_notification, and the shadow NotificationManager for
 * notification 1001. The other test enqueues delayed one-time daily and lottery workers and starts
 * each through runDue rather than waiting out its delay. It then enqueues the periodic
 * PolanoWorker with no one logged in.
 */
package com.soldatec.polano;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.*;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.model.*;
import com.soldatec.polano.polano.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WorkerTest extends AppTest {

    /** Robolectric names the process otherwise than the app, and WorkManager runs work only in the app's. */
    @Before
    public void setUpProcess() {
        ShadowApplication.setProcessName(context.getApplicationInfo().processName);
    }

    @Test
    public void homeSchedulesSixHourlySyncThatStoresItAndNotifiesUnread() throws Exception {
        UserInfo user = loggedInUser();
        EmailResponse sent = call((stub, o) -> stub.sendUserMessage(EmailRequest.newBuilder().setPayload(EmailRequest.Payload
                .newBuilder().setUserId(user.getId()).setMessage("سلام")).build(), o));
        assertEquals(200, sent.getStatus().getCode());
        start(ActivityHome.class);
        // Waiting for notification 1001 lets the scheduled work finish posting before the checks
        // below read the work database and app storage.
        waitFor(() -> text(1001) != null);

        List<WorkSpec.IdAndState> work = specs().getWorkSpecIdAndStatesForName("polano_notification");
        // A single spec under this name shows the sync was enqueued once as unique work.
        assertEquals(1, work.size());
        // intervalDuration is in milliseconds, so 6 hours is 21,600,000.
        assertEquals(TimeUnit.HOURS.toMillis(6), specs().getWorkSpec(work.get(0).id).intervalDuration);
        assertEquals("شما 2 پیام خوانده نشده در پولانو دارید", text(1001));
        assertEquals(2, AppStorage.getInstance().loadSync(context).getMessages().getUnread());
    }

    @Test
    public void delayedWorkersNotifyWhenDueAndTheSyncWorkerNeedsALogin() throws Exception {
        // The lock is set before the daily worker runs. The later read defaults to true, so
        // finding false there proves the worker wrote false, not merely that the key is absent.
        AppStorage.getInstance().setBoolean(context, AppStorage.haveDailyLockKey, true);
        OneTimeWorkRequest daily = new OneTimeWorkRequest.Builder(PolanoDailyWorker.class)
                .setInitialDelay(3, TimeUnit.HOURS).build();
        OneTimeWorkRequest lottery = new OneTimeWorkRequest.Builder(PolanoLottoryWorker.class)
                .setInitialDelay(12, TimeUnit.HOURS).build();
        WorkManager.getInstance(context).enqueue(Arrays.asList(daily, lottery));
        // The 3-hour delay keeps the daily request waiting, so notification 1002 is not yet
        // posted.
        assertEquals(WorkInfo.State.ENQUEUED, state(daily));
        assertNull(text(1002));

        runDue(daily);
        assertFalse(AppStorage.getInstance().getBoolean(context, AppStorage.haveDailyLockKey, true));
        assertEquals("محدودیت روزانه به پایان رسید. دوباره می توانید با دیدن تبلیغ سکه جمع کنید", text(1002));
        runDue(lottery);
        assertEquals("گردونه شانس آماده است. همین حالا بچرخون و سکه رایگان بگیر", text(1003));

        PeriodicWorkRequest sync = new PeriodicWorkRequest.Builder(PolanoWorker.class, 6, TimeUnit.HOURS).build();
        WorkManager.getInstance(context).enqueue(sync);
        // it ran at once (its period started) but, with no login, synced and showed nothing
        waitFor(() -> specs().getWorkSpec(sync.getId().toString()).periodStartTime > 0);
        assertNull(text(1001));
    }

    /** Runs enqueued delayed work as WorkManager does once its delay is over. */
    private void runDue(WorkRequest work) throws Exception {
        // startWork runs the spec by id at once, skipping the initial delay still pending on it.
        WorkManagerImpl.getInstance(context).startWork(work.getId().toString());
        // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the wait also ends on
        // failure, and the next line tells which state it ended in.
        waitFor(() -> specs().getState(work.getId().toString()).isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, state(work));
    }

    private WorkInfo.State state(WorkRequest work) throws Exception {
        return WorkManager.getInstance(context).getWorkInfoById(work.getId()).get().getState();
    }

    private WorkSpecDao specs() {
        // Gives the stored WorkSpec rows, whose intervalDuration and periodStartTime the tests
        // read directly.
        return WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao();
    }

    private String text(int id) {
        // The lookup is by id alone and gives null when nothing was posted under it, which lets
        // callers use assertNull.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
        return notification == null ? null : String.valueOf(shadowOf(notification).getContentText());
    }
}
