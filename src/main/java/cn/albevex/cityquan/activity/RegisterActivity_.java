/*
 * Extends RegisterActivity to set its layout, look up its views by id, and attach the click
 * listeners. When content is set, OnViewChangedNotifier calls onViewChanged, which binds the
 * fields and then calls restoreCountdown once every view is in place.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_ extends cn.albevex.cityquan.activity.RegisterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while the listener is registered, then puts the
        // previous one back after super.onCreate, so registration targets only this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        _injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, which makes prefs exist before onViewChanged
        // reaches restoreCountdown.
        setContentView(R.layout.activity_register);
    }

    private void _injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so views are rebound whatever form of
        // content is set.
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
        // On SDK levels below 5, a first, non-repeated back press is routed to onBackPressed; the
        // key event is still passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        qqLoginView = ((ImageView) hasViews.findViewById(R.id.iv_qqlogin));
        userNameEdit = ((EditText) hasViews.findViewById(R.id.et_user_name));
        backView = ((ImageView) hasViews.findViewById(R.id.iv_back));
        codeEdit = ((EditText) hasViews.findViewById(R.id.et_code));
        registerButton = ((Button) hasViews.findViewById(R.id.btn_reg));
        wbLoginView = ((ImageView) hasViews.findViewById(R.id.iv_wblogin));
        wxLoginView = ((ImageView) hasViews.findViewById(R.id.iv_wxlogin));
        countryCodeEdit = ((EditText) hasViews.findViewById(R.id.et_country_code));
        getCodeButton = ((Button) hasViews.findViewById(R.id.btn_get_code));
        phoneEdit = ((EditText) hasViews.findViewById(R.id.et_phone));
        loginText = ((TextView) hasViews.findViewById(R.id.tv_login));
        passwordEdit = ((EditText) hasViews.findViewById(R.id.et_password));
        // Listeners are attached only to views the layout actually contains.
        if (registerButton!= null) {
            registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
        }
        if (getCodeButton!= null) {
            getCodeButton.setOnClickListener(new RegisterGetCodeClickListener(this));
        }
        if (loginText!= null) {
            loginText.setOnClickListener(new RegisterLoginClickListener(this));
        }
        if (backView!= null) {
            backView.setOnClickListener(new RegisterBackClickListener(this));
        }
        // This runs last because restoreCountdown writes to getCodeButton, phoneEdit, codeEdit and
        // countryCodeEdit.
        restoreCountdown();
    }

}
