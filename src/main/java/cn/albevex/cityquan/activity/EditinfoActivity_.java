/*
 * Subclass started by EditinfoActivity.start; it binds the account screen's views and click
 * handlers. onCreate registers this object on its own notifier while super.onCreate runs, puts the
 * previous notifier back, and then sets activity_editinfo. Each setContentView overload notifies,
 * which calls onViewChanged. onViewChanged looks up each view, attaches a handler only to views
 * that exist, and calls loadUserInfo last, so user is set before onResume reads it.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.http.view.HttpImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditinfoActivity_ extends EditinfoActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // prepareInjection registers on this activity's notifier because that notifier is
        // installed first; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        prepareInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set after the restore, but the override below notifies this
        // activity's own notifier, so onViewChanged still runs here, before onResume.
        setContentView(R.layout.activity_editinfo);
    }

    private void prepareInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not call onBackPressed, so a first back press is
        // routed to it here; the key is still passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameArrow = (ImageView) hasViews.findViewById(R.id.iv_name_arrow);
        sexView = (TextView) hasViews.findViewById(R.id.tv_sex);
        // nameRow gets no handler here; onResume sets or clears it depending on whether the name
        // is editable.
        nameRow = hasViews.findViewById(R.id.rl_name);
        keyRow = hasViews.findViewById(R.id.rl_key);
        locateView = (TextView) hasViews.findViewById(R.id.tv_locate);
        backView = (ImageView) hasViews.findViewById(R.id.iv_back);
        phoneView = (TextView) hasViews.findViewById(R.id.tv_phone);
        logoutView = (TextView) hasViews.findViewById(R.id.tv_logout);
        birthView = (TextView) hasViews.findViewById(R.id.tv_birth);
        nameView = (TextView) hasViews.findViewById(R.id.tv_name);
        birthRow = hasViews.findViewById(R.id.rl_birth);
        avatar = (HttpImageView) hasViews.findViewById(R.id.iv_tou);
        locateRow = hasViews.findViewById(R.id.rl_locate);
        phoneRow = hasViews.findViewById(R.id.rl_phone);
        sexRow = hasViews.findViewById(R.id.rl_sex);
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        avatarRow = hasViews.findViewById(R.id.rl_tou);
        if (avatarRow != null) {
            avatarRow.setOnClickListener(new AvatarRowClickListener(this));
        }
        if (backView != null) {
            backView.setOnClickListener(new BackClickListener(this));
        }
        if (locateRow != null) {
            locateRow.setOnClickListener(new LocateRowClickListener(this));
        }
        if (phoneRow != null) {
            phoneRow.setOnClickListener(new PhoneRowClickListener(this));
        }
        if (sexRow != null) {
            sexRow.setOnClickListener(new SexRowClickListener(this));
        }
        if (birthRow != null) {
            birthRow.setOnClickListener(new BirthRowClickListener(this));
        }
        if (logoutView != null) {
            logoutView.setOnClickListener(new LogoutClickListener(this));
        }
        if (keyRow != null) {
            keyRow.setOnClickListener(new PasswordRowClickListener(this));
        }
        // Runs last, so the views it fills are already bound.
        loadUserInfo();
    }

}
