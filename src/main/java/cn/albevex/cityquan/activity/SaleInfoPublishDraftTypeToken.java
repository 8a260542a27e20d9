/*
 * Gson TypeToken subclass that keeps the DraftSaleBean generic type available at runtime.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.DraftSaleBean;

import com.google.gson.reflect.TypeToken;

class SaleInfoPublishDraftTypeToken extends TypeToken<DraftSaleBean> {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishDraftTypeToken(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }
}
