/*
 * A click handler for one avatar in a LoveLayout that opens UserActivity for that avatar's uid,
 * using the layout's context.
 */
package cn.albevex.cityquan.view;

import android.view.View;

import cn.albevex.cityquan.activity.UserActivity;
import cn.albevex.cityquan.bean.AvatarBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 点头像打开该用户的主页
 */
class AvatarClickListener implements View.OnClickListener {

	final LoveLayout layout;
	final AvatarBean avatar;

	AvatarClickListener(LoveLayout layout, AvatarBean avatar) {
		this.layout = layout;
		this.avatar = avatar;
	}

	@Override
	public void onClick(View v) {
		// The click is reported to the NBS instrumentation agent before UserActivity opens.
		NBSEventTrace.onClickEvent(v);
		UserActivity.open(layout.context, avatar.getUid());
	}
}
