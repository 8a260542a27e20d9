/*
 * Binds activity_login onto LoginActivity. It registers itself on its own notifier while
 * super.onCreate runs, then sets the layout, whose setContentView override fires onViewChanged.
 * That callback fills the two input fields and attaches the click listeners. Unlike the other
 * screens, it calls no init method after binding.
 */
package cn.albevex.cityquan.activity;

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
 * Subclass that binds the login views and their click listeners onto LoginActivity.
 */
public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped before _injectExtras_ registers, so the registration goes to
        // this activity's notifier. The previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // It reads no extras; it only registers this activity as the view listener.
        _injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // LoginActivity.onCreate has already sent the registration-mode request by now, while
        // phoneEdit and passwordEdit are still null until this call binds them.
        setContentView(R.layout.activity_login);
    }

    private void _injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies, so the fields and listeners are bound again whenever the content
     * view is replaced.
     */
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
        // Below API level 5, onBackPressed is not called by the platform, so the first
        // non-repeated back press is forwarded here.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The input fields are not null-checked, and onLoginClick reads both, so the layout must
        // contain et_phone and et_password.
        phoneEdit = ((EditText) hasViews.findViewById(R.id.et_phone));
        passwordEdit = ((EditText) hasViews.findViewById(R.id.et_password));
        View loginButton = hasViews.findViewById(R.id.btn_login);
        View forgetText = hasViews.findViewById(R.id.tv_find_pwd);
        View registerText = hasViews.findViewById(R.id.tv_register);
        View thirdLoginText = hasViews.findViewById(R.id.tv_third_login);
        View backView = hasViews.findViewById(R.id.iv_back);
        // Each clickable view is optional; a missing one simply has no action.
        if (loginButton!= null) {
            loginButton.setOnClickListener(new LoginButtonClickListener(this));
        }
        if (forgetText!= null) {
            forgetText.setOnClickListener(new LoginForgetClickListener(this));
        }
        if (registerText!= null) {
            registerText.setOnClickListener(new LoginRegisterClickListener(this));
        }
        if (thirdLoginText!= null) {
            thirdLoginText.setOnClickListener(new LoginThirdPartyClickListener(this));
        }
        if (backView!= null) {
            backView.setOnClickListener(new LoginBackClickListener(this));
        }
    }

}
