/*
 * Tracks the street wheel by storing the new index in EditinfoActivity.streetIndex, which the
 * location confirm handler later reads.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.WheelChangeListener;
import cn.albevex.cityquan.view.WheelView;

class StreetWheelListener implements WheelChangeListener {
	final EditinfoActivity activity;

	StreetWheelListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldIdx, int newIdx) {
		activity.streetIndex = newIdx;
	}
}
