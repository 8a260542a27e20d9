package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.WheelChangeListener;
import cn.albevex.cityquan.view.WheelView;

class LocateWheelListener implements WheelChangeListener {

	final LocateWriteActivity activity;

	LocateWheelListener(LocateWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldIdx, int newIdx) {
		// newIdx is the new index and must fall within textList.
		activity.selectedText = activity.textList.get(newIdx);
	}
}
