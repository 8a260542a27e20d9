/*
 * Saves the state field of a register-goto reply under the key reg_goto in CodePrefs, and skips a
 * null reply.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.RegisterGotoBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.search.CodePrefs;

class RegisterGotoCallback extends BaseHttpCallback<RegisterGotoBean> {
    private final LoginActivity activity;

    RegisterGotoCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Neither this method nor onFailure calls the base method, so BaseHttpCallback's handling
     * never runs for errors or failed requests on this request.
     */
    @Override
    protected void onError(String url, Result.ErrorMsg error) {

    }

    @Override
    protected void onSuccess(String url, RegisterGotoBean result) {
        super.onSuccess(url, result);
        if (null != result) {
            CodePrefs.getInstance(activity).putString("reg_goto", result.getState());
        }
    }

    @Override
    protected void onFailure(int statusCode, String rawBody) {
    }
}
