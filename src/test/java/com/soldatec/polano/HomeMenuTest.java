/*
 * Drives the home screen's drawer and its first-launch and later-launch prompts end to end against
 * the test servers. Each test logs a user in, sets local state for either a first or a later
 * launch, and opens home through the launcher. It then presses buttons and dialog actions and
 * checks the intents started, the dialogs shown, the stored flags and the files on disk. Shared
 * helpers fetch the latest MaterialDialog, press its actions and run the main looper so the
 * effects can be seen before asserting. One test also has the server block the user and checks
 * that local data and scheduled work are removed.
 */
package com.soldatec.polano;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.date.PersianDateFormatter;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;

import ir.myteam.adsdk.AdCommon;
import me.toptas.fancyshowcase.FancyShowCaseView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeMenuTest extends AppTest {
    /**
     * The two permissions home asks for, in request order; the result arrays passed to
     * onRequestPermissionsResult follow the same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Test
    public void drawerSharesReferralRatesAndShowsAboutAndAccountInfo() throws Exception {
        UserInfo user = loggedInUser();
        // Skips the tour and the permission dialog, so the drawer buttons can be reached on the
        // first home launch.
        laterLaunch();
        ActivityHome home = launchHome();

        click(home, R.id.btnShare);
        // The share button first opens a dialog to confirm; only its positive action starts the
        // chooser.
        press(latest(), DialogAction.POSITIVE);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent. Its text must carry the user's referral code on
        // a line of its own and end with the store link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("\n" + user.getIrcode() + "\n"));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=com.soldatec.polano"));

        click(home, R.id.btnRate);
        assertEquals(Uri.parse("market://details?id=com.soldatec.polano"), shadowOf(home).getNextStartedActivity().getData());

        click(home, R.id.btnAbout);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("1.4.1", text(about, R.id.txtVersion));
        assertEquals("support@polano.example", text(about, R.id.txtEmail));

        click(home, R.id.btnInfoAccount);
        Dialog info = ShadowDialog.getLatestDialog();
        // The same y/m/d form the dialog uses. The new user's plan starts today and ends on a
        // later day, and there is no speed, so both speed fields are empty.
        String today = new PersianDateFormatter("y/m/d").format(new Date());
        assertTrue(text(info, R.id.txtPlanStart), text(info, R.id.txtPlanStart).startsWith(today + " "));
        assertTrue(text(info, R.id.txtPlanEnd).matches("\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{2}"));
        assertFalse(text(info, R.id.txtPlanEnd).startsWith(today + " "));
        assertEquals("", text(info, R.id.txtSpeedStart) + text(info, R.id.txtSpeedEnd));
    }

    @Test
    public void laterLaunchShowsNoticeAndRatePromptUntilAnswered() throws Exception {
        UserInfo user = loggedInUser();
        laterLaunch();
        ActivityHome home = launchHome();
        MaterialDialog notice = latest();
        assertTrue(notice.isShowing());
        // Exactly one dialog is showing, because the server's notice takes the place of the rate
        // prompt on this launch.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals("گردونه طلایی", notice.getTitleView().getText().toString());
        assertEquals("اطلاعات بیشتر", notice.getActionButton(DialogAction.POSITIVE).getText().toString());
        press(notice, DialogAction.POSITIVE);
        assertEquals(Uri.parse("https://polano.example/news"), shadowOf(home).getNextStartedActivity().getData());

        // with no notice from the server, the rate prompt stays
        standIns.server().setNoticeStatus(0);
        // The notice status lives on the server, which is shared across tests, so finally puts it
        // back to 1 even when an assertion fails.
        try {
            launchHome();
            // Declining leaves feedPointKey unset, so the next launch asks again.
            press(ratePrompt(), DialogAction.NEGATIVE);
            assertFalse(AppStorage.getInstance().getBoolean(context, AppStorage.feedPointKey, false));

            ActivityHome rated = launchHome();
            press(ratePrompt(), DialogAction.POSITIVE);
            assertEquals(Uri.parse("market://details?id=com.soldatec.polano"), shadowOf(rated).getNextStartedActivity().getData());
            // Accepting sets the flag, and the server credits 200 points. These arrive
            // asynchronously, so they are polled through sync.
            assertTrue(AppStorage.getInstance().getBoolean(context, AppStorage.feedPointKey, false));
            waitFor(() -> sync(user).getStats().getPoints() == 200);

            // Once the flag is set, a later launch opens no dialog, so the count of shown dialogs
            // stays the same.
            int shown = ShadowDialog.getShownDialogs().size();
            launchHome();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            standIns.server().setNoticeStatus(1);
        }
    }

    @Test
    public void firstLaunchShowsTourInOrderThenAsksPermissionsAndStartsAdCommon() throws Exception {
        loggedInUser();
        ActivityHome home = launchHome();
        List<String> titles = new ArrayList<>();
        String lastButton = null;
        // The tour has nine pages. Each page is read once it appears, then its next button is
        // pressed and the looper run so that the following page is added.
        for (int page = 0; page < 9; page++) {
            waitFor(() -> tourPage(home) != null);
            View view = tourPage(home);
            TextView title = view.findViewById(R.id.txtTitle);
            // The first page has no title view, so it is recorded as intro.
            titles.add(title == null ? "intro" : title.getText().toString());
            lastButton = ((TextView) view.findViewById(R.id.btnNext)).getText().toString();
            // The tour counts as seen only after its last page, never while a page is still
            // showing.
            assertFalse(AppStorage.getInstance().getBoolean(context, AppStorage.introKey, false));
            view.findViewById(R.id.btnNext).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("intro", "کسب امتیاز", "گردونه طلایی", "درخواست برداشت", "سکه رایگان",
                "اطلاعات", "طرح کاربری", "شتاب‌دهنده", "امتیاز کل"), titles);
        assertEquals("پایان", lastButton);
        assertNull(tourPage(home));
        assertEquals("امیدوارم از پولانو خوشت بیاد", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStorage.getInstance().getBoolean(context, AppStorage.introKey, false));

        MaterialDialog permission = latest();
        assertEquals("دسترسی حافظه و تلفن", permission.getTitleView().getText().toString());
        press(permission, DialogAction.POSITIVE);
        // 1551 is the request code home uses, and the results below are passed back with it.
        assertEquals(1551, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // A result of -1 for both means denial: home explains what is missing and does not start
        // AdCommon.
        home.onRequestPermissionsResult(1551, PERMISSIONS, new int[]{-1, -1});
        assertTrue(latest().getContentView().getText().toString().startsWith("برنامه دسترسی های لازم را ندارد"));
        assertNotSame(home, AdCommon.startedWith());

        // The permissions are granted in the shadow as well as in the results array, so both views
        // of them agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        home.onRequestPermissionsResult(1551, PERMISSIONS, new int[]{0, 0});
        assertEquals("برنامه دسترسی های لازم را دارد. ممنون", ShadowToast.getTextOfLatestToast());
        // AdCommon records the activity it was started with; only after the grant is that activity
        // home.
        assertSame(home, AdCommon.startedWith());
    }

    @Test
    public void logoutAndBackAskFirstAndBlockClearsDataAndOffersSupportMail() throws Exception {
        String email = loggedInUser().getEmail();
        laterLaunch();
        ActivityHome home = launchHome();
        // The default SharedPreferences file. Together with the user and session files it must
        // survive a plain exit and disappear only once the account is blocked.
        File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs/" + context.getPackageName() + "_preferences.xml");

        click(home, R.id.btnLogout);
        MaterialDialog logout = latest();
        assertEquals("آیا می‌خواهید از حساب‌کاربری خود خارج شوید؟", logout.getContentView().getText().toString());
        assertEquals("بله", logout.getActionButton(DialogAction.POSITIVE).getText().toString());
        // Declining the logout question only closes the dialog.
        press(logout, DialogAction.NEGATIVE);
        assertFalse(logout.isShowing());

        click(home, R.id.btnMenu);
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // The drawer opens over several frames, so drawerOpen is polled until it reports open.
        waitFor(() -> drawerOpen(drawer));
        int shown = ShadowDialog.getShownDialogs().size();
        // With the drawer open, back only closes it and opens no dialog; the second back asks
        // whether to exit.
        home.onBackPressed();
        waitFor(() -> !drawerOpen(drawer));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        home.onBackPressed();
        MaterialDialog exit = latest();
        assertEquals("آیا می‌خواهید از برنامه خارج شوید؟", exit.getContentView().getText().toString());
        press(exit, DialogAction.POSITIVE);
        assertTrue(home.isFinishing());
        File user = new File(context.getFilesDir(), "user"), session = new File(context.getFilesDir(), "user_session");
        // A normal exit finishes home but keeps the stored login.
        assertTrue(prefs.exists() && user.exists() && session.exists());

        // From now on the server treats this address as blocked, so the next home start gets the
        // block reply.
        standIns.server().blockUser(email);
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@polano.example"));
        // A resolvable mail handler for the mailto intent, so the support action finds an app to
        // send to.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        ActivityHome blocked = start(ActivityHome.class);
        waitFor(() -> latest().getContentView().getText().toString().startsWith("حساب کاربری شما مسدود شده است."));
        MaterialDialog block = latest();
        assertEquals("پشتیبانی", block.getActionButton(DialogAction.NEGATIVE).getText().toString());
        press(block, DialogAction.NEGATIVE);

        Intent sent = shadowOf(blocked).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(mail.getData(), sent.getData());
        assertTrue(blocked.isFinishing());
        // Choosing support also finishes the screen, deletes the preferences and both user files,
        // and cancels the notification work.
        assertFalse(prefs.exists() || user.exists() || session.exists());
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("polano_notification").get().get(0).getState());
    }

    /** The state of a launch after the first: tour seen, permissions granted. */
    private void laterLaunch() {
        // The same flag and permission state that a finished tour and an accepted permission
        // request leave behind.
        AppStorage.getInstance().setBoolean(context, AppStorage.introKey, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static MaterialDialog ratePrompt() {
        MaterialDialog prompt = latest();
        assertTrue(prompt.isShowing());
        assertEquals("اگه از پولانو خوشت اومده خوشحال میشیم نظرت رو بدونیم :)", prompt.getContentView().getText().toString());
        return prompt;
    }

    private static View tourPage(ActivityHome home) {
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // A decor child whose tag is a FancyShowCaseView is the tour overlay; its last child is
        // the page now shown, and null means the tour is over.
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i).getTag() instanceof FancyShowCaseView)
                return ((ViewGroup) decor.getChildAt(i)).getChildAt(((ViewGroup) decor.getChildAt(i)).getChildCount() - 1);
        return null;
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    private static boolean drawerOpen(DrawerLayout drawer) {
        // Without this call the drawer's scroller never advances and isDrawerOpen stays false; the
        // drawer sits at the right edge.
        drawer.computeScroll();
        return drawer.isDrawerOpen(Gravity.RIGHT);
    }

    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        // Runs what the action posted, such as dismissal and started activities, before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
