/*
 * Handles the follow-check response: it stores the follow data through UserFollowStore, joins the
 * user's fids into one comma-separated string for FollowFidsStore, and then posts the follow and
 * fids change notices.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.CheckUserFollowBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.store.FollowFidsStore;
import cn.albevex.cityquan.store.UserFollowStore;
import cn.albevex.cityquan.util.NotifyUtil;

import java.util.List;

class HomeFollowCheckCallback extends BaseHttpCallback<CheckUserFollowBean> {

	final HomeActivity activity;

	HomeFollowCheckCallback(HomeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, CheckUserFollowBean item) {
		super.onSuccess(url, item);
		// A null body skips both stores and both notifications.
		if(item != null) {
			UserFollowStore.save(activity, item.getUserfollow());
			StringBuffer sf = new StringBuffer("");
			List<String> list = item.getUserfids();
			// A null fid list leaves FollowFidsStore untouched, but both notifications still fire.
			if(list != null) {
				for (String fid : list) {
					sf.append(fid);
					sf.append(",");
				}
				// drop the trailing separator
				String userfids = sf.length() != 0 && sf.lastIndexOf(",") == sf.length() - 1 ? 
						sf.substring(0, sf.length()-1) : "";
				// For fids [3, 7] the buffer holds "3,7," and "3,7" is saved; an empty list saves
				// "".
				FollowFidsStore.save(activity, userfids);
			}
			NotifyUtil.notifyFollowChanged();
			NotifyUtil.notifyFidsChanged();
		}
	}

	@Override
	protected void onFailure(int statusCode, String body) {
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errMsg) {
	}
}
