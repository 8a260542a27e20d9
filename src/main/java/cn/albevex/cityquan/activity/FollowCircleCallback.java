/*
 * Result of a follow toggle for one CircleBean in CircleAllActivity: both paths dismiss the
 * loading dialog, and only success changes the bean and redraws the list.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.http.ErrorInfo;
import cn.albevex.cityquan.http.BaseHttpCallback;

import de.greenrobot.event.EventBus;

/**
 * 关注或取消关注的结果: 成功后翻转关注状态, 并让首页重新同步关注
 */
class FollowCircleCallback extends BaseHttpCallback<BaseBean> {

    final CircleAllActivity activity;
    final CircleBean circle;

    FollowCircleCallback(CircleAllActivity activity, Context context, CircleBean circle) {
        super(context);
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void onComplete(BaseBean b) {
        activity.mLoadDialog.dismiss();
        // Flips on myFollow: "0" becomes "1", and any other value, null included, becomes "0";
        // isFollow is set to the same value.
        String follow = "0".equals(circle.getMyFollow()) ? "1" : "0";
        circle.setMyFollow(follow);
        circle.setIsFollow(follow);
        activity.circleAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new CircleEvent(31));
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        activity.mLoadDialog.dismiss();
        super.onError(errorInfo);
    }
}
