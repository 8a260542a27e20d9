/*
 * Extends SaleDetailActivity and fills in its setup: the extras tid and jump_pid are read into
 * saleId and jumpPid before super.onCreate, and then the sale detail layout is set. Each
 * setContentView variant fires the private notifier, which calls back onViewChanged. That callback
 * looks up the list, empty, loading, collect and input views into inherited fields, attaches the
 * four click listeners, and runs initViews.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.widget.XListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the extras tid and jump_pid, binds the sale detail layout and its four bottom buttons, then
 * calls initViews.
 */
public final class SaleDetailActivity_
    extends SaleDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is made current so the static register call attaches this
        // activity to it. The previous notifier is restored only after super.onCreate. Extras are
        // read first, so saleId and jumpPid are already set while the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, so initViews runs here, after super.onCreate
        // has returned.
        setContentView(R.layout.activity_sale_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Below SDK level 5, a first back press with repeat count 0 is routed to onBackPressed.
        // Super still receives the event afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The looked-up views are stored even when findViewById returns null. Only the four click
        // bindings below are null-checked.
        listView = ((XListView) hasViews.findViewById(R.id.sale_detail_list));
        emptyView = hasViews.findViewById(R.id.sale_detail_empty);
        loadingView = hasViews.findViewById(R.id.sale_detail_loading);
        collectButton = ((TextView) hasViews.findViewById(R.id.sale_detail_collect));
        commentInput = ((EditText) hasViews.findViewById(R.id.sale_detail_input));
        if (collectButton!= null) {
            collectButton.setOnClickListener(new SaleDetailCollectClickListener(this));
        }
        View commentView = hasViews.findViewById(R.id.sale_detail_comment);
        if (commentView!= null) {
            commentView.setOnClickListener(new SaleDetailCommentClickListener(this));
        }
        View linkView = hasViews.findViewById(R.id.sale_detail_link);
        if (linkView!= null) {
            linkView.setOnClickListener(new SaleDetailLinkClickListener(this));
        }
        View sendView = hasViews.findViewById(R.id.sale_detail_send);
        if (sendView!= null) {
            sendView.setOnClickListener(new SaleDetailSendClickListener(this));
        }
        // initViews runs last, once every field and listener is in place, and again on each later
        // setContentView call.
        initViews();
    }

    /**
     * Only keys that are present overwrite a field, so a missing key, or a missing bundle, keeps
     * the current values.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("tid")) {
                saleId = bundle.getString("tid");
            }
            if (bundle.containsKey("jump_pid")) {
                jumpPid = bundle.getString("jump_pid");
            }
        }
    }

    /**
     * Replacing the intent re-reads its extras, so saleId and jumpPid follow the new intent for
     * each key it contains.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

}
