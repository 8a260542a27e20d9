/*
 * Deferred task that calls HomeActivity.showSaleTip with the activity's saleTab and its root_group
 * view.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.R;

class HomeLayoutRunnable implements Runnable {

	final HomeActivity activity;

	HomeLayoutRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HomeActivity.showSaleTip(activity, activity.saleTab, activity.findViewById(R.id.root_group));
	}
}
