/*
 * Picker callback that writes one picked date into both the start and end date fields of
 * SaleInfoPublishActivity; its category and forum hooks do nothing.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.common.PickerDialogHelper;
import cn.albevex.cityquan.util.ToastUtil;

class SaleInfoPublishDateCallback implements PickerDialogHelper.CategoryPickCallback {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishDateCallback(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(SaleCategoryBean categoryBean) {
    }

    @Override
    public void onForumSelected(PostForumsItemBean bean) {
    }

    @Override
    public void onDateSelected(String date) {
        // A null date means the pick failed, so an error toast is shown and both fields keep their
        // old text.
        if (date == null) {
            ToastUtil.show("选择日期出错");
        } else {
            activity.startDateTv.setText(date);
            activity.endDateTv.setText(date);
        }
    }
}
