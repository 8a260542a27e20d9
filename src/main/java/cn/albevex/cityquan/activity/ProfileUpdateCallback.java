/*
 * Callback for a profile update that holds the values that were sent. Only on success does it show
 * them and store them in the UserSession. A sex of "1" displays 男 and any other non-null value
 * displays 女.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.BaseHttpCallback;

/**
 * 服务器收下性别或所在地区后, 显示并存到登录用户里; null 的一项没有改
 */
class ProfileUpdateCallback extends BaseHttpCallback<BaseBean> {
	final EditinfoActivity activity;
	final String sex;
	final String dist;
	final String community;

	ProfileUpdateCallback(EditinfoActivity activity, Context context, String sex, String dist, String community) {
		super(context);
		this.activity = activity;
		this.sex = sex;
		this.dist = dist;
		this.community = community;
	}

	@Override
	protected void onSuccess(String url, BaseBean item) {
		super.onSuccess(url, item);
		UserSession session = UserSession.getInstance(activity);
		if (sex != null) {
			activity.sexView.setText("1".equals(sex) ? "男" : "女");
			session.setSex(sex);
		}
		// District and community are applied only as a pair and shown joined by one space, e.g.
		// "A" and "B" become "A B".
		if (dist != null && community != null) {
			activity.locateView.setText(String.format("%s %s", dist, community));
			session.setReside(dist, community);
		}
	}
}
