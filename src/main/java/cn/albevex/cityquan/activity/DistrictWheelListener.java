package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.WheelChangeListener;
import cn.albevex.cityquan.view.WheelView;

import java.util.ArrayList;

class DistrictWheelListener implements WheelChangeListener {
	final EditinfoActivity activity;

	DistrictWheelListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldIdx, int newIdx) {
		// Changing district swaps in its street list and resets the street to the first entry.
		// This keeps an old typeIndex from indexing the new list.
		ArrayList<String> types = activity.streetData.getData().get(newIdx).getLocate_jie();
		activity.setTypeAdapter(types);
		activity.areaIndex = newIdx;
		activity.typeIndex = 0;
		activity.typeWheel.setCurrentItem(0);
	}
}
