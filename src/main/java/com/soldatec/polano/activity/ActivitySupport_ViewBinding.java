/*
 * Binds ActivitySupport's message list, text field and empty panel by id from source into its
 * fields. unbind nulls them a single time and throws if called again; no click listeners are
 * attached.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class ActivitySupport_ViewBinding implements Unbinder {
  private ActivitySupport target;

  public ActivitySupport_ViewBinding(ActivitySupport target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view has a different type,
    // naming the field in the error.
    target.chatList = Utils.findRequiredViewAsType(source, R.id.reycler_chat, "field 'chatList'", RecyclerView.class);
    target.txtChat = Utils.findRequiredViewAsType(source, R.id.edittext_chat, "field 'txtChat'", EditText.class);
    target.plbEmpty = Utils.findRequiredViewAsType(source, R.id.plnEmpty, "field 'plbEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivitySupport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatList = null;
    target.txtChat = null;
    target.plbEmpty = null;
  }
}
