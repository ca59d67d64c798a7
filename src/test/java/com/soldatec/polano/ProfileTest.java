/*
 * Covers the profile screen. It tests filling and validating the info form, saving it to the
 * server and local storage, and an email activation that rewards only once. It also tests password
 * changes and picking, cropping and uploading an avatar. Each test logs a user in, opens the
 * profile from home, and drives the form by setting field text directly and clicking. Local checks
 * are read from field errors, while server results arrive as toasts awaited with waitFor. The
 * avatar test keeps one home controller, stopped while the profile is open, so home can be resumed
 * to check that the new picture appears there too.
 */
package com.soldatec.polano;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivityUserInfo;
import com.soldatec.polano.cropper.CropImageActivity;
import com.soldatec.polano.model.*;
import com.soldatec.polano.polano.AppStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.soldatec.polano.RequestTest.text;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void profileIsFilledCheckedSavedAndEmailActivatedOnce() throws Exception {
        UserInfo user = loggedInUser();
        ActivityUserInfo screen = openProfile(start(ActivityHome.class));
        assertEquals(user.getName(), text(screen, R.id.txtUsername));
        assertEquals(user.getEmail(), text(screen, R.id.txtEmail));
        assertEquals(user.getMobile(), text(screen, R.id.txtMobile));
        assertEquals(user.getIrcode(), text(screen, R.id.txtIrcode));

        // A blank name and a malformed email both fail the local checks with the empty-value
        // error. Nothing is sent, so the stored name is unchanged.
        type(screen, R.id.txtUsername, " ");
        type(screen, R.id.txtEmail, "not-an-email");
        click(screen, R.id.btnSaveInfo);
        assertEquals(context.getString(R.string.str_empty), error(screen, R.id.txtUsername));
        assertEquals(context.getString(R.string.str_empty), error(screen, R.id.txtEmail));
        assertEquals(user.getName(), AppStorage.getInstance().loadUser(context).getName());

        type(screen, R.id.txtUsername, "Sara Test");
        // The generated address gets another domain before being typed; the saved value must match
        // it exactly.
        String email = newEmail().replace("@test.example", "@example.com");
        type(screen, R.id.txtEmail, email);
        type(screen, R.id.txtMobile, "09351112233");
        // a reply that comes while the user is away still closes the spinner and is stored
        Dialog saving = leaveWhileWaiting(screen, () -> click(screen, R.id.btnSaveInfo));
        waitFor(() -> "اطلاعات شما ذخیره شد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(saving.isShowing());
        comeBack(screen);
        UserInfo stored = AppStorage.getInstance().loadUser(context);
        assertEquals("Sara Test", stored.getName());
        assertEquals("09351112233", stored.getMobile());
        assertEquals(email, stored.getEmail());
        // Saving the profile must keep the session token the user logged in with.
        assertEquals(user.getToken(), stored.getToken());

        // Activation awards 200 points only the first time; a second click on the same account
        // gets the already-given message instead.
        click(screen, R.id.btnActiveEmail);
        waitFor(() -> "ایمیل شما فعال شد و 200 امتیاز گرفتید".equals(ShadowToast.getTextOfLatestToast()));
        click(screen, R.id.btnActiveEmail);
        waitFor(() -> "ایمیل شما فعال شد قبلا داده شده است".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordRulesThenChangeSendsHashedOldAndNew() throws Exception {
        UserInfo user = loggedInUser();
        ActivityUserInfo screen = openProfile(start(ActivityHome.class));
        // With every field empty, the old-password field is flagged first.
        click(screen, R.id.btnChangePass);
        assertEquals("مقدار وارد شده نامعتبر است", error(screen, R.id.txtOldPass));
        type(screen, R.id.txtOldPass, "secret1");
        // " abc  " has six characters but is still too short, so spaces do not count toward the
        // six-character minimum.
        type(screen, R.id.txtNewpass, " abc  ");
        click(screen, R.id.btnChangePass);
        assertEquals("رمز عبور حداقل باید ۶ کاراکتر باشد", error(screen, R.id.txtNewpass));
        type(screen, R.id.txtNewpass, "secret2");
        type(screen, R.id.txtNewpassrepead, "secret3");
        click(screen, R.id.btnChangePass);
        // A mismatch between the new password and its repeat is reported on the new-password
        // field, not on the repeat.
        assertEquals("رمز عبور جدید و تکرار آن یکسان نیستند", error(screen, R.id.txtNewpass));

        // A wrong old password passes the local checks, so the server refuses it and the refusal
        // comes back as a toast.
        type(screen, R.id.txtOldPass, "wrong1");
        type(screen, R.id.txtNewpassrepead, "secret2");
        click(screen, R.id.btnChangePass);
        waitFor(() -> "رمز عبور فعلی اشتباه است".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.txtOldPass, "secret1");
        type(screen, R.id.txtNewpass, "secret2");
        type(screen, R.id.txtNewpassrepead, "secret2");
        click(screen, R.id.btnChangePass);
        waitFor(() -> context.getString(R.string.error_200).equals(ShadowToast.getTextOfLatestToast()));
        // A successful change clears the new-password field.
        assertEquals("", text(screen, R.id.txtNewpass));
        // The password is sent as a hash, so logging in with the hash of the new password and
        // getting code 200 proves the server stored the change.
        LoginResponse login = call((stub, o) -> stub.loginUser(LoginRequest.newBuilder()
                .setData(LoginRequest.LoginRequestBuilder.newBuilder().setEmail(user.getEmail())
                        .setPassword(AppHelper.getInstance().hashString("secret2"))).build(), o));
        assertEquals(200, login.getData().getCode());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndShownOnHome() throws Exception {
        UserInfo user = loggedInUser();
        // built here rather than by start() so home can be left and returned to
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        ActivityUserInfo screen = openProfile(home.get());
        // Pausing and stopping home mirrors it being covered by the profile, so it can be
        // restarted and resumed inside uploadAvatar.
        home.pause().stop();
        // Without storage permission the click opens a permission dialog and starts no picker;
        // granting it lets the next click start one.
        click(screen, R.id.btnUploadImg);
        assertEquals("دسترسی حافظه", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.btnUploadImg);
        uploadAvatar(user, home, screen, Color.RED);
        // the avatar's URL stays the same, so the second picture shows only if the image cache is cleared
        screen = openProfile(home.get());
        home.pause().stop();
        click(screen, R.id.btnUploadImg);
        uploadAvatar(user, home, screen, Color.BLUE);
        // Home is taken through its full teardown once both uploads have been checked.
        home.pause().stop().destroy();
    }

    /** Picks a photo of the given colour, crops and uploads it, then sees it on the profile and on home. */
    private void uploadAvatar(UserInfo user, ActivityController<ActivityHome> home, ActivityUserInfo screen, int colour) throws Exception {
        // The picker started by the upload click is answered with a 600x400 PNG of one solid
        // colour, returned as the result's data.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(context.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked photo makes the profile start the cropper. It is run for real and its result
        // handed back by hand.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity cropper = start(CropImageActivity.class, crop.intent);
        click(cropper, R.id.btnCropDone);
        // Clearing toasts makes the wait below end on this upload's toast, not on the previous
        // avatar's.
        ShadowToast.reset();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> "تصویر کاربری با موفقیت تغییر کرد".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the stored image back shows the crop made it square: the 600x400 photo is saved
        // as 400x400.
        BufferedImage uploaded = ImageIO.read(new URL(AppHelper.buildImagePath(user.getId())));
        assertEquals(400, uploaded.getWidth());
        assertEquals(400, uploaded.getHeight());
        ImageView picture = screen.findViewById(R.id.imgUser);
        // The picture loads asynchronously, so the check is polled until the drawable turns into
        // the chosen colour.
        waitFor(() -> shows(colour, picture.getDrawable()));

        screen.findViewById(R.id.btnBack).performClick();
        // Restarting and resuming home makes it load the avatar again, which must now show the new
        // colour.
        home.restart().resume();
        ImageView avatar = home.get().findViewById(R.id.imgUser);
        waitFor(() -> shows(colour, avatar.getDrawable()));
    }

    private ActivityUserInfo openProfile(ActivityHome home) {
        click(home, R.id.btnUserInfo);
        return follow(home, ActivityUserInfo.class);
    }

    /** The picked photo's colour, allowing for the rounding of Glide's rescaling. */
    private static boolean shows(int colour, Drawable drawable) {
        // Any drawable that is not a bitmap counts as not yet showing the picture.
        if (!(drawable instanceof BitmapDrawable))
            return false;
        // Only the top-left pixel is checked, since the photo is one solid colour. Each channel
        // may differ by at most 15: red 255 shown as 241 passes, shown as 239 fails.
        int pixel = ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 16 && Math.abs(Color.green(pixel) - Color.green(colour)) < 16
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 16;
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text "null", so a field without an error
        // compares as that string instead of throwing.
        return String.valueOf(((TextView) activity.findViewById(id)).getError());
    }
}
