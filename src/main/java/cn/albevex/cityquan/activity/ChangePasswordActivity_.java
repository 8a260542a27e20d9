/*
 * Subclass that binds ChangePasswordActivity's views and click handlers once its layout is set.
 * onCreate installs this instance's OnViewChangedNotifier only while the parent onCreate runs,
 * registering itself as listener, then sets the layout. Each setContentView overload notifies
 * listeners, so onViewChanged looks up every view, attaches click listeners to those found and
 * finally calls restoreCountdown. On SDK levels below 5 the back key is passed to onBackPressed.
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

public final class ChangePasswordActivity_ extends ChangePasswordActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped out only around injectBundle and the parent onCreate,
        // then put back, so this listener is registered with this instance's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        injectBundle(savedInstanceState); //inject
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate, so codePrefs exists by the time
        // onViewChanged calls restoreCountdown.
        setContentView(R.layout.activity_change_password);
    }

    private void injectBundle(Bundle bundle) {
        // Registers with the notifier onCreate has just installed, which is this instance's
        // viewChangedNotifier.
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
        // On SDK levels below 5, a first back-key press calls onBackPressed directly; the key
        // event is still passed on to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews source) {
        et_password = (EditText) source.findViewById(R.id.et_password);
        et_code = (EditText) source.findViewById(R.id.et_code);
        tv_find_pwd = (TextView) source.findViewById(R.id.tv_find_pwd);
        btn_get_code = (Button) source.findViewById(R.id.btn_get_code);
        btn_save = (Button) source.findViewById(R.id.btn_save);
        et_phone = (EditText) source.findViewById(R.id.et_phone);
        iv_back = (ImageView) source.findViewById(R.id.iv_back);
        et_country_code = (EditText) source.findViewById(R.id.et_country_code);
        // Each click listener is attached only when its view exists in the layout.
        if (btn_save != null) {
            btn_save.setOnClickListener(new SubmitClickListener(this));
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(new BackClickListener(this));
        }
        if (btn_get_code != null) {
            btn_get_code.setOnClickListener(new GetCodeClickListener(this));
        }
        if (tv_find_pwd != null) {
            tv_find_pwd.setOnClickListener(new ForgotClickListener(this));
        }
        // Runs last because restoreCountdown needs et_country_code, et_phone, et_code and
        // btn_get_code already assigned.
        restoreCountdown();
    }
}
