/*
 * Shared dialogs behind an eager, stateless singleton. One gates an action behind login; the other
 * asks whether to leave and reports the choice through DialogCallBack.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.LoginActivity;
import cn.albevex.cityquan.data.user.UserSession;

/**
 * 公用对话框
 */
public class DialogUtil {

	/** 对话框确认后或无需确认时要做的事 */
	public interface ActionCallback {
		void onAction();
	}

	private static final DialogUtil instance = new DialogUtil();

	public static DialogUtil getInstance() {
		return instance;
	}

	/** 要登录的事: 已登录直接做; 未登录问一下, 确定就去登录 */
	public void execute(final Activity activity, final ActionCallback callback) {
		if (UserSession.getInstance(activity).isLogin()) {
			// When logged in, the action runs synchronously on the caller's thread before execute
			// returns.
			callback.onAction();
			return;
		}
		// The callback is not kept, so after the user goes to log in the action does not run from
		// here; cancel only closes the dialog.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.shell_login_first)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.shell_go_login, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginActivity.start(activity);
					}
				}).show();
	}

	/** 离开还是继续: 左 onLeft, 右 onRight */
	public void show(Activity activity, final DialogCallBack callBack) {
		// Pressing back or tapping outside cancels the dialog without calling either method.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.shell_leave_or_stay)
				.setNegativeButton(R.string.shell_leave, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onLeft();
					}
				})
				.setPositiveButton(R.string.shell_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onRight();
					}
				}).show();
	}
}
