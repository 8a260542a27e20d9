/*
 * Action callback for the message input. When MessageDetailActivity.isInputValid passes, it sends
 * the edit field's current text through sendMessage with true. Otherwise nothing happens.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.util.DialogUtil;

class MessageInputListener implements DialogUtil.ActionCallback {
    private final MessageDetailActivity activity;

    MessageInputListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (activity.isInputValid()) {
            final String content = activity.inputEdit.getText().toString();
            activity.sendMessage(content, true);
        }
    }

}
