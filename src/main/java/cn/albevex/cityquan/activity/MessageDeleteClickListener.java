/*
 * Asks the user to confirm deleting the message at a group and child position, then closes the
 * item menu. The fields are package-visible so that MessageDeleteConfirmListener can read the
 * activity and both indices when the dialog button is pressed.
 */
package cn.albevex.cityquan.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MessageDeleteClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;
    final int groupIndex;
    final int childIndex;

    MessageDeleteClickListener(MessageDetailActivity activity, int groupIndex, int childIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.to_delete);
        builder.setNegativeButton(R.string.ok, new MessageDeleteConfirmListener(this));
        builder.setPositiveButton(R.string.cancel, null);
        builder.show();
        // The menu is dismissed right after show(), so the dialog stays on screen while the menu
        // goes away.
        activity.dismissMenu();
    }

}
