/*
 * Handles the response to a collect or uncollect request on a sale. collected is the state before
 * the request: true means this call removed the item, false means it added it. On success the
 * toast, the detail's is_collect flag and the collect view are updated, and a CollectChangeEvent
 * is posted. Failure and error both show a failure toast.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.event.CollectChangeEvent;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;

import de.greenrobot.event.EventBus;

class SaleCollectResultCallback extends BaseHttpCallback<BaseBean> {

    final SaleDetailActivity activity;
    final boolean collected;

    SaleCollectResultCallback(SaleDetailActivity saleDetailActivity, Context context, boolean isCollected) {
        super(context);
        activity = saleDetailActivity;
        collected = isCollected;
    }

    @Override
    protected void onSuccess(String url, BaseBean bean) {
        super.onSuccess(url, bean);

        ToastUtil.showIconToast(R.mipmap.ic_toast_ok, (collected ? "已取消收藏" : "收藏成功"));
        // is_collect becomes the opposite of the old state; for example, collected true stores 0.
        activity.saleDetail.setIs_collect((collected ? "0" : "1"));
        activity.refreshCollectView();

        // The event carries 0, the previous collected state and saleId so EventBus subscribers can
        // update their copy.
        EventBus.getDefault().post(new CollectChangeEvent(0, collected, activity.saleId));
    }

    @Override
    protected void onFailure(String url, Result.ErrorMsg errorMsg) {
        ToastUtil.showIconToast(R.mipmap.ic_toast_error, (collected ? "取消失败" : "收藏失败"));
        // A server message, if present, is shown as a second toast after the fixed failure toast.
        if (!StringUtil.isEmpty(errorMsg.getMessage())) {
            ToastUtil.show(errorMsg.getMessage());
        }
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        // Transport errors reuse onFailure with an ErrorMsg built from null, so the same failure
        // toast appears before the base error handling.
        onFailure(null, new Result.ErrorMsg(null));
        super.onError(errorCode, errorMsg);
    }
}
