/*
 * Sends a password-reset email: it checks the address format, shows a loading dialog and queues
 * the request with a ResetPwdResultCallback.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码
 * 
 */
public class ResetPwdActivity extends SwipeActivity {

	ImageView backView;
	EditText emailEdit;
	Button sendEmailButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void close() {
		finish();
	}

	public void onSendClicked() {
		
		String email = emailEdit.getText().toString().trim();
		// A malformed address only shows a toast, and no request is made.
		if (!StringUtil.isValidEmail(email)) {
			ToastUtil.show("邮箱格式不正确");
		} else {
			sendResetEmail(email);
		}
	}
	
	/**
	 * 发送邮件
	 */
	private void sendResetEmail(String email){
		mLoadDialog.show();
		// The send button is disabled before the request is queued, so a second tap cannot queue
		// another.
		sendEmailButton.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		
		HttpRequest<BaseBean> httpRequest = new HttpRequest<BaseBean>(this,
				ApiUrls.RESET_PWD, HttpParams.buildParams(params), BaseBean.class,
				new ResetPwdResultCallback(this, this));
		// The request is tagged with getRequestTag(), like the other requests these screens queue.
		HttpClient.getInstance(this).add(httpRequest, getRequestTag());
	}
}
