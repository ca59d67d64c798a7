/*
 * Covers the launcher's startup paths through Robolectric. A user who has never logged in is sent
 * to the login screen after a timed delay, while a logged-in user is synced with the server before
 * home opens. Failure paths come from changing the server's state: stopped, newer version, blocked
 * user, forced exit. Each such change is undone in a finally block so that later tests see the
 * usual server. Dialog checks go through waitForDialog, which polls until the latest showing
 * MaterialDialog has exactly the expected text.
 */
package com.soldatec.polano;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivityLauncher;
import com.soldatec.polano.activity.ActivityLogin;
import com.soldatec.polano.polano.AppStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {
    @Test
    public void newUserIsSentToLoginAfterBothDelays() {
        ActivityLauncher launcher = start(ActivityLauncher.class);
        // Nothing has started at 1400 ms, and 100 ms more (1500 in all) brings the login screen,
        // which pins the delay between those two points.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        follow(launcher, ActivityLogin.class);
        assertTrue(launcher.isFinishing());
        // The launcher finishes itself, and the last-login key is written even on this path.
        assertNotNull(AppStorage.getInstance().getString(context, AppStorage.lastLoginKey, null));
    }

    @Test
    public void loggedInUserIsSyncedAndSentHome() throws Exception {
        loggedInUser();
        ActivityLauncher launcher;
        // the stand-in server answers nothing while its lock is held: the user leaves and comes back meanwhile
        synchronized (standIns.server()) {
            launcher = start(ActivityLauncher.class);
            // Idling 750 ms inside the lock lets the timed part pass, so the launcher is waiting
            // on the server when it is left.
            ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
            leaveAndReturn(launcher);
        }
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        follow(launcher, ActivityHome.class);
        // 141 is the version the server reports unless a test changes it, which is why the finally
        // blocks restore it. The stored sync holds the server's account status.
        assertEquals(141, AppStorage.getInstance().loadStuff(context).getVersionInfo().getVersionCode());
        assertEquals("Status_Active", AppStorage.getInstance().loadSync(context).getAccountStatus().getStatus());
    }

    @Test
    public void serverDownOrNoNetworkShowsToastAndRetryRepeatsTheChain() throws Exception {
        loggedInUser();
        // With the server stopped the sync fails. running records whether the test restarted the
        // server itself, so the finally block starts it only when the test ended before that
        // point.
        standIns.server().stop();
        boolean running = false;
        try {
            ActivityLauncher launcher = start(ActivityLauncher.class);
            View retry = launcher.findViewById(R.id.btnRetry);
            waitFor(() -> retry.getVisibility() == View.VISIBLE);
            // A failed sync shows the error_500 toast, hides the waiting panel and shows Retry.
            assertEquals(context.getString(R.string.error_500), ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE, launcher.findViewById(R.id.waitingPanel).getVisibility());

            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            NetworkInfo connected = connectivity.getActiveNetworkInfo();
            // A disconnected wifi network makes Retry stop at the connectivity check. The
            // no-internet toast is there right after the click, with no waiting, and Retry stays
            // visible.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            click(launcher, R.id.btnRetry);
            assertEquals("عدم دسترسی به اینترنت", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, retry.getVisibility());
            // Puts back the network info captured before the change, so Retry can reach the server
            // again.
            shadowOf(connectivity).setActiveNetworkInfo(connected);

            standIns.server().start();
            running = true;
            // the channel may still be backing off from the refused connection, so Retry is clicked until home opens
            waitFor(() -> {
                if (retry.getVisibility() == View.VISIBLE)
                    retry.performClick();
                return shadowOf(launcher).peekNextStartedActivity() != null;
            });
            follow(launcher, ActivityHome.class);
        } finally {
            if (!running)
                standIns.server().start();
        }
    }

    @Test
    public void newerServerVersionOffersTheUpdateLink() throws Exception {
        loggedInUser();
        // 142 is above the 141 the launcher is otherwise given, so it offers an update. The
        // finally block resets the version.
        standIns.server().setVersionCode(142);
        try {
            ActivityLauncher launcher = start(ActivityLauncher.class);
            MaterialDialog dialog = waitForDialog(context.getString(R.string.str_update));
            assertEquals(context.getString(R.string.str_up_cancel), dialog.getActionButton(DialogAction.NEGATIVE).getText());
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // The positive button starts a chooser whose wrapped intent under EXTRA_INTENT carries
            // the update link, and the launcher finishes.
            Intent chooser = shadowOf(launcher).getNextStartedActivity();
            assertEquals("https://polano.example/download", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
            assertTrue(launcher.isFinishing());
        } finally {
            standIns.server().setVersionCode(141);
        }
    }

    @Test
    public void blockedUserGetsBlockDialogAndRetry() throws Exception {
        standIns.server().blockUser(loggedInUser().getEmail());
        ActivityLauncher launcher = start(ActivityLauncher.class);
        // The block message is str_block formatted with an empty argument. The dialog has a
        // support negative button and a visible positive button, and the launcher also toasts and
        // shows Retry.
        MaterialDialog dialog = waitForDialog(String.format(context.getString(R.string.str_block), ""));
        assertEquals("پشتیبانی", dialog.getActionButton(DialogAction.NEGATIVE).getText());
        assertEquals(View.VISIBLE, dialog.getActionButton(DialogAction.POSITIVE).getVisibility());
        assertEquals("حساب کاربری شما مسدود شده است", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btnRetry).getVisibility());
    }

    @Test
    public void forcedExitShowsOnlyTheExitDialog() throws Exception {
        loggedInUser();
        standIns.server().setForceExit(true);
        try {
            ActivityLauncher launcher = start(ActivityLauncher.class);
            // its button ends the process (System.exit), so it is only checked, not clicked
            MaterialDialog dialog = waitForDialog("سرویس پولانو در حال به‌روزرسانی است؛ برنامه بسته می‌شود");
            assertEquals(context.getString(R.string.str_ok), dialog.getActionButton(DialogAction.POSITIVE).getText());
            // Under forced exit the dialog is all there is: Retry stays hidden and no activity is
            // started.
            assertEquals(View.INVISIBLE, launcher.findViewById(R.id.btnRetry).getVisibility());
            assertNull(shadowOf(launcher).peekNextStartedActivity());
        } finally {
            standIns.server().setForceExit(false);
        }
    }

    /** Waits until the latest dialog is a showing MaterialDialog with the given text. */
    MaterialDialog waitForDialog(String text) {
        waitFor(() -> text.equals(dialogText()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a showing MaterialDialog with a content view, so
        // waitFor keeps polling instead of failing on a closed or different dialog.
        return dialog instanceof MaterialDialog && dialog.isShowing() && ((MaterialDialog) dialog).getContentView() != null
                ? ((MaterialDialog) dialog).getContentView().getText().toString() : null;
    }
}
