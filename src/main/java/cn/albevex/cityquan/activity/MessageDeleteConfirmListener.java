/*
 * Confirm handler that looks up the message at the stored group and child indices in the
 * activity's current groups. It passes that message, with the same indices, to
 * MessageDetailActivity.deleteMessage.
 */
package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

import cn.albevex.cityquan.bean.MessageDetailBean;

class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final MessageDeleteClickListener listener;

    MessageDeleteConfirmListener(MessageDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indices still fit: showItemMenu cancels page loads, so groups do not change meanwhile.
        MessageDetailBean.MessageDetailBeanItem item =
                listener.activity.groups.get(listener.groupIndex).getInfo().get(listener.childIndex);
        // The item is read when the dialog button is pressed, not when the menu opened.
        listener.activity.deleteMessage(item, listener.groupIndex, listener.childIndex);
    }
}
