package cn.albevex.cityquan.view;

import android.view.View;

/**
 * 长按展开按钮: 展开或收起其余的头像行
 */
class TransparentLongClickListener implements View.OnLongClickListener {

	final LoveLayout layout;

	TransparentLongClickListener(LoveLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onLongClick(View v) {
		layout.toggleExpand();
		return true;
	}
}
