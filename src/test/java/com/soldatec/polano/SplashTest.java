package com.soldatec.polano;

import com.soldatec.polano.activity.ActivityLauncher;
import com.soldatec.polano.activity.ActivityLogin;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {
    @Test
    public void newUserIsSentToLogin() {
        ActivityLauncher launcher = start(ActivityLauncher.class);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        follow(launcher, ActivityLogin.class);
    }
}
