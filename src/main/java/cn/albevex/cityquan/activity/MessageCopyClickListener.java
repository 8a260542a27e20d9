/*
 * Copies one message's text to the system clipboard from the item menu. The item is fixed when the
 * listener is built. Its message passes through MessageDetailActivity.getCopyText before being
 * stored, then a toast confirms the copy and the menu is dismissed.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import cn.albevex.cityquan.bean.MessageDetailBean;
import cn.albevex.cityquan.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MessageCopyClickListener implements View.OnClickListener {
    private final MessageDetailActivity activity;
    private final MessageDetailBean.MessageDetailBeanItem item;

    MessageCopyClickListener(MessageDetailActivity activity, MessageDetailBean.MessageDetailBeanItem item) {
        this.activity = activity;
        this.item = item;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        String message = item.getMessage();
        String src = activity.getCopyText(message);
        // Uses the older android.text.ClipboardManager, which is why the deprecation warning is
        // suppressed. Its setText stores plain text only.
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(src);
        ToastUtil.show("已复制到剪贴板");
        activity.dismissMenu();
    }

}
