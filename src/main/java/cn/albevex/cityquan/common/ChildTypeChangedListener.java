/*
 * Keeps the selected child forum of ChoosePostTypePopup in step with the child wheel.
 */
package cn.albevex.cityquan.common;

import cn.albevex.cityquan.view.WheelChangeListener;
import cn.albevex.cityquan.view.WheelView;

class ChildTypeChangedListener implements WheelChangeListener {

	final ChoosePostTypePopup popup;

	ChildTypeChangedListener(ChoosePostTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onChanged(WheelView wheel, int oldIdx, int newIdx) {
		// An index outside childItems is ignored, leaving the last valid selection in
		// selectedChild.
		if (newIdx >= 0 && newIdx < popup.childItems.size()) {
			popup.selectedChild = popup.childItems.get(newIdx);
		}
	}
}
