/*
 * Picker callback for the profile edit screen that forwards a chosen date string to
 * EditinfoActivity.saveBirthday.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.common.PickerDialogHelper;

/**
 * Only date picks act here. Forum and sale-category picks are ignored.
 */
class EditInfoSelectListener implements PickerDialogHelper.CategoryPickCallback {
	final EditinfoActivity activity;

	EditInfoSelectListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onForumSelected(PostForumsItemBean item) {
	}

	@Override
	public void onCategorySelected(SaleCategoryBean item) {
	}

	@Override
	public void onDateSelected(String str) {
		// The string is passed on unchanged, so any parsing or formatting is left to saveBirthday.
		activity.saveBirthday(str);
	}
}
