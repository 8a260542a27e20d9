/*
 * Subclass that binds CircleAllActivity's views after activity_circle_all is set as the layout,
 * then starts loading. onCreate installs this instance's OnViewChangedNotifier only around the
 * parent onCreate, so the lists and adapters exist before any view callback. Every setContentView
 * overload notifies the listener. onViewChanged then assigns the view fields, attaches click
 * listeners to the back, empty-state and finish views when present, and calls loadData.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.widget.XListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleAllActivity_ extends CircleAllActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        injectBundle(savedInstanceState); //inject
        // The parent onCreate builds the tab and circle lists and adapters that loadData uses, so
        // it has to finish before setContentView below.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_circle_all);
    }

    private void injectBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this); //inject
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first back-key press calls onBackPressed directly, and the key
        // is still passed to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews source) {
        view_nodata = source.findViewById(R.id.view_nodata);
        tab_list = (ListView) source.findViewById(R.id.tab_list);
        lv_circle_list = (XListView) source.findViewById(R.id.lv_circle_list);
        loading = source.findViewById(R.id.loading);
        // The back and finish views are held only as locals; the listener set on each is all that
        // is needed from them.
        View view_back = source.findViewById(R.id.iv_back);
        if (view_back != null) {
            view_back.setOnClickListener(new CircleAllBackClickListener(this));
        }
        if (view_nodata != null) {
            view_nodata.setOnClickListener(new NoDataClickListener(this));
        }
        View view_finish = source.findViewById(R.id.tv_finish);
        if (view_finish != null) {
            view_finish.setOnClickListener(new FinishClickListener(this));
        }
        // Runs last because loadData sets adapters on tab_list and lv_circle_list and may show
        // loading or view_nodata, all assigned above.
        loadData();
    }
}
