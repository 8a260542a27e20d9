/*
 * Subclass that fills in MineMessageActivity's view fields at runtime. onCreate installs its own
 * view-change notifier while the parent's onCreate runs, and then sets the conversation layout.
 * Each setContentView override then notifies this instance, which leads to onViewChanged; that
 * method looks up the views, hooks the back icon and finally calls afterViews. The view fields are
 * therefore null until setContentView runs, and afterViews runs again on every content change.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the "init_page" extra, binds the back icon, title, list and no-data view to
 * MineMessageActivity, then calls afterViews.
 */
public final class MineMessageActivity_
    extends MineMessageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier means that listeners registered during the parent's onCreate
        // attach here; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        _injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, so the override below fires notifyViewChanged on
        // this instance's own notifier.
        setContentView(R.layout.activity_mine_message);
    }

    private void _injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle extras_ = getIntent().getExtras();
        // When the extra is absent, initPage keeps its default of 0.
        if (extras_!= null && extras_.containsKey("init_page")) {
            initPage = extras_.getInt("init_page");
        }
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
        // Below SDK version 5 the back key is routed to onBackPressed by hand; the key event still
        // goes on to the parent afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backView = hasViews.findViewById(R.id.iv_back);
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        listView = ((ListView) hasViews.findViewById(R.id.lv_conversation));
        noDataView = hasViews.findViewById(R.id.view_nodata);
        // The click is bound only when the layout contains a back icon.
        if (backView!= null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        afterViews();
    }

}
