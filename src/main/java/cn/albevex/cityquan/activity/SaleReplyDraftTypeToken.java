/*
 * Gson TypeToken subclass that keeps the DraftPostsBean generic type available at runtime.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.DraftPostsBean;

import com.google.gson.reflect.TypeToken;

class SaleReplyDraftTypeToken extends TypeToken<DraftPostsBean> {
    final SaleReplyActivity activity;

    SaleReplyDraftTypeToken(SaleReplyActivity activity) {
        this.activity = activity;
    }
}
