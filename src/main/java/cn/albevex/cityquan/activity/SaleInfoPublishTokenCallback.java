/*
 * Token callback for one photo's upload. A received token is stored on the activity before
 * uploadWithToken starts that bean at index. A failure only shows a toast and leaves the bean as
 * it was.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.util.qiniu.QiniuTokenUtil;

class SaleInfoPublishTokenCallback implements QiniuTokenUtil.TokenCallback {
    final SaleInfoPublishActivity activity;
    final UploadFileBean bean;
    final int index;

    SaleInfoPublishTokenCallback(SaleInfoPublishActivity activity, UploadFileBean bean, int index) {
        this.activity = activity;
        this.bean = bean;
        this.index = index;
    }

    @Override
    public void onTokenReceived(String token) {
        activity.uploadToken = token;
        activity.uploadWithToken(bean, index);
    }

    @Override
    public void onTokenError() {
        ToastUtil.show("获取图片token失败");
    }
}
