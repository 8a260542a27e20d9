/*
 * A long-click handler that toggles the owning LoveLayout's expansion and returns true to consume
 * the long press.
 */
package cn.albevex.cityquan.view;

import android.view.View;

/**
 * 长按展开按钮: 展开或收起其余的头像行
 */
class ExpandLongClickListener implements View.OnLongClickListener {

	final LoveLayout layout;

	ExpandLongClickListener(LoveLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onLongClick(View v) {
		layout.toggleExpand();
		return true;
	}
}
