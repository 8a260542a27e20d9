/*
 * Receives the picker dialog's result for SaleInfoPublishActivity: a chosen SaleCategoryBean goes
 * into the activity's selectedCategory field, and its name is shown in categoryText.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.common.PickerDialogHelper.CategoryPickCallback;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.ToastUtil;

/**
 * Only category picks are handled here. Date and forum picks are ignored.
 */
class SaleCategoryPickListener implements CategoryPickCallback {

    final SaleInfoPublishActivity activity;

    SaleCategoryPickListener(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String text) {
    }

    @Override
    public void onCategorySelected(SaleCategoryBean bean) {
        EventTracker.trackEvent(activity, "sunye_baoliao_xzflwc");
        // Every pick is logged first, even a null one. A null bean keeps the previous selection
        // and text and only shows an error toast.
        if (bean == null) {
            ToastUtil.show("选择分类出错");
        } else {
            activity.selectedCategory = bean;
            activity.categoryText.setText(activity.selectedCategory.getName());
        }
    }

    @Override
    public void onForumSelected(PostForumsItemBean bean) {
    }
}
