/*
 * Click handler that reports the click to NBSEventTrace first and then asks the hosting
 * EditinfoActivity_ to pick an avatar through pickAvatar.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AvatarRowClickListener implements View.OnClickListener {
	final EditinfoActivity_ activity;

	AvatarRowClickListener(EditinfoActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.pickAvatar();
	}
}
