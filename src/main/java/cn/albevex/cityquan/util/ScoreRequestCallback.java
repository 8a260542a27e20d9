package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

/**
 * Success uses the base class handling; errors and failures are ignored, so a failed score submit
 * shows nothing.
 */
class ScoreRequestCallback extends BaseHttpCallback<BaseBean>
{
	final ScoreTips owner;

	ScoreRequestCallback(ScoreTips scoreTips,Context context)
	{
		super(context);
		owner=scoreTips;
	}

	@Override
	protected void onError(String tag, Result.ErrorMsg errorMsg)
	{

	}


	@Override
	protected void onFailure(int statusCode, String errorMsg)
	{

	}
}
