/*
 * Relays each TextWatcher callback of an edit field to the matching handler on
 * LocateWriteActivity_, so the activity sees the text before, during and after every edit.
 */
package cn.albevex.cityquan.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LocateWriteTextWatcher implements TextWatcher {
    private final LocateWriteActivity_ activity;

    LocateWriteTextWatcher(LocateWriteActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.beforeInputChanged(s, start, count, after);
    }

    // The handler takes "before" ahead of "start".
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.onInputChanged(s, before, start, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The handler receives the Editable itself, so it may still change the text.
        activity.afterInputChanged(s);
    }

}
