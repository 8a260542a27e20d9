package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

/**
 * Success shows the score toast when the reply adds credit; errors and failures are ignored, so a
 * failed score submit shows nothing.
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
	protected void onSuccess(String url, BaseBean item)
	{
		super.onSuccess(url, item);
		if (item != null && item.credit > 0)
		{
			owner.showScoreToast(context.getString(R.string.score_name), "+" + item.credit);
		}
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errorMsg)
	{

	}


	@Override
	protected void onFailure(int statusCode, String errorMsg)
	{

	}
}
