/*
 * Applies a successful delete reply to the message list held by MessageDetailActivity. The
 * callback keeps the group and child position of the deleted item, removes that entry from the
 * activity's groups on success, and refreshes the adapter. onFinish closes the activity's progress
 * dialog.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.DeleteMsgBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

class DeleteMessageCallback extends BaseHttpCallback<DeleteMsgBean> {
    private final MessageDetailActivity activity;
    private final int groupIndex;
    private final int childIndex;

    DeleteMessageCallback(MessageDetailActivity activity, Context c, int groupIndex, int childIndex) {
        super(c);
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onFinish() {
        activity.progressDialog.dismiss();
    }

    @Override
    protected void onSuccess(String url, DeleteMsgBean bean) {
        super.onSuccess(url, bean);
        // A group that holds only this one message is removed whole, so no empty group is left.
        // Otherwise only the child at childIndex is dropped from that group.
        if (activity.groups.get(groupIndex).getInfo().size() == 1) {
            activity.groups.remove(groupIndex);
        } else {
            activity.groups.get(groupIndex).getInfo().remove(childIndex);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onError(String url, Result.ErrorMsg error) {
        super.onError(url, error);
    }

    @Override
    protected void onFailure(int statusCode, String body) {
        super.onFailure(statusCode, body);
    }

}
