/*
 * Wraps one EditText. release asks the input method service to hide the soft keyboard for that
 * field's window, with flag 0, meaning no extra hide options.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 详情页底部输入框: 失去焦点时收起键盘
 */
class SaleInputHelper {
    final EditText input;

    SaleInputHelper(EditText input) {
        this.input = input;
    }

    void release() {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
