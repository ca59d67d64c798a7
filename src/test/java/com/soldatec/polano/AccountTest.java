/*
 * Robolectric tests that drive the login, register and recovery screens by typing into fields and
 * clicking buttons, then check inline errors, dialogs, toasts and the stored login state. Replies
 * come through the gRPC stub, and each test uses fresh addresses from email. createAccount
 * registers through the stub directly when a test needs an existing account.
 */
package com.soldatec.polano;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.material.textfield.TextInputEditText;
import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivityLauncher;
import com.soldatec.polano.activity.ActivityLogin;
import com.soldatec.polano.activity.ActivityRecovery;
import com.soldatec.polano.activity.ActivityRegister;
import com.soldatec.polano.model.LoginRequest;
import com.soldatec.polano.model.LoginResponse;
import com.soldatec.polano.model.RegisterReply;
import com.soldatec.polano.model.RegisterRequest;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.soldatec.polano.SplashTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * Three phases in order. An empty submit shows the empty-field error on name and mobile. Bad
     * input gets inline errors and opens no dialog. Valid input registers and closes the screen,
     * and a second registration with the same address is refused in a dialog while the screen
     * stays open.
     */
    @Test
    public void registerRejectsBadInputInlineThenCreatesTheAccountOnce() throws Exception {
        ActivityLogin login = start(ActivityLogin.class);
        click(login, R.id.sign_up_for_account);
        ActivityRegister register = follow(login, ActivityRegister.class);
        click(register, R.id.btnRegister);
        // The invalid-address error uses the same string as the empty-field error, so one expected
        // value covers both checks.
        String invalid = context.getString(R.string.str_empty);
        assertEquals(invalid, error(register, R.id.txtName));
        assertEquals(invalid, error(register, R.id.txtMobile));

        type(register, R.id.txtName, "Reza");
        type(register, R.id.txtMobile, "09121234567");
        type(register, R.id.txtEmail, "not-an-email");
        // Five characters is one short of the six-character minimum in the expected error, and the
        // differing confirmation triggers its own error.
        type(register, R.id.txtPass, "12345");
        type(register, R.id.txtPassConfirm, "123456");
        click(register, R.id.btnRegister);
        assertEquals(invalid, error(register, R.id.txtEmail));
        assertEquals("طول پسورد حداقل باید ۶ کاراکتر باشد", error(register, R.id.txtPass));
        // Only the presence of the confirmation error is checked, not its text.
        assertTrue(error(register, R.id.txtPassConfirm) != null);
        assertNull(ShadowDialog.getLatestDialog());

        String email = email();
        type(register, R.id.txtEmail, email);
        type(register, R.id.txtPass, "secret1");
        type(register, R.id.txtPassConfirm, "secret1");
        // a reply that comes while the user is away still closes the spinner and the screen
        Dialog sending = leaveWhileWaiting(register, () -> click(register, R.id.btnRegister));
        waitFor(register::isFinishing);
        assertFalse(sending.isShowing());
        assertEquals(context.getString(R.string.str_register_ok), ShadowToast.getTextOfLatestToast());
        // Logging in through the stub with the same hashed password confirms that the account
        // exists with the typed name.
        LoginResponse reply = call((stub, observer) -> stub.loginUser(LoginRequest.newBuilder().setData(LoginRequest.LoginRequestBuilder
                .newBuilder().setEmail(email).setPassword(AppHelper.getInstance().hashString("secret1"))).build(), observer));
        assertEquals("Reza", reply.getData().getUser().getName());

        // Goes back to the original login screen, since the register screen finished, and reuses
        // the same address to reach the duplicate case.
        click(login, R.id.sign_up_for_account);
        ActivityRegister again = follow(login, ActivityRegister.class);
        type(again, R.id.txtName, "Other");
        type(again, R.id.txtMobile, "09120000001");
        type(again, R.id.txtEmail, email);
        type(again, R.id.txtPass, "secret2");
        type(again, R.id.txtPassConfirm, "secret2");
        click(again, R.id.btnRegister);
        waitFor(() -> "این ایمیل قبلا ثبت شده است".equals(dialogText()));
        // The screen stays open after the refusal, so the user can correct the address.
        assertFalse(again.isFinishing());
    }

    /**
     * A wrong password first shows the server's refusal dialog and stores no login flag. The right
     * password then stores the flag, the user and the session, and the app moves through the
     * launcher to home.
     */
    @Test
    public void loginShowsTheServersRefusalThenStoresTheSessionAndGoesHome() throws Exception {
        String email = createAccount();
        ActivityLogin login = start(ActivityLogin.class);
        type(login, R.id.txtEmail, email);
        type(login, R.id.txtPassword, "wrong12");
        click(login, R.id.btnLogin);
        waitFor(() -> "ایمیل یا رمز عبور اشتباه است".equals(dialogText()));
        assertFalse(AppStorage.getInstance().getBoolean(context, AppStorage.loginKey, false));

        type(login, R.id.txtPassword, "secret1");
        Dialog sending = leaveWhileWaiting(login, () -> click(login, R.id.btnLogin));
        waitFor(login::isFinishing);
        assertFalse(sending.isShowing());
        assertEquals(context.getString(R.string.str_welcome), ShadowToast.getTextOfLatestToast());
        assertTrue(AppStorage.getInstance().getBoolean(context, AppStorage.loginKey, false));
        assertEquals(email, AppStorage.getInstance().loadUser(context).getEmail());
        // The stored session's title is expected to equal the address used to log in.
        assertEquals(email, AppStorage.getInstance().loadSession(context).getTitle());
        ActivityLauncher launcher = follow(login, ActivityLauncher.class);
        // The launcher starts its next screen asynchronously, so the test waits for a pending
        // started activity before following it.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        follow(launcher, ActivityHome.class);
    }

    @Test
    public void recoveryRejectsBadEmailInlineAndShowsTheServersAnswer() throws Exception {
        ActivityLogin login = start(ActivityLogin.class);
        click(login, R.id.btnRecovery);
        ActivityRecovery recovery = follow(login, ActivityRecovery.class);
        click(recovery, R.id.btnRecovery);
        // empty fails both rules, so their shared message shows twice
        assertEquals(context.getString(R.string.str_empty) + "\n" + context.getString(R.string.str_empty), error(recovery, R.id.txtEmail));
        // An address with no domain fails only one of the two rules, so the error shows once.
        type(recovery, R.id.txtEmail, "user@");
        click(recovery, R.id.btnRecovery);
        assertEquals(context.getString(R.string.str_empty), error(recovery, R.id.txtEmail));
        assertNull(ShadowDialog.getLatestDialog());

        type(recovery, R.id.txtEmail, email());
        click(recovery, R.id.btnRecovery);
        // An address that was never registered gets the server's not-found reply as a dialog.
        waitFor(() -> "کاربری با این ایمیل ثبت نشده است".equals(dialogText()));

        // An account created directly through the stub drives the success path, which finishes the
        // screen with the password-change toast.
        type(recovery, R.id.txtEmail, createAccount());
        Dialog sending = leaveWhileWaiting(recovery, () -> click(recovery, R.id.btnRecovery));
        waitFor(recovery::isFinishing);
        assertFalse(sending.isShowing());
        assertEquals(context.getString(R.string.str_changepass), ShadowToast.getTextOfLatestToast());
    }

    /** An account made on the server directly, with password "secret1"; nothing is stored on the device. */
    private String createAccount() throws Exception {
        // The password is hashed with the same helper the app uses, so later logins that type the
        // plain text match it.
        String email = email();
        RegisterReply reply = call((stub, observer) -> stub.registerUser(RegisterRequest.newBuilder().setData(RegisterRequest.Data
                .newBuilder().setUser(UserInfo.newBuilder().setName("Test User").setEmail(email)
                        .setPassword(AppHelper.getInstance().hashString("secret1")))).build(), observer));
        // Fails at once if registration is refused, so later steps never run without the account.
        assertEquals(200, reply.getStatus().getCode());
        return email;
    }

    /** A fresh address the app's e-mail rule accepts (it checks the top-level domain). */
    private static String email() {
        // nanoTime makes the address differ from call to call and from run to run.
        return "user" + System.nanoTime() + "@example.com";
    }

    /**
     * Assumes the view with this id is a TextInputEditText; any other view type throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextInputEditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputEditText) activity.findViewById(id)).getError();
        // Returns null when the field has no error, so tests can assert that no error is shown.
        return error == null ? null : error.toString();
    }
}
