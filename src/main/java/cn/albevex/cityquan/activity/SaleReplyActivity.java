/*
 * Reply screen for a sale post: tid names the post, and a non-empty replyPid makes it a reply to
 * that comment. SaleReplyActivity_ fills tid, replyPid and contentEdit before initViews runs.
 * initViews builds the dialog and draft store and restores a draft only for replies to the post
 * itself. Back saves non-empty text as a draft and close deletes the draft, in both cases only for
 * post replies. Submit sends the reply through HttpClient, and onReplySuccess and showReplyResult
 * clear the draft and return the new pid.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.albevex.cityquan.bean.DraftPostsBean;
import cn.albevex.cityquan.bean.SaleReplyBean;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.DraftStore;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.DialogUtil;
import cn.albevex.cityquan.util.DraftKeyUtils;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 回复爆料; replyPid 不为空时是回复那条评论
 */
public class SaleReplyActivity extends SwipeActivity {

    /**
     * tid and replyPid come from intent extras read by SaleReplyActivity_ before onCreate. Either
     * stays null when its key is absent.
     */
    String tid;
    String replyPid;
    EditText contentEdit;
    LoadingDialog sendingDialog;
    DraftStore draftStore;
    /**
     * Built in initViews from "sale", tid and the current uid, so each user keeps a separate draft
     * per post.
     */
    String draftKey;

    /**
     * 经 DialogUtil.execute 打开, 结果回到 requestCode
     */
    public static void open(Activity activity, String tid, String replyPid, int requestCode) {
        DialogUtil.getInstance().execute(activity, new SaleReplyLaunchAction(activity, tid, replyPid, requestCode));
    }

    void initViews() {
        sendingDialog = new LoadingDialog(this);
        draftStore = new DraftStore(this);
        draftKey = DraftKeyUtils.buildKey("sale", tid, UserSession.getInstance(this).getUid());
        // 只有回复爆料本身才有草稿
        if (StringUtil.isEmpty(replyPid)) {
            loadDraft();
        } else {
            contentEdit.setHint("回复评论");
        }
    }

    /**
     * Called only for post replies. An empty stored value returns early and the field keeps its
     * layout text.
     */
    private void loadDraft() {
        String json = draftStore.getDraft(draftKey);
        if (StringUtil.isEmpty(json)) {
            return;
        }
        DraftPostsBean draft = null;
        try {
            Gson gson = new Gson();
            Type type = new SaleReplyDraftTypeToken(this).getType();
            // Any parse failure is caught and leaves draft null, so no text is restored.
            draft = (DraftPostsBean) NBSGsonInstrumentation.fromJson(gson, json, type);
        } catch (Exception e) {
        }
        if (draft != null) {
            contentEdit.setText(draft.getMessage());
        }
    }

    /**
     * 返回: 有内容的存为草稿
     */
    public void onBackClick() {
        // The text is not trimmed here, unlike in onSubmitClick.
        String message = contentEdit.getText().toString();
        // Drafts are saved only for post replies, matching loadDraft. Empty text saves nothing and
        // leaves any earlier draft in place.
        if (StringUtil.isEmpty(replyPid) && !StringUtil.isEmpty(message)) {
            DraftPostsBean draft = new DraftPostsBean();
            // The post's tid is stored in the draft's fid field.
            draft.setFid(tid);
            draft.setMessage(message);
            draftStore.saveDraft(draftKey, draft);
        }
        finish();
    }

    /**
     * 关闭: 不要草稿
     */
    public void onCloseClick() {
        // Closing a comment reply leaves the post's draft alone.
        if (StringUtil.isEmpty(replyPid)) {
            draftStore.removeDraft(draftKey);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same draft-saving path as the back button.
        onBackClick();
    }

    public void onSubmitClick() {
        // The text is trimmed, so whitespace-only input is rejected: "   " trims to "", with
        // length 0.
        String message = contentEdit.getText().toString().trim();
        if (message.length() <= 0) {
            ToastUtil.show("回复内容好少哦。输多一滴滴嘛");
            return;
        }
        sendingDialog.show();
        sendingDialog.setLoadingText("发送中");
        UserSession us = UserSession.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        params.put("tid", tid);
        if (!StringUtil.isEmpty(replyPid)) {
            // reppost is sent only for comment replies.
            params.put("reppost", replyPid);
        }
        params.put("message", message);
        // The same params map is encoded into the GET URL and also handed to the request.
        String url = HttpParams.buildGetUrl(ApiUrls.getSaleReplyUrl(), params);
        HttpRequest<SaleReplyBean> request = new HttpRequest<SaleReplyBean>(this, url, params, SaleReplyBean.class,
                new SaleReplyHttpCallback(this, this));
        // Tagged with getRequestTag so the request is grouped with this activity's other requests.
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    void onReplySuccess() {
        // Clears the draft key whatever replyPid is.
        draftStore.removeDraft(draftKey);
    }

    void showReplyResult(SaleReplyBean result) {
        // A null result shows no toast and does not finish, so the screen stays open with its
        // text.
        if (result != null) {
            ToastUtil.show("回复成功");
            // The new reply's pid goes back in the result intent with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("pid", result.getPid()));
            finish();
        }
    }
}
