package com.soldatec.polano;

import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivityLauncher;
import com.soldatec.polano.activity.ActivityLogin;
import com.soldatec.polano.polano.AppStorage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {
    @Test
    public void newUserIsSentToLogin() {
        ActivityLauncher launcher = start(ActivityLauncher.class);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        follow(launcher, ActivityLogin.class);
    }

    @Test
    public void loggedInUserIsSyncedAndSentHome() throws Exception {
        loggedInUser();
        ActivityLauncher launcher = start(ActivityLauncher.class);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        follow(launcher, ActivityHome.class);
        assertEquals(141, AppStorage.getInstance().loadStuff(context).getVersionInfo().getVersionCode());
    }
}
