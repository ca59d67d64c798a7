/*
 * Binds ActivityMarket to its layout the way ButterKnife expects: the constructor, reached through
 * ButterKnife.bind in onCreate, looks up each required view, fills the twenty TextView fields and
 * hooks the four buy buttons to their pay methods. unbind undoes all of it. The button views are
 * kept in fields only so that unbind can remove their listeners.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class ActivityMarket_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ActivityMarket target;

    private View viewBuy2x;
    private View viewBuy3x;
    private View viewBuySilver;
    private View viewBuyGold;

    public ActivityMarket_ViewBinding(ActivityMarket target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the layout lacks the id or the view has another type, naming the
        // field given in the description string.
        target.gtitle = Utils.findRequiredViewAsType(source, R.id.gtitle, "field 'gtitle'", TextView.class);
        target.gtime = Utils.findRequiredViewAsType(source, R.id.gtime, "field 'gtime'", TextView.class);
        target.gcount = Utils.findRequiredViewAsType(source, R.id.gcount, "field 'gcount'", TextView.class);
        target.gmin = Utils.findRequiredViewAsType(source, R.id.gmin, "field 'gmin'", TextView.class);
        target.grcount = Utils.findRequiredViewAsType(source, R.id.grcount, "field 'grcount'", TextView.class);
        target.gprice = Utils.findRequiredViewAsType(source, R.id.gprice, "field 'gprice'", TextView.class);
        target.stitle = Utils.findRequiredViewAsType(source, R.id.stitle, "field 'stitle'", TextView.class);
        target.stime = Utils.findRequiredViewAsType(source, R.id.stime, "field 'stime'", TextView.class);
        target.scount = Utils.findRequiredViewAsType(source, R.id.scount, "field 'scount'", TextView.class);
        target.smin = Utils.findRequiredViewAsType(source, R.id.smin, "field 'smin'", TextView.class);
        target.srcount = Utils.findRequiredViewAsType(source, R.id.srcount, "field 'srcount'", TextView.class);
        target.sprice = Utils.findRequiredViewAsType(source, R.id.sprice, "field 'sprice'", TextView.class);
        target.s2title = Utils.findRequiredViewAsType(source, R.id.s2title, "field 's2title'", TextView.class);
        target.s2time = Utils.findRequiredViewAsType(source, R.id.s2time, "field 's2time'", TextView.class);
        target.s2price = Utils.findRequiredViewAsType(source, R.id.s2price, "field 's2price'", TextView.class);
        target.s2speed = Utils.findRequiredViewAsType(source, R.id.s2speed, "field 's2speed'", TextView.class);
        target.s3title = Utils.findRequiredViewAsType(source, R.id.s3title, "field 's3title'", TextView.class);
        target.s3time = Utils.findRequiredViewAsType(source, R.id.s3time, "field 's3time'", TextView.class);
        target.s3price = Utils.findRequiredViewAsType(source, R.id.s3price, "field 's3price'", TextView.class);
        target.s3speed = Utils.findRequiredViewAsType(source, R.id.s3speed, "field 's3speed'", TextView.class);
        // The description names the method the click calls, for the error thrown when the button
        // is missing.
        view = Utils.findRequiredView(source, R.id.btnBuy2x, "method 'onPay2x'");
        viewBuy2x = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // start two purchase flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPay2x();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBuy3x, "method 'onPay3x'");
        viewBuy3x = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPay3x();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBuySilver, "method 'onPaySilver'");
        viewBuySilver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPaySilver();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBuyGold, "method 'onPayGold'");
        viewBuyGold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayGold();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before anything else, so calling
        // unbind twice throws IllegalStateException.
        ActivityMarket target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gtitle = null;
        target.gtime = null;
        target.gcount = null;
        target.gmin = null;
        target.grcount = null;
        target.gprice = null;
        target.stitle = null;
        target.stime = null;
        target.scount = null;
        target.smin = null;
        target.srcount = null;
        target.sprice = null;
        target.s2title = null;
        target.s2time = null;
        target.s2price = null;
        target.s2speed = null;
        target.s3title = null;
        target.s3time = null;
        target.s3price = null;
        target.s3speed = null;

        // Removing the listeners stops the buttons from holding references to the activity through
        // their click handlers.
        viewBuy2x.setOnClickListener(null);
        viewBuy2x = null;
        viewBuy3x.setOnClickListener(null);
        viewBuy3x = null;
        viewBuySilver.setOnClickListener(null);
        viewBuySilver = null;
        viewBuyGold.setOnClickListener(null);
        viewBuyGold = null;
    }
}
