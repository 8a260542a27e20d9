/*
 * Bottom share sheet. Each tap first closes the sheet, then the QQ or Qzone button hands the
 * content set by setShareContent to ShareManager; cancel only closes.
 */
package cn.albevex.cityquan.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.ShareContentWebpage;
import cn.albevex.cityquan.util.ShareManager;

/**
 * 分享框: 分享到 QQ 好友或 QQ 空间
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private final ShareManager shareManager;
	private ShareContentWebpage shareContent;

	public SharePopupWindow(Activity activity, ShareResultListener listener) {
		// Inflated with no parent; it is full width and as tall as its content.
		super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		shareManager = new ShareManager(activity);
		getContentView().findViewById(R.id.tv_share_qq).setOnClickListener(this);
		getContentView().findViewById(R.id.tv_share_qzone).setOnClickListener(this);
		getContentView().findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void setShareContent(ShareContentWebpage shareContent) {
		this.shareContent = shareContent;
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Runs for all three buttons, so cancel needs no branch of its own.
		dismiss();
		int id = v.getId();
		if (id == R.id.tv_share_qq) {
			shareManager.shareToQq(shareContent);
		} else if (id == R.id.tv_share_qzone) {
			shareManager.shareToQzone(shareContent);
		}
	}
}
