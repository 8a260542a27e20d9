/*
 * A touch on the message list hides the soft keyboard and the input layout when either is shown.
 * It returns false, so the list still handles the touch itself, including scrolls and clicks.
 */
package cn.albevex.cityquan.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.albevex.cityquan.util.KeyboardUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MessageDetailTouchListener implements View.OnTouchListener {
    private final MessageDetailActivity activity;

    MessageDetailTouchListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        if (activity.isSoftInputShown()) {
            KeyboardUtil.hideKeyboard(activity);
        }
        if (activity.inputLayout.getVisibility() == View.VISIBLE) {
            activity.showInputLayout(false);
        }
        return false;
    }

}
