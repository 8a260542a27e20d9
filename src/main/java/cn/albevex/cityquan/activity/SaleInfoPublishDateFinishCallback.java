/*
 * Picker callback for the end date alone. Each pick is tracked as an event and then written only
 * to endDateTv, leaving startDateTv unchanged. Its category and forum hooks do nothing.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.common.PickerDialogHelper;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.ToastUtil;

class SaleInfoPublishDateFinishCallback implements PickerDialogHelper.CategoryPickCallback {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishDateFinishCallback(SaleInfoPublishActivity activity) {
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
        // The event is tracked before the null check, so failed picks are counted as well.
        EventTracker.trackEvent(activity, "sunye_baoliao_jzsjwc");
        if (date == null) {
            ToastUtil.show("选择日期出错");
        } else {
            activity.endDateTv.setText(date);
        }
    }
}
