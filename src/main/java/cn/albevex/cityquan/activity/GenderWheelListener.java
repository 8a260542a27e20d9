/*
 * Keeps EditinfoActivity.selectedSex in step with the gender wheel by copying the sexList entry at
 * the new index on each change.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.WheelChangeListener;
import cn.albevex.cityquan.view.WheelView;

class GenderWheelListener implements WheelChangeListener {
	final EditinfoActivity activity;

	GenderWheelListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldIdx, int newIdx) {
		activity.selectedSex = activity.sexList.get(newIdx);
	}
}
