/*
 * Works directly on CircleAllActivity's fields: both paths hide loading and end the refresh;
 * onComplete swaps in the returned items, and onError keeps the current list and falls back to the
 * no-data view only when that list is empty.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.bean.CircleCommonBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.ErrorInfo;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.util.NetworkInfoUtil;
import cn.albevex.cityquan.util.RefreshResultPopup;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 圈子列表的结果: 替换 circles. 下拉刷新后提示新出现的圈子个数.
 */
class CircleListCallback extends BaseHttpCallback<CircleCommonBean> {

    final CircleAllActivity activity;

    CircleListCallback(CircleAllActivity activity, Context context, UserSession session) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onComplete(CircleCommonBean b) {
        activity.loading.setVisibility(View.GONE);
        // Read before stopRefresh is called, this tells whether the load came from a pull; only
        // then is the count popup shown.
        boolean refreshed = activity.lv_circle_list.isRefreshing();
        activity.lv_circle_list.stopRefresh();
        // A null body or a null item list leaves the old circles in place and shows the no-data
        // message.
        if (b == null || b.getItems() == null) {
            activity.noData("获取数据异常!请重试", activity.view_nodata);
            return;
        }
        // Counts returned fids not already listed, before the list is cleared: with shown {a, b}
        // and returned {b, c, d}, added is 2.
        Set<String> shown = new HashSet<String>();
        for (CircleBean c : activity.circles) {
            shown.add(c.getFid());
        }
        int added = 0;
        for (CircleBean c : b.getItems()) {
            if (!shown.contains(c.getFid())) {
                added++;
            }
        }
        activity.circles.clear();
        activity.circles.addAll(b.getItems());
        activity.circleAdapter.notifyDataSetChanged();
        if (refreshed) {
            // Any earlier popup is dismissed first, so only one is on screen.
            if (activity.refreshPopup != null) {
                activity.refreshPopup.dismiss();
            }
            activity.refreshPopup = RefreshResultPopup.create(activity, activity.lv_circle_list, String.valueOf(added));
            activity.refreshPopup.show();
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        activity.loading.setVisibility(View.GONE);
        activity.lv_circle_list.stopRefresh();
        // The toast needs both a connection and a non-empty message.
        if (NetworkInfoUtil.isNetworkConnected(activity) && !StringUtil.isEmpty(errorInfo.getErrorMsg())) {
            ToastUtil.show(errorInfo.getErrorMsg());
        }
        if (activity.circles.isEmpty()) {
            activity.noData(errorInfo.getErrorMsg(), activity.view_nodata);
        }
    }
}
