/*
 * HTTP callback for posting a reply. On success it deletes the saved draft and passes the
 * ReplyBean to the activity. When the request ends it dismisses the request dialog. Failure and
 * error just defer to the base class.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.ReplyBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

class ReplyResultCallback extends BaseHttpCallback<ReplyBean> {

    final ReplyActivity activity;

    ReplyResultCallback(ReplyActivity replyActivity, Context context) {
        super(context);
        activity = replyActivity;
    }

    @Override
    protected void onSuccess(String url, ReplyBean bean) {
        super.onSuccess(url, bean);

        // The draft is deleted before onReplySuccess runs, so that step already sees no stored
        // draft.
        activity.deleteDraft();
        activity.onReplySuccess(bean);
    }

    @Override
    protected void onFailure(String url, Result.ErrorMsg errorMsg) {
        super.onFailure(url, errorMsg);
    }

    @Override
    public void onFinish() {
        activity.requestDialog.dismiss();

        super.onFinish();
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
    }
}
