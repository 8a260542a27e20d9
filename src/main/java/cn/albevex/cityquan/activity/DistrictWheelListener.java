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
		// This keeps an old streetIndex from indexing the new list.
		ArrayList<String> streets = activity.streetData.getData().get(newIdx).getLocate_jie();
		activity.setStreetAdapter(streets);
		activity.areaIndex = newIdx;
		activity.streetIndex = 0;
		activity.streetWheel.setCurrentItem(0);
	}
}
