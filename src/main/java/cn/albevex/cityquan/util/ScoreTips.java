/*
 * Submits credit actions for the logged-in user and shows a custom toast for awarded points.
 * submitScore sends a GET request to the score action URL with the session's uid and hash, the
 * action name and fixed val, operator and info values. ScoreRequestCallback calls back into
 * showScoreToast when the reply carries positive credit.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ScoreTips {
    /** 打开应用 积分行动类型 */
    public static String actionAppStart = "app_start";
    /** 帖子分享 积分行动类型 */
    public static String actionThreadShare = "thread_share";
    /** 头像上传 积分行动类型 */
    public static String actionUploadAvatar = "upload_avatar";
    private Context context;

    public ScoreTips(Context context) {
        this.context = context;
    }

    public void showScoreToast(String scoreName, String score) {
        // The toast is built from the application context rather than the stored context, so it
        // can appear even if the calling screen has gone.
        Context appContext = MyApplication.getInstance();
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popwinView = inflater.inflate(R.layout.popwin_score_tips, null);
        TextView tvScore = (TextView) popwinView.findViewById(R.id.tv_score);
        tvScore.setText(score);
        TextView tvDesc = (TextView) popwinView.findViewById(R.id.tv_desc);
        tvDesc.setText(scoreName);
        // 初始化弹出层
        Toast toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(popwinView);
        toast.show();
        // Reports the toast to ToastUtil after it is shown.
        ToastUtil.onToastShown();
    }

    /**
     * 提交积分
     */
    public void submitScore(String actionName) {
        UserSession userSession = UserSession.getInstance(context);
        // Nothing is sent when there is no session or the user is not logged in.
        if (userSession != null && userSession.isLogin()) {
            String val = "0";
            String operator = "1";
            String info = "1";
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", userSession.getUid());
            params.put("hash", userSession.getHash());
            params.put("action", actionName);
            params.put("val", val);
            params.put("operator", operator);
            params.put("info", info);
            HttpRequest<BaseBean> httpRequest = new HttpRequest<BaseBean>(context, HttpParams.buildGetUrl(ApiUrls.getScoreActionUrl(), params),
                    BaseBean.class, new ScoreRequestCallback(this, context));
            // The request is queued with the current time in milliseconds as the second argument.
            HttpClient.getInstance(context).add(httpRequest, System.currentTimeMillis());
        }
    }

}
