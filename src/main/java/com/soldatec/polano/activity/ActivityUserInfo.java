/*
 * Shows the signed-in user's profile: it loads the stored UserInfo into form fields and an avatar,
 * sends profile changes, password changes and an activation request over gRPC, and uploads a
 * cropped profile picture through a Retrofit multipart call. Each gRPC onNext and onError posts
 * its result to the default EventBus, and the matching @Subscribe method handles it on the main
 * thread and dismisses the shared progressDialog. Replies reach those methods only while the
 * activity is registered on the bus. The picture flow runs from the permission check to
 * EasyPhotoPicker, then CropImage, then uploadProfileImage, with onActivityResult linking the
 * steps.
 */
package com.soldatec.polano.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldatec.polano.AdConfig;
import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.R;
import com.soldatec.polano.cropper.CropImage;
import com.soldatec.polano.cropper.CropImageView;
import com.soldatec.polano.easyphotopicker.EasyPhotoPicker;
import com.soldatec.polano.model.ActiveUserRequest;
import com.soldatec.polano.model.ActiveUserResult;
import com.soldatec.polano.model.ChangePasswordResponse;
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.UpdateUserRequest;
import com.soldatec.polano.model.UpdateUserResponse;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.model.UserMessage;
import com.soldatec.polano.polano.ApiClient;
import com.soldatec.polano.polano.ApiResponse;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GlideUtils;
import com.soldatec.polano.polano.GrpcClient;
import com.soldatec.polano.polano.UserUploadService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.textfield.TextInputEditText;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import retrofit2.Response;

import io.grpc.stub.StreamObserver;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implementing Saripaar's listener is what lets validator.validate() report back to
 * onValidationSucceeded or onValidationFailed.
 */
public class ActivityUserInfo extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * Created in onCreate after binding, because Saripaar reads the annotated view fields below
     * when it validates.
     */
    private Validator validator;
    /**
     * One slot shared by every loading dialog. Each request path puts a new dialog here, and each
     * reply handler dismisses whatever it holds at that moment. It stays null until the first
     * request.
     */
    private com.afollestad.materialdialogs.MaterialDialog progressDialog = null;

    /**
     * Blank or whitespace-only names fail because of trim = true.
     */
    @BindView(R.id.txtUsername)
    @NotEmpty(messageResId = R.string.str_empty, trim = true)
    TextInputEditText txtUserName;

    /**
     * Two rules apply: the trimmed value must be non-empty, and it must also pass the email format
     * check.
     */
    @BindView(R.id.txtEmail)
    @Email(messageResId = R.string.str_empty)
    @NotEmpty(messageResId = R.string.str_empty, trim = true)
    TextInputEditText txtEmail;

    @BindView(R.id.txtMobile)
    @NotEmpty(messageResId = R.string.str_empty, trim = true)
    TextInputEditText txtMobile;

    /**
     * Has no validation rule, so an empty value passes and is sent as it is.
     */
    @BindView(R.id.txtIrcode)
    TextInputEditText txtIrcode;

    /**
     * Filled by Glide in loadUserInfo, and again after a successful upload.
     */
    @BindView(R.id.imgUser)
    CircularImageView imgUser;


    /**
     * A single instance serves every updateUser call, so each reply, successful or failed, ends up
     * in onUpdateUserReply.
     */
    private StreamObserver<UpdateUserResponse> updateUserCallback = new StreamObserver<UpdateUserResponse>() {
        @Override
        public void onNext(UpdateUserResponse response) {
            EventBus.getDefault().post(response);
        }

        @Override
        public void onError(Throwable t) {
            // A failed call becomes a status-500 reply, so the subscriber still dismisses the
            // dialog and shows the error_500 text instead of waiting forever.
            UpdateUserResponse resp = UpdateUserResponse.newBuilder()
                    .setStatus(UpdateUserResponse.Status.newBuilder()
                            .setCode(500)
                            .setMessage(ActivityUserInfo.this.getString(R.string.error_500))
                            .build())
                    .build();
            EventBus.getDefault().post(resp);
        }

        @Override
        public void onCompleted() {
            AppLogger.log("request finish update user");
        }
    };

    /**
     * Uses the same pattern as updateUserCallback. A transport error becomes a code-500
     * ChangePasswordResponse, which onChangePassReply handles.
     */
    private StreamObserver<ChangePasswordResponse> changePassCallback = new StreamObserver<ChangePasswordResponse>() {
        @Override
        public void onNext(ChangePasswordResponse response) {
            EventBus.getDefault().post(response);
        }

        @Override
        public void onError(Throwable t) {
            ChangePasswordResponse resp = ChangePasswordResponse.newBuilder()
                    .setStatus(ChangePasswordResponse.Status.newBuilder()
                            .setCode(500)
                            .setMessage(ActivityUserInfo.this.getString(R.string.error_500)))
                    .build();
            EventBus.getDefault().post(resp);
        }

        @Override
        public void onCompleted() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must follow setContentView so the views exist, and loadUserInfo below needs the
        // bound fields.
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);

        loadUserInfo();

        initToolbar();

        // Requests one interstitial per screen opening; the listener shows it as soon as it
        // finishes loading.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Checks isLoaded before show, and otherwise only logs.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    AppLogger.log("The interstitial wasn't loaded yet.");
                }
            }
        });
    }

    private void initToolbar() {
        TextView txtTitle = findViewById(R.id.txtTitle);
        // The title is a hard-coded string, not a resource.
        txtTitle.setText("مشخصات کاربری");

        // Back simply finishes the activity, without saving any edits in the form.
        findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font injection apply to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.btnSaveUserInfo)
    public void onSaveUserInfoClicked() {
        // Validation is synchronous here. It calls onValidationSucceeded, which submits, or
        // onValidationFailed, which marks the fields.
        validator.validate();
    }

    @OnClick(R.id.btnChangePass)
    public void onChangePassClicked() {
        changePassword();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onDestroy, so a reply that arrives while the screen is in the background
        // still closes its dialog and is stored.
        AppHelper.getInstance().setEventBusRegistered(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    /**
     * Runs on the main thread even though gRPC posts from its own callback thread, because the
     * subscription uses ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserReply(UpdateUserResponse response) {
        AppHelper.dismissDialog(progressDialog);

        if (response == null) {
            Toast.makeText(this, getString(R.string.error_500), Toast.LENGTH_LONG).show();
            return;
        }
        // Any code other than 200 shows the server's message and keeps the user's unsaved edits in
        // the form.
        if (response.getStatus().getCode() != 200) {
            Toast.makeText(this, response.getStatus().getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // Stores the user object returned in the status, not the locally built newInfo, so the
        // fields show whatever the server sent back.
        boolean bSave = AppStorage.getInstance().saveUser(this, response.getStatus().getUser());
        AppLogger.log("save new user info: %s", Boolean.toString(bSave));

        Toast.makeText(this, response.getStatus().getMessage(), Toast.LENGTH_LONG).show();
        // Repopulates the fields and avatar from the record just saved.
        loadUserInfo();
    }

    @OnClick(R.id.btnActive)
    public void onActiveClicked() {
        // Dismisses any dialog still showing before replacing the reference, so the earlier dialog
        // cannot be left on screen without a handle to it.
        AppHelper.dismissDialog(progressDialog);
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();

        // Only the stored user's id is sent, and the reply goes to onActiveReply.
        UserInfo userInfo = AppStorage.getInstance().loadUser(this);
        ActiveUserRequest request = ActiveUserRequest.newBuilder()
                .setRequest(ActiveUserRequest.Payload.newBuilder()
                        .setId(userInfo.getId())
                )
                .build();

        GrpcClient.getStub(this).userActiveEmailPoint(request, new StreamObserver<ActiveUserResult>() {
            @Override
            public void onNext(ActiveUserResult result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onError(Throwable t) {
                // Unlike the other callbacks, this error text is a hard-coded string rather than
                // error_500.
                ActiveUserResult result = ActiveUserResult
                        .newBuilder()
                        .setStatus(ActiveUserResult.Status.newBuilder()
                                .setCode(500)
                                .setMessage("خطای داخلی ، دوباره تلاش کنید")
                        )
                        .build();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Shows the status message whatever its code, so success and failure look alike apart from the
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveReply(ActiveUserResult result) {
        AppHelper.dismissDialog(progressDialog);
        if (result == null) {
            Toast.makeText(this, getString(R.string.error_500), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, result.getStatus().getMessage(), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePassReply(ChangePasswordResponse response) {
        AppHelper.dismissDialog(progressDialog);

        if (response == null) {
            Toast.makeText(this, getString(R.string.error_500), Toast.LENGTH_LONG).show();
            return;
        }
        if (response.getStatus().getCode() != 200) {
            Toast.makeText(this, response.getStatus().getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // The success toast uses the error_200 resource, not the server's message.
        Toast.makeText(this, getString(R.string.error_200), Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the form from AppStorage. It is called on create and after a successful update.
     */
    private void loadUserInfo() {
        UserInfo userInfo = AppStorage.getInstance().loadUser(this);
        txtUserName.setText(userInfo.getName());
        txtEmail.setText(userInfo.getEmail());
        txtIrcode.setText(userInfo.getIrcode());
        txtMobile.setText(userInfo.getMobile());

        // The URL depends only on the user id, so it does not change after a new upload. Memory
        // cache is skipped, and the upload path calls clearImageCache before it reloads.
        GlideUtils.getRequestManager(this)
                .load(Uri.parse(AppHelper.buildImagePath(userInfo.getId())))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.man)
                .error(R.drawable.man)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(imgUser);
    }

    /**
     * Called only from onValidationSucceeded, so the name, email and mobile fields have already
     * passed their checks.
     */
    private void submitUserInfo() {
        UserInfo userInfo = AppStorage.getInstance().loadUser(this);

        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        // toBuilder keeps every other stored field, such as the id, and overrides only the four
        // edited values, untrimmed.
        UserInfo newInfo = userInfo.toBuilder()
                .setName(txtUserName.getEditableText().toString())
                .setIrcode(txtIrcode.getEditableText().toString())
                .setEmail(txtEmail.getEditableText().toString())
                .setMobile(txtMobile.getEditableText().toString())
                .build();
        // Sends an empty ClientInfo; the reply comes back through updateUserCallback.
        UpdateUserRequest request = UpdateUserRequest.newBuilder()
                .setClient(ClientInfo.newBuilder().build())
                .setPayload(UpdateUserRequest.Payload.newBuilder()
                        .setUser(newInfo))
                .build();
        GrpcClient.getStub(this).updateUser(request, updateUserCallback);
    }

    /**
     * Checks the inputs in order and stops at the first failure, putting the error on a field
     * instead of sending anything.
     */
    private void changePassword() {
        int minLenPassword = 6;
        if (txtOldPass.getEditableText().toString().trim().length() == 0) {
            txtOldPass.setError("مقدار وارد شده نامعتبر است");
            return;
        }
        // The length is measured after trimming. For example, "abc12" gives 5, which is less than
        // 6 and is rejected.
        if (txtNewPass.getEditableText().toString().trim().length() < minLenPassword) {
            txtNewPass.setError("رمز عبور حداقل باید ۶ کاراکتر باشد");
            return;
        }
        // The mismatch error appears on the new-password field, not on the repeat field.
        if (!txtNewPassRep.getEditableText().toString().equals(txtNewPass.getEditableText().toString())) {
            txtNewPass.setError("رمز عبور جدید و تکرار آن یکسان نیستند");
            return;
        }
        // Both passwords are hashed from the untrimmed text, as login hashes it, so the repeat is
        // compared untrimmed too. For example, " abcdef " passes the length check and is hashed
        // including its spaces.
        UserInfo userInfo = AppStorage.getInstance().loadUser(this);

        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        UserMessage request = UserMessage.newBuilder()
                .setClientInfo(ClientInfo.newBuilder()
                        .build())
                .setContact(UserMessage.ContactDetails.newBuilder()
                        .setUserId(userInfo.getId())
                        .setEmail(userInfo.getEmail())
                        .setOldPassword(AppHelper.hashValue(txtOldPass.getEditableText().toString()))
                        .setNewPassword(AppHelper.hashValue(txtNewPass.getEditableText().toString()))
                        .build())
                .build();
        // The request already holds both hashes, so clearing the fields right after the call does
        // not change what was sent.
        GrpcClient.getStub(this).changePassword(request, changePassCallback);

        //clear inputs
        txtOldPass.setText("");
        txtNewPass.setText("");
        txtNewPassRep.setText("");
    }

    //---------------------- upload user image ---------------------
    @BindView(R.id.txtOldPass)
    TextInputEditText txtOldPass;

    /**
     * ButterKnife binds these fields in onCreate even though they are declared this late in the
     * class.
     */
    @BindView(R.id.txtNewpass)
    TextInputEditText txtNewPass;

    @BindView(R.id.txtNewpassrepead)
    TextInputEditText txtNewPassRep;

    @OnClick(R.id.btnUploadImg)
    public void uploadImg() {
        // Without the grant, only the rationale dialog appears. The picker opens on a later tap
        // once permission is held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showStoragePermissionRationale();
            return;
        }

        // Passes request code 4972 to the picker. Its result comes back through onActivityResult
        // and EasyPhotoPicker.handleResult.
        EasyPhotoPicker.openPicker(this, "انتخاب عکس :", 4972);
    }

    /**
     * Offers three buttons: dismiss, request the permission with code 2019, or open the app
     * settings. The font asset is loaded again each time the dialog is built.
     */
    private void showStoragePermissionRationale() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/sans.ttf");
        AppHelper.getInstance().createInfoDialog(this, "")
                .getBuilder()
                .title("دسترسی حافظه")
                .titleColorRes(R.color.colorPrimary)
                .contentColorRes(R.color.material_color_blue_grey_800)
                .content("برنامه جهت انتخاب عکس نیازمند دسترسی به حافظه می باشد")
                .positiveText("باشه")
                .negativeText("بعدا")
                .typeface(typeface, typeface)
                .neutralText("تنظیمات")
                .onNegative((dialog, which) -> dismissRationaleDialog(dialog, which))
                .onPositive((dialog, which) -> requestStoragePermission(dialog, which))
                .onNeutral((dialog, which) -> openAppSettingsFromRationale(dialog, which))
                .build()
                .show();
    }

    private static void dismissRationaleDialog(com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * The same code 2019 is matched in onRequestPermissionsResult.
     */
    private void requestStoragePermission(com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2019);
        dialog.dismiss();
    }

    private void openAppSettingsFromRationale(final com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
        AppHelper.getInstance().openAppSettings(this);
        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only code 2019. A grant shows a thank-you toast but does not open the picker
        // itself.
        switch (requestCode) {
            case 2019:
                if (AppHelper.getInstance().hasPermissions(this)) {
                    Toast.makeText(this, "برنامه دسترسی های لازم را دارد. ممنون", Toast.LENGTH_SHORT).show();
                } else {
                    showStoragePermissionDenied();
                }
                break;
        }
    }

    private void showStoragePermissionDenied() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/sans.ttf");
        AppHelper.getInstance().createInfoDialog(this, "")
                .getBuilder()
                .title("دسترسی حافظه")
                .titleColorRes(R.color.colorPrimary)
                .contentColorRes(R.color.material_color_blue_grey_800)
                .content("برنامه دسترسی های لازم را ندارد." +
                        "از قسمت تنظیمات دسترسی های لازم را به برنامه بدهید")
                .positiveText("تنظیمات")
                .negativeText("بعدا")
                .typeface(typeface, typeface)
                .onNegative((dialog, which) -> dismissDeniedDialog(dialog, which))
                .onPositive((dialog, which) -> openAppSettingsFromDenied(dialog, which))
                .build()
                .show();
    }

    private static void dismissDeniedDialog(com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    private void openAppSettingsFromDenied(final com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
        AppHelper.getInstance().openAppSettings(this);
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cropper's result is handled first. Success uploads the cropped file and returns
        // before the picker handler runs.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                if (resultCode == Activity.RESULT_OK) {
                    final Uri resultUri = result.getUri();
                    AppLogger.log("final file: %s", resultUri.toString());
                    uploadProfileImage(resultUri);
                    return;
                }
            }
            // Reached when the crop result is null or the result code is not RESULT_OK. Execution
            // then continues to the picker handler below.
            Toast.makeText(
                    this,
                    "در انتخاب عکس مشکلی به وجود آمد. دوباره تلاش کنید",
                    Toast.LENGTH_SHORT
            ).show();
        }

        // Every other result, including the picker's own, is handed to EasyPhotoPicker, which
        // calls one of the three callbacks below.
        EasyPhotoPicker.handleResult(requestCode, resultCode, data, this, new EasyPhotoPicker.PhotoPickerCallback() {
            @Override
            public void onImagesPicked(List<File> photosList, EasyPhotoPicker.PickerSource source, int requestCode) {
                // Only the first picked file is used, and an empty list does nothing.
                if (photosList.size() > 0) {
                    File file = photosList.get(0);
                    AppLogger.log("file: %s", file.getAbsolutePath());
                    // Produces a square, oval-masked PNG between 128 and 512 pixels a side. PNG
                    // output is lossless, so the quality value of 50 has no effect on the image.
                    CropImage.activity(Uri.fromFile(file))
                            .setAspectRatio(1, 1)
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setMinCropResultSize(128, 128)
                            .setMaxCropResultSize(512, 512)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                            .setOutputCompressQuality(50)
                            .start(ActivityUserInfo.this);
                }
            }

            @Override
            public void onError(Exception e, EasyPhotoPicker.PickerSource source, int requestCode) {
                // A null exception produces no toast.
                if (e != null) {
                    Toast.makeText(
                            ActivityUserInfo.this,
                            "در انتخاب عکس مشکلی به وجود آمد. دوباره تلاش کنید",
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }

            @Override
            public void onCanceled(EasyPhotoPicker.PickerSource source, int requestCode) {
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a multipart request with three parts: the user id, the image file under the form name
     * "file", and the file name.
     */
    private void uploadProfileImage(Uri resultUri) {
        UserInfo userInfo = AppStorage.getInstance().loadUser(this);

        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();

        File file = new File(resultUri.toString().replace("file://", ""));
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        okhttp3.MultipartBody.Part partFile = okhttp3.MultipartBody.Part.createFormData("file", file.getName(), body);

        RequestBody userIdBody = RequestBody.create(
                MediaType.parse("text/plain"), userInfo.getId());
        RequestBody fileNameBody = RequestBody.create(
                MediaType.parse("text/plain"), file.getName());

        // enqueue runs the upload asynchronously, and Retrofit on Android calls back on the main
        // thread, so touching views here is allowed.
        ApiClient.getClient().create(UserUploadService.class).uploadUserFile(userIdBody, partFile, fileNameBody).enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse imgResponse = response.body();
                AppHelper.dismissDialog(progressDialog);

                // Only a non-null body with isSuccess counts as success. A non-2xx response has a
                // null body and falls to the else branch.
                if (imgResponse != null && imgResponse.isSuccess()) {
                    Toast.makeText(
                            ActivityUserInfo.this,
                            "تصویر کاربری با موفقیت تغییر کرد",
                            Toast.LENGTH_SHORT
                    ).show();
                    // Clears cached images and resumes Glide requests before it loads the same
                    // id-based URL again, so the new picture can replace the cached one.
                    AppHelper.clearImageCache(ActivityUserInfo.this);
                    GlideUtils.getRequestManager((Context) ActivityUserInfo.this).resumeRequests();
                    GlideUtils.getRequestManager(ActivityUserInfo.this)
                            .load(Uri.parse(AppHelper.buildImagePath(userInfo.getId())))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.man)
                            .error(R.drawable.man)
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .into(imgUser);
                    // Sets the static flag on ActivityHome after a successful upload.
                    ActivityHome.needsAvatarRefresh = true;

                } else {
                    Toast.makeText(
                            ActivityUserInfo.this,
                            "در ارسال تصویر مشکلی به وجود آمد. دوباره تلاش کنید",
                            Toast.LENGTH_SHORT
                    ).show();
                    // The body can be null, for example on an HTTP error, so the server message is
                    // logged only when a body exists.
                    if (imgResponse != null) {
                        AppLogger.log("error in message: %s", imgResponse.getMessage());
                    }
                    AppLogger.log(response.toString());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                // Network or conversion failures end up here. The dialog is still dismissed and
                // the failure is logged.
                AppHelper.dismissDialog(progressDialog);
                Toast.makeText(
                        ActivityUserInfo.this,
                        "در ارسال تصویر مشکلی به وجود آمد. دوباره تلاش کنید",
                        Toast.LENGTH_SHORT
                ).show();
                AppLogger.log("error in send: %s", t.getMessage());
            }
        });
    }

    /**
     * Reached only after every annotated field passes.
     */
    @Override
    public void onValidationSucceeded() {
        submitUserInfo();
    }

    /**
     * Puts each collated message on its field, and falls back to a toast for any view that is not
     * a TextInputEditText.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof TextInputEditText) {
                ((TextInputEditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        // Closes a loading dialog if one is still showing, so a failed save does not leave it on
        // screen.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
