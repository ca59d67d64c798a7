/*
 * Connects an ActivityUserInfo to its inflated layout. The constructor looks up seven text inputs
 * and one circular image by resource id and stores them in the activity's fields. It then attaches
 * click listeners to four buttons, each calling one of the activity's handlers. unbind reverses
 * this, clearing the stored fields and detaching the listeners so the views no longer reach the
 * activity through this object. The constructor runs first, and unbind may succeed only once per
 * instance.
 */
package com.soldatec.polano.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;
import com.google.android.material.textfield.TextInputEditText;
import com.mikhaellopez.circularimageview.CircularImageView;

public class ActivityUserInfo_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings are already
     * cleared, so a second unbind throws.
     */
    private ActivityUserInfo target;

    /**
     * The four button views are kept only so unbind can remove their listeners; the activity has
     * no fields for them.
     */
    private View viewSaveInfo;
    private View viewChangePass;
    private View viewActiveEmail;
    private View viewUploadImg;

    public ActivityUserInfo_ViewBinding(ActivityUserInfo target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted string names the field in that failure message.
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUserName'", TextInputEditText.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
        target.txtIrcode = Utils.findRequiredViewAsType(source, R.id.txtIrcode, "field 'txtIrcode'", TextInputEditText.class);
        target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txtMobile, "field 'txtMobile'", TextInputEditText.class);
        target.txtOldPass = Utils.findRequiredViewAsType(source, R.id.txtOldPass, "field 'txtOldPass'", TextInputEditText.class);
        target.txtNewPass = Utils.findRequiredViewAsType(source, R.id.txtNewpass, "field 'txtNewPass'", TextInputEditText.class);
        target.txtNewPassRep = Utils.findRequiredViewAsType(source, R.id.txtNewpassrepead, "field 'txtNewPassRep'", TextInputEditText.class);
        target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", CircularImageView.class);
      
        viewSaveInfo = Utils.findRequiredView(source, R.id.btnSaveInfo, "method 'onSaveUserInfoClicked'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not
        // run onSaveUserInfoClicked twice in a row.
        viewSaveInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveUserInfoClicked();
            }
        });

        viewChangePass = Utils.findRequiredView(source, R.id.btnChangePass, "method 'onChangePassClicked'");
        viewChangePass.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePassClicked();
            }
        });

        viewActiveEmail = Utils.findRequiredView(source, R.id.btnActiveEmail, "method 'onActiveClicked'");
        viewActiveEmail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActiveClicked();
            }
        });

        viewUploadImg = Utils.findRequiredView(source, R.id.btnUploadImg, "method 'uploadImg'");
        viewUploadImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadImg();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading into a local first lets the check and the clearing act on one instance. Nulling
        // this.target before the fields makes any later call throw instead of repeating the work.
        ActivityUserInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtUserName = null;
        target.txtEmail = null;
        target.txtIrcode = null;
        target.txtMobile = null;
        target.txtOldPass = null;
        target.txtNewPass = null;
        target.txtNewPassRep = null;
        target.imgUser = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // captures the activity and would keep it reachable from its button.
        viewSaveInfo.setOnClickListener(null);
        viewSaveInfo = null;
        viewChangePass.setOnClickListener(null);
        viewChangePass = null;
        viewActiveEmail.setOnClickListener(null);
        viewActiveEmail = null;
        viewUploadImg.setOnClickListener(null);
        viewUploadImg = null;
    }
}
