/*
 * An HTTP callback for the update-dex request. On success it first runs the base handling and
 * then, only if the parsed UpdateDexBean is non-null, hands it to
 * TaskHelper.INSTANCE.handleUpdateDex; errors and failures are ignored.
 */
package cn.albevex.cityquan.tasks;

import android.content.Context;

import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.hotfix.bean.UpdateDexBean;

/**
 * 请求 UpdateDex 信息的回调
 */
final class UpdateDexCallback extends BaseHttpCallback<UpdateDexBean> {

    UpdateDexCallback(Context context) {
        super(context);
    }

    @Override
    protected void onSuccess(String tag, UpdateDexBean bean) {
        super.onSuccess(tag, bean);
        if (bean != null) {
            TaskHelper.INSTANCE.handleUpdateDex(bean);
        }
    }

    @Override
    protected void onError(String tag, Result.ErrorMsg errorMsg) {
        //do nothing
    }

    @Override
    protected void onFailure(int statusCode, String errorMsg) {
        //do nothing
    }
}
