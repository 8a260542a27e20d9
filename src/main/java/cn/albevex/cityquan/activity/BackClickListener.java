/*
 * Routes a back click, after NBSEventTrace records it, to one of two screens: goBack on
 * EditinfoActivity_, or iv_back on ChangePasswordActivity_ when the second constructor built it.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class BackClickListener implements View.OnClickListener {
	final EditinfoActivity_ activity;

	BackClickListener(EditinfoActivity_ activity) {
		this.activity = activity;
	}

	private ChangePasswordActivity_ changePasswordActivity;

	BackClickListener(ChangePasswordActivity_ activity) {
		this.activity = null;
		this.changePasswordActivity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (activity == null) {
			changePasswordActivity.iv_back();
			return;
		}
		activity.goBack();
	}
}
