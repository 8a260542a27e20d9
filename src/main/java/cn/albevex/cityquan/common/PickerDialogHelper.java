/*
 * Groups the callback that the sale category, forum and date pickers use to report a choice.
 */
package cn.albevex.cityquan.common;

import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;

/**
 * 选择器的回调: 分类、版块、日期 (yyyy-MM-dd), 各选择器只调它那一项
 */
public class PickerDialogHelper {

	public interface CategoryPickCallback {
		void onCategorySelected(SaleCategoryBean categoryBean);

		void onForumSelected(PostForumsItemBean bean);

		void onDateSelected(String date);
	}
}
