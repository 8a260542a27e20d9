/*
 * Releases the activity's input helper when the watched view loses focus; gaining focus does
 * nothing.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

class SaleFocusChangeListener implements android.view.View.OnFocusChangeListener {

    final SaleDetailActivity activity;

    SaleFocusChangeListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.inputHelper.release();
        }
    }
}
