/*
 * Handles the logout reply with only the base callback's behaviour; the activity argument is
 * ignored.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.BaseHttpCallback;

/**
 * 退出登录的回复: 本地已先退出, 这里不再做事
 */
class LogoutCallback extends BaseHttpCallback<BaseBean> {
	LogoutCallback(EditinfoActivity activity, Context context) {
		super(context);
	}
}
