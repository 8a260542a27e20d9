/*
 * Keeps the parent forum of ChoosePostTypePopup in step with the parent wheel and asks the popup
 * to rebuild the child wheel.
 */
package cn.albevex.cityquan.common;

import cn.albevex.cityquan.view.WheelChangeListener;
import cn.albevex.cityquan.view.WheelView;

/**
 * 父版块变化时刷新子版块
 */
class ParentTypeChangedListener implements WheelChangeListener {

	final ChoosePostTypePopup popup;

	ParentTypeChangedListener(ChoosePostTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onChanged(WheelView wheel, int oldIdx, int newIdx) {
		// Out-of-range indices are ignored, so the child wheel is not rebuilt for them.
		if (newIdx >= 0 && newIdx < popup.parentItems.size()) {
			popup.parentType = popup.parentItems.get(newIdx);
			popup.updateChildWheel();
		}
	}
}
