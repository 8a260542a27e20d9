package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.common.SelectPopup;

/**
 * Only text picks act here. Forum and sale-category picks are ignored.
 */
class EditInfoSelectListener implements SelectPopup.CategoryPickCallback {
	final EditinfoActivity activity;

	EditInfoSelectListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onForumPicked(PostForumsItemBean item) {
	}

	@Override
	public void onSaleCategoryPicked(SaleCategoryBean item) {
	}

	@Override
	public void onTextPicked(String str) {
		activity.saveCategory(str);
	}
}
