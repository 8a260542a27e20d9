package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.common.PickerHelper.CategoryPickCallback;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.ToastUtil;

/**
 * Only category picks are handled here. Text and forum picks are ignored.
 */
class SaleCategoryPickListener implements CategoryPickCallback {

    final SaleInfoPublishActivity activity;

    SaleCategoryPickListener(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextPicked(String text) {
    }

    @Override
    public void onCategoryPicked(SaleCategoryBean bean) {
        EventTracker.trackEvent(activity, "sunye_baoliao_xzflwc");
        // The pick is tracked even when it fails. A null bean keeps the previous category and
        // shows an error toast.
        if (bean == null) {
            ToastUtil.showToast("选择分类出错");
        } else {
            activity.selectedCategory = bean;
            activity.categoryText.setText(activity.selectedCategory.getName());
        }
    }

    @Override
    public void onForumPicked(PostForumsItemBean bean) {
    }
}
