/*
 * Binds SearchActivity's view fields from activity_search and attaches its listeners. onCreate
 * installs its own notifier, registers this activity on it through _injectExtras_, runs
 * super.onCreate, restores the old notifier and sets the layout. The setContentView overloads then
 * call onViewChanged, which assigns the fields, attaches the click, editor-action and text-change
 * listeners, and calls afterViews last.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.CleanableEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the search box, history, results and buttons to SearchActivity, wires their listeners,
 * then calls afterViews.
 */
public final class SearchActivity_
    extends SearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It receives this activity's registration and is fired by the
     * setContentView overloads.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // _injectExtras_ only registers this activity with the notifier installed on the line
        // above. No extras are read.
        _injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and, through it, afterViews.
        setContentView(R.layout.activity_search);
    }

    private void _injectExtras_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the installed notifier, or the registration
        // goes elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so another setContentView call rebinds the fields and reruns
        // afterViews.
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
        // press is routed there. super.onKeyDown still runs afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before any listener is attached, so listeners and afterViews
        // find them set.
        backView = hasViews.findViewById(R.id.iv_back);
        searchEdit = ((CleanableEditText) hasViews.findViewById(R.id.et_search));
        historyLayout = hasViews.findViewById(R.id.ll_history);
        historyList = ((ListView) hasViews.findViewById(R.id.lv_history));
        resultList = ((ListView) hasViews.findViewById(R.id.lv_result));
        noDataView = hasViews.findViewById(R.id.view_nodata);
        // The back listener reuses the backView field just bound.
        if (backView!= null) {
            backView.setOnClickListener(new SearchBackClickListener(this));
        }
        View searchView = hasViews.findViewById(R.id.tv_search);
        if (searchView!= null) {
            // tv_search and tv_clear_history each get a SearchViewClickListener.
            // SearchActivity.onSearchViewClick switches on these two ids.
            searchView.setOnClickListener(new SearchViewClickListener(this));
        }
        View clearHistoryView = hasViews.findViewById(R.id.tv_clear_history);
        if (clearHistoryView!= null) {
            clearHistoryView.setOnClickListener(new SearchViewClickListener(this));
        }
        // One null check guards both the editor-action and text-change listeners.
        if (searchEdit!= null) {
            searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
            searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        }
        // afterViews runs last because it configures historyList and resultList and sets the first
        // visibility state.
        afterViews();
    }

}
