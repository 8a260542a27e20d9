/*
 * After a vote succeeds, raises the matching counter on SaleDetailActivity's saleDetail by one and
 * refreshes the praise view, without refetching the detail.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.BaseHttpCallback;

class SalePraiseResultCallback extends BaseHttpCallback<BaseBean> {

    final SaleDetailActivity activity;
    final String praiseType;

    SalePraiseResultCallback(SaleDetailActivity saleDetailActivity, Context context, String type) {
        super(context);
        activity = saleDetailActivity;
        praiseType = type;
    }

    @Override
    protected void onSuccess(String url, BaseBean bean) {
        super.onSuccess(url, bean);
        // Type 1 raises praise; any other type, such as 0 from a dislike, raises unpraise. For
        // example, praise 7 becomes 8.
        if ("1".equals(praiseType)) {
            activity.saleDetail.setPraise(activity.saleDetail.getPraise() + 1);
        } else {
            activity.saleDetail.setUnpraise(activity.saleDetail.getUnpraise() + 1);
        }
        activity.refreshPraiseView();
    }
}
