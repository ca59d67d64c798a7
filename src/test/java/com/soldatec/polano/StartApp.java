/*
 * When an email is given, registers that account directly through call(), then logs in through the
 * real login form. Afterwards it follows whichever screen the launcher starts and dumps that
 * screen's visible text to standard output. Nothing is asserted.
 */
package com.soldatec.polano;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldatec.polano.activity.ActivityLauncher;
import com.soldatec.polano.activity.ActivityLogin;
import com.soldatec.polano.model.RegisterReply;
import com.soldatec.polano.model.RegisterRequest;
import com.soldatec.polano.model.UserInfo;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test suite: runs the app from ActivityLauncher, as
 * its launcher icon does, against the stand-in servers and prints the screen it reaches with its
 * visible text. With -Dpolano.email and -Dpolano.password the account is created on the stand-in
 * server and logged in through ActivityLogin first, so the launch is that of a logged-in user.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        String email = System.getProperty("polano.email");
        if (email != null) {
            String password = System.getProperty("polano.password", "");
            // The server is given the hashed password, while the login form below is filled with
            // the plain one.
            AppTest.<RegisterReply>call((stub, observer) -> stub.registerUser(RegisterRequest.newBuilder()
                    .setData(RegisterRequest.Data.newBuilder().setUser(UserInfo.newBuilder().setName(email)
                            .setEmail(email).setPassword(AppHelper.getInstance().hashString(password))))
                    .build(), observer));
            ActivityLogin login = start(ActivityLogin.class);
            ((TextView) login.findViewById(R.id.txtEmail)).setText(email);
            ((TextView) login.findViewById(R.id.txtPassword)).setText(password);
            click(login, R.id.btnLogin);
            // A finishing login screen marks success. The intent it started is taken off the queue
            // and not used, since the launch below starts again from ActivityLauncher.
            waitFor(() -> login.isFinishing());
            shadowOf(login).getNextStartedActivity();
        }
        ActivityLauncher launcher = start(ActivityLauncher.class);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Starts the activity class named by the launcher's intent, passing that intent along so
        // its extras arrive.
        Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // Waits three seconds of wall-clock time so that replies can fill the screen before it is
        // printed.
        long settle = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settle);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped. Non-empty TextViews, Buttons
        // included as TextView subclasses, are printed in depth-first order.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
