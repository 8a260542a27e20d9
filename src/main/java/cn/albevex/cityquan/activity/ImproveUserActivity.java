/*
 * Lets a user set a username. onSaveClicked trims the input and rejects it with a toast when
 * StringUtil reports it invalid. Otherwise it sends the uid and username to the improve-user
 * endpoint, with a callback built from this activity. Going back just finishes the activity, and
 * an open error popup is dismissed on destroy.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.RefreshResultPopup;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ImproveUserActivity extends SwipeActivity {
	EditText usernameInput;
	Button saveButton;
	ScrollView scrollView;
	/**
	 * Holds the trimmed input between onSaveClicked and submitUsername, which reads it to build
	 * the request.
	 */
	private String username;

	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, ImproveUserActivity_.class);
		ctx.startActivity(intent);
	}

	public void goBack() {
		finish();
	}

	public void onSaveClicked() {
		username = usernameInput.getText().toString().trim();
		if (StringUtil.isInvalidUserName(username)) {
			ToastUtil.show("输入用户名格式错误");
		} else {
			submitUsername();
		}
	}

	RefreshResultPopup errorPopup;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (errorPopup != null) {
			errorPopup.dismiss();
		}
	}

	private void submitUsername() {
		Map<String, String> params = new HashMap<String, String>();
		UserSession session = UserSession.getInstance(this);
		params.put("uid", session.getUid());
		params.put("username", username);
		// The parameters are passed to the request separately through buildParams instead of being
		// appended to the URL.
		String requestURL = ApiUrls.IMPROVE_USER_URL;
		HttpRequest<UserInfoBean> request = new HttpRequest<UserInfoBean>(
				this, requestURL, HttpParams.buildParams(params), UserInfoBean.class,
				new ImproveUserCallback(this, this));
		HttpClient.getInstance(this).add(request, getRequestTag());
	}
}
