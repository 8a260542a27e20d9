/*
 * Extends ResetPwdActivity to set the reset-password layout, bind the email field, send button and
 * back icon by id, and attach their click listeners. Binding happens in onViewChanged, which each
 * setContentView overload fires through this instance's notifier.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetPwdActivity_
    extends ResetPwdActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the listener is registered, this instance's notifier is the current one, so only
        // this activity is notified; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        _injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the view fields are null until this line
        // runs.
        setContentView(R.layout.activity_reset_pwd);
    }

    private void _injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify in the same way, so views are bound however content is set.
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
        // On SDK levels below 5, a first, non-repeated back key press is sent to onBackPressed,
        // and the event is still passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emailEdit = ((EditText) hasViews.findViewById(R.id.et_email));
        sendEmailButton = ((Button) hasViews.findViewById(R.id.btn_send_email));
        backView = ((ImageView) hasViews.findViewById(R.id.iv_back));
        // Listeners are attached only when the layout contains the view, so a missing id leaves
        // that control inert without a crash.
        if (backView!= null) {
            backView.setOnClickListener(new ResetPwdBackClickListener(this));
        }
        if (sendEmailButton!= null) {
            sendEmailButton.setOnClickListener(new ResetPwdSendClickListener(this));
        }
    }

}
