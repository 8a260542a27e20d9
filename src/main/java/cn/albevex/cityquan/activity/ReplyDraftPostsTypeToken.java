/*
 * Gson TypeToken subclass that carries the DraftPostsBean type, so a draft can be parsed from JSON
 * with its generic type kept.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.DraftPostsBean;

import com.google.gson.reflect.TypeToken;

class ReplyDraftPostsTypeToken extends TypeToken<DraftPostsBean> {
    final ReplyActivity activity;

    ReplyDraftPostsTypeToken(ReplyActivity activity) {
        super();
        this.activity = activity;
    }
}
