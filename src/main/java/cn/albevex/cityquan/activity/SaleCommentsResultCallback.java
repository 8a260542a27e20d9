/*
 * Appends one page of comments to SaleDetailActivity's list. lastPid is the paging cursor. When it
 * is 0 the list is cleared as a fresh load, and after each non-empty page it moves to the last
 * comment's pid. A null bean changes nothing, and an empty page marks the list as having no more
 * items.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.text.TextUtils;

import cn.albevex.cityquan.bean.SaleCommentListBean;
import cn.albevex.cityquan.http.BaseHttpCallback;

class SaleCommentsResultCallback extends BaseHttpCallback<SaleCommentListBean> {

    final SaleDetailActivity activity;
    SaleCommentsResultCallback(SaleDetailActivity saleDetailActivity, Context context) {
        super(context);
        activity = saleDetailActivity;
    }

    @Override
    protected void onSuccess(String url, SaleCommentListBean bean) {
        super.onSuccess(url, bean);

        if (bean != null) {
            if (bean.getComment() == null || bean.getComment().size() == 0) {
                activity.listView.setNoMoreView(true);
            } else {
                // For example, a first page ending in pid 120 sets lastPid to 120, so the next
                // page is appended rather than replacing.
                if ("0".equals(activity.lastPid)) {
                    activity.commentList.clear();
                }
                activity.commentList.addAll(bean.getComment());
                activity.commentAdapter.notifyDataSetChanged();
                activity.lastPid = activity.commentList.get(activity.commentList.size() - 1).getPid();
                activity.listView.setPullLoadEnable(true);

                // A pending jump_pid is handled once: the extra is removed from the intent and the
                // field cleared, so later pages do not scroll again.
                if (!TextUtils.isEmpty(activity.jumpPid)) {
                    activity.getIntent().removeExtra("jump_pid");
                    activity.scrollToReply(activity.jumpPid);
                    activity.jumpPid = null;
                }
            }
        }
    }
}
