/*
 * Connects ActivityHome's view fields and click handlers to the views inside an inflated layout,
 * and undoes that connection in unbind. The constructor looks up each view by resource id under
 * the given root and stores typed references in the activity's fields. Each clickable view gets a
 * debouncing listener that calls the matching activity method, and this class keeps its own
 * reference to every such view so the listener can be removed later. unbind may run once: it drops
 * the activity, nulls every bound field and detaches each listener. Three ids (btnMarket,
 * pnlShetab and pnlTarh) all lead to onMarketClicked.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;
import com.soldatec.polano.widget.circularview.CircleView;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * ButterKnife returns an instance of this class as the Unbinder when the activity is bound, and
 * its unbind is the only code here that clears the references made in the constructor.
 */
public class ActivityHome_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; that null is what makes a second unbind call fail
   * instead of running twice.
   */
  private ActivityHome target;

  /**
   * Each field like this one holds a view that received a click listener. Apart from btnUMessage,
   * the activity holds no field for these views, so these fields are the only way unbind can reach
   * them to remove their listeners.
   */
  private View viewUserMessage;

  private View viewEarnCoin;

  private View viewLottory;

  private View viewRequest;

  private View viewMenu;

  private View viewUserInfo;

  private View viewMarket;

  private View viewShetab;

  private View viewTarh;

  private View viewRequestHistory;

  private View viewBuyHistory;

  private View viewSupport;

  private View viewAbout;

  private View viewShare;

  private View viewRate;

  private View viewLogout;

  private View viewInfoAccount;

  /**
   * source is the root searched for every id. Each required lookup fails with an error naming the
   * quoted field or method when the id is absent, so a layout missing any of these views fails
   * here at bind time.
   */
  public ActivityHome_ViewBinding(ActivityHome target, View source) {
    this.target = target;

    View view;
    // btnUMessage is both a field and a click target, so it is found once untyped, cast to
    // ImageView for the field, and the same view is reused for the listener.
    view = Utils.findRequiredView(source, R.id.btnUMessage, "field 'btnUserMsg' and method 'onReadMessageClicked'");
    target.btnUserMsg = Utils.castView(view, R.id.btnUMessage, "field 'btnUserMsg'", ImageView.class);
    viewUserMessage = view;
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread has run the re-enable that the first click posts, so a fast double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReadMessageClicked();
      }
    });
    // These views have fields but no click handler: lookup and cast happen in one call, so a view
    // of the wrong class fails during binding rather than at its first use.
    target.txtCurrentPoint = Utils.findRequiredViewAsType(source, R.id.txtCurrentPoint, "field 'txtCurrentPoint'", TextView.class);
    target.txtTotalPoint = Utils.findRequiredViewAsType(source, R.id.txtTotalPoint, "field 'txtTotalPoint'", TextView.class);
    target.txtAdsCount = Utils.findRequiredViewAsType(source, R.id.txtVcount, "field 'txtAdsCount'", TextView.class);
    target.txtLastReq = Utils.findRequiredViewAsType(source, R.id.txtlastReq, "field 'txtLastReq'", TextView.class);
    target.imgPlan = Utils.findRequiredViewAsType(source, R.id.imgPlan, "field 'imgPlan'", ImageView.class);
    target.imgUserPlan = Utils.findRequiredViewAsType(source, R.id.imgUserPlan, "field 'imgUserPlan'", ImageView.class);
    target.imgUserSpeed = Utils.findRequiredViewAsType(source, R.id.imgUserSpeed, "field 'imgUserSpeed'", ImageView.class);
    target.txtNameMenu = Utils.findRequiredViewAsType(source, R.id.txtNameMenu, "field 'txtNameMenu'", TextView.class);
    target.txtMailMenu = Utils.findRequiredViewAsType(source, R.id.txtMailMenu, "field 'txtMailMenu'", TextView.class);
    target.plnFreeAccount = Utils.findRequiredViewAsType(source, R.id.plnFreeAccount, "field 'plnFreeAccount'", LinearLayout.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", CircularImageView.class);
    target.imgMenuUser = Utils.findRequiredViewAsType(source, R.id.imgMenuUser, "field 'imgMenuUser'", CircularImageView.class);
    target.circleSpeedView = Utils.findRequiredViewAsType(source, R.id.circleSpeedView, "field 'circleSpeedView'", CircleView.class);
    target.circlePlanView = Utils.findRequiredViewAsType(source, R.id.circlePlanView, "field 'circlePlanView'", CircleView.class);
    target.pnlDaily = Utils.findRequiredViewAsType(source, R.id.pnlDaily, "field 'pnlDaily'", LinearLayout.class);
    target.txtDailyTimer = Utils.findRequiredViewAsType(source, R.id.txtDailyTimer, "field 'txtDailyTimer'", TextView.class);
    // From here on each view only gets a click handler. No activity field is set, so the local
    // view field is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.btnEarnCoin, "method 'onEarnCoin'");
    viewEarnCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEarnCoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLottory, "method 'onLottoryClicked'");
    viewLottory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLottoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRequest, "method 'onRequestClicked'");
    viewRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenu, "method 'onMenuClicked'");
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUserInfo, "method 'onUserInfoClicked'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserInfoClicked();
      }
    });
    // This is the first of three views routed to onMarketClicked. A change to that handler affects
    // btnMarket, pnlShetab and pnlTarh alike.
    view = Utils.findRequiredView(source, R.id.btnMarket, "method 'onMarketClicked'");
    viewMarket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarketClicked();
      }
    });
    // A panel rather than a button, yet it opens the same market handler as btnMarket.
    view = Utils.findRequiredView(source, R.id.pnlShetab, "method 'onMarketClicked'");
    viewShetab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarketClicked();
      }
    });
    // Third route to onMarketClicked, so tapping this panel behaves exactly like the two views
    // before it.
    view = Utils.findRequiredView(source, R.id.pnlTarh, "method 'onMarketClicked'");
    viewTarh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarketClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRequestHistory, "method 'onReqHistory'");
    viewRequestHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReqHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBuyHistory, "method 'onBuyHistory'");
    viewBuyHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSupport, "method 'onEmailClicked'");
    viewSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAbout, "method 'onAboutClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onShareClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRate, "method 'onRateClicked'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onLogout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogout();
      }
    });
    // Last listener bound; unbind detaches these listeners in the same order as they are attached
    // here.
    view = Utils.findRequiredView(source, R.id.btnInfoAccount, "method 'onInfoAccountClicked'");
    viewInfoAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoAccountClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The activity is copied to a local and the field is nulled before any clearing, so a repeated
    // call throws IllegalStateException instead of trying to clear the fields a second time.
    ActivityHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind must
    // not touch them.
    target.btnUserMsg = null;
    target.txtCurrentPoint = null;
    target.txtTotalPoint = null;
    target.txtAdsCount = null;
    target.txtLastReq = null;
    target.imgPlan = null;
    target.imgUserPlan = null;
    target.imgUserSpeed = null;
    target.txtNameMenu = null;
    target.txtMailMenu = null;
    target.plnFreeAccount = null;
    target.imgUser = null;
    target.imgMenuUser = null;
    target.circleSpeedView = null;
    target.circlePlanView = null;
    target.pnlDaily = null;
    target.txtDailyTimer = null;

    // Each listener was created with a reference to the activity, so clearing the listeners
    // removes the link from these views back to the activity before the view references are
    // dropped.
    viewUserMessage.setOnClickListener(null);
    viewUserMessage = null;
    viewEarnCoin.setOnClickListener(null);
    viewEarnCoin = null;
    viewLottory.setOnClickListener(null);
    viewLottory = null;
    viewRequest.setOnClickListener(null);
    viewRequest = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewMarket.setOnClickListener(null);
    viewMarket = null;
    viewShetab.setOnClickListener(null);
    viewShetab = null;
    viewTarh.setOnClickListener(null);
    viewTarh = null;
    viewRequestHistory.setOnClickListener(null);
    viewRequestHistory = null;
    viewBuyHistory.setOnClickListener(null);
    viewBuyHistory = null;
    viewSupport.setOnClickListener(null);
    viewSupport = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewInfoAccount.setOnClickListener(null);
    viewInfoAccount = null;
  }
}
