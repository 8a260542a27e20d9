/*
 * Callback for loading a sale's detail into SaleDetailActivity. On success the new SaleDetailBean
 * replaces saleDetail and the detail views are updated from it. Failure and error only reveal the
 * empty view when nothing has been loaded. onFinish hides the loading view and the empty view.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.SaleDetailBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

class SaleDetailResultCallback extends BaseHttpCallback<SaleDetailBean> {

    final SaleDetailActivity activity;

    SaleDetailResultCallback(SaleDetailActivity saleDetailActivity, Context context) {
        super(context);
        activity = saleDetailActivity;
    }


    @Override
    protected void onSuccess(String url, SaleDetailBean bean) {
        super.onSuccess(url, bean);
        // A non-null saleDetail means this is a reload, so the list view is released before the
        // new bean replaces the old one. On the first load there is nothing to release.
        if (activity.saleDetail != null) {
            activity.releaseListView(activity.listView);
        }
        activity.saleDetail = bean;
        activity.updateDetailViews();

    }

    @Override
    protected void onFailure(String url, Result.ErrorMsg errorMsg) {
        super.onFailure(url, errorMsg);
        // The empty view is shown only when no detail was ever loaded, so a
        // failed refresh keeps the old content.
        if (activity.saleDetail == null) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        // Same rule for transport errors as in onFailure: the empty view appears only while
        // saleDetail is still null.
        if (activity.saleDetail == null) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        // The list's refresh indicator is stopped here too.
        activity.loadingView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
        activity.listView.stopRefresh();
        super.onFinish();
    }
}
