/*
 * Fills SaleReplyActivity's fields in a fixed order. onCreate copies tid and replyPid from the
 * intent before super.onCreate, then sets activity_sale_reply. Each setContentView overload fires
 * onViewChanged, which binds contentEdit and the three button listeners and calls initViews last.
 * Because the extras are read first, initViews already has tid and replyPid when it builds the
 * draft key and decides whether to load a draft.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.albevex.cityquan.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the extras tid and replyPid, binds the sale reply layout and its back, close and submit
 * buttons, then calls initViews.
 */
public final class SaleReplyActivity_
    extends SaleReplyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It receives this activity's registration and is fired by the
     * setContentView overloads.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing our notifier first makes the registration on the next line attach this
        // activity to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read before super.onCreate and before the layout is set, so initViews can
        // use tid and replyPid.
        readExtras();
        super.onCreate(savedInstanceState);
        // The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and, through it, initViews.
        setContentView(R.layout.activity_sale_reply);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so calling setContentView again rebinds the views and reruns
        // initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the platform does not call onBackPressed itself, so the first back
        // press is routed there. That ends in onBackClick, which saves the draft.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // contentEdit must be bound before initViews, which writes into it through setText or
        // setHint.
        contentEdit = ((EditText) hasViews.findViewById(R.id.sale_reply_content));
        View backView = hasViews.findViewById(R.id.back);
        if (backView!= null) {
            // Each listener is attached only when its view id exists in the layout.
            backView.setOnClickListener(new SaleReplyBackClickListener(this));
        }
        View closeView = hasViews.findViewById(R.id.sale_reply_close);
        if (closeView!= null) {
            closeView.setOnClickListener(new SaleReplyCloseClickListener(this));
        }
        View submitView = hasViews.findViewById(R.id.sale_reply_submit);
        if (submitView!= null) {
            submitView.setOnClickListener(new SaleReplySubmitClickListener(this));
        }
        // Runs after every field and listener is in place.
        initViews();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // containsKey means a missing key leaves the field as it was, while a present key with
            // a null value sets it to null.
            if (bundle.containsKey("tid")) {
                tid = bundle.getString("tid");
            }
            if (bundle.containsKey("replyPid")) {
                replyPid = bundle.getString("replyPid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads tid and replyPid. initViews is not rerun here, so draftKey and the
        // hint keep the values built from the earlier extras.
        readExtras();
    }

}
