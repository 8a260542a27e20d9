/*
 * Runs the reply editor for a thread or a single floor, with emoji input, image attachments and
 * drafts. The subclass reads fid, tid, site, reppost and replies from the intent before views are
 * bound, and initViews then sets up the editor and computes the draft key. Drafts are loaded and
 * the exit prompt shown only when reppost is empty; floor replies finish straight away. publish
 * sends the text, attachments and session credentials, and onReplySuccess returns the new reply
 * total to the caller.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.cityquan.bean.DraftPostsBean;
import cn.albevex.cityquan.bean.ReplyBean;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.DialogUtil;
import cn.albevex.cityquan.util.DraftKeyUtils;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.view.ResizeRelativeLayout;
import cn.albevex.cityquan.view.editText.PostsEditText;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 回复页面
 */
public class ReplyActivity extends WritePostAbstract {

    ResizeRelativeLayout resizeLayout;//大布局
    PostsEditText contentEdit;//输入框
    ImageView faceButton;
    FaceRelativeLayout faceLayout;//表情布局
    View talkPicLayout;// 外露图片
    View bottomView;
    /**
     * Extras read by readExtras; reppost, when present, targets one floor instead of the whole
     * thread.
     */
    String replies;
    String fid;//版块id
    String site;
    String reppost;//楼层id
    String tid;//帖子id
    //草稿key
    private String draftKey;


    public static void openReply(Activity activity, int requestCode, String fid, String tid, String site, String isLz) {
        // Both overloads hand a launcher object to DialogUtil.execute, which receives the
        // activity, ids, site, isLz and request code; the second overload also passes the floor
        // id.
        DialogUtil.getInstance().execute(activity, new ReplyLauncherWithReplies(activity, fid,
                tid, site, isLz, requestCode));
    }
    public static void openReply(Activity activity, int requestCode, String fid,
                                 String tid, String site, String reppost, String isLz) {
        DialogUtil.getInstance().execute(activity, new ReplyLauncherWithReppost(activity, fid,
                tid, site, reppost, isLz, requestCode));
    }

    public void initViews() {
        setBottomView(bottomView);
        bindEditText(contentEdit);
        // initData must run before loadDraft, because it computes the draftKey that loadDraft
        // reads.
        initData();
        bindFaceLayout();
        initRequestDialog();
        // Floor replies start empty; only thread replies restore a draft.
        if(StringUtil.isEmpty(reppost)){
            loadDraft();
        }
        setPicLayout((ViewGroup) talkPicLayout);
    }

    @Override
    protected void initData() {
        // The superclass sets up userInfo, which the draft key then uses.
        super.initData();
        draftKey = DraftKeyUtils.buildKey(fid,tid, userInfo.getUid());
    }

    private void loadDraft(){
        String draftPosts = draftStore.getDraft(draftKey);
        if (!StringUtil.isEmpty(draftPosts)) {
            Gson gson = new Gson();
            DraftPostsBean postsBean = null;
            // A draft that fails to parse is ignored, leaving postsBean null, so nothing is
            // restored.
            try {
                Type type = new ReplyDraftPostsTypeToken(this).getType();
                postsBean = (DraftPostsBean) (!(gson instanceof Gson) ? gson
                        .fromJson(draftPosts, type) : NBSGsonInstrumentation
                        .fromJson(gson, draftPosts, type));
            } catch (Exception e) {
            }
            if (postsBean != null) {
                contentEdit.setContent(postsBean.getMessage());
                // Saved uploads are appended to any uploadFiles already present.
                uploadFiles.addAll(postsBean.getUploadFiles());
            }
        }
    }
    
    private void initRequestDialog() {
    	requestDialog = new LoadingDialog(this);
	}

    public void handleBack() {
        if(StringUtil.isEmpty(reppost)){
            // A thread reply with text or images gets the exit popup anchored on bottomView and
            // stays open; an empty reply or any floor reply finishes directly.
            if (!StringUtil.isEmpty(contentEdit.getText().toString()) || contentEdit.getImageList().size()>0) {
                initExitPopwin(bottomView);
                return;
            }
        }
        finish();
    }

    public void showPhotoSelect() {
        initPhotoSelect(bottomView);
    }

    @Override
    public void takePhoto() {
            EventTracker.trackEvent(this, "yangq_quanzi_tzxq_hf_xj");
            super.takePhoto();
    }

    @Override
    public void saveDraft() {
            EventTracker.trackEvent(this, "yangq_quanzi_tzxq_hf_save");
            DraftPostsBean postsBean = new DraftPostsBean();
            postsBean.setFid(fid);
            // The draft holds the forum id, the editor content and the current upload list, stored
            // under draftKey.
            postsBean.setMessage(contentEdit.getContent());
            postsBean.setUploadFiles(uploadFiles);
            draftStore.saveDraft(draftKey,postsBean);
    }

    @Override
    public void deleteDraft() {
        draftStore.removeDraft(draftKey);
    }

    public void validateAndSubmit() {
        // Only an empty editor is rejected; submission also needs a saved session, and without one
        // the tap does nothing.
        if (contentEdit.getText().toString().length() <= 0) {
            ToastUtil.show("回复内容好少哦。输多一滴滴嘛");
        } else {
            if (UserSession.get(this) != null) {
               startPublish();
            }
        }
    }

    @Override
    protected void onFaceButtonClick() {
        // Tracks only the press that opens the panel; the panel itself is toggled either way.
        if(!faceButton.isSelected()) {
            EventTracker.trackEvent(this, "yangq_quanzi_tzxq_hf_bq");
        }
            super.onFaceButtonClick();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open emoji panel; the next one goes through handleBack.
        if (faceLayout.getVisibility() == View.VISIBLE) {
            toggleFacePanel(false);
        } else {
            handleBack();
        }
    }

    private void bindFaceLayout() {
        setupFaceInput(resizeLayout, faceLayout, faceButton, contentEdit);
    }

    /**
     * 请求服务器发送回复信息
     */
    @Override
    protected void publish() {
        requestDialog.show();
    	requestDialog.setLoadingText("发送中");
        UserSession info = UserSession
                .get(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("site", site);
        params.put("fid", fid);
        // reppost is sent only for floor replies.
        if (!StringUtil.isEmpty(reppost)) {
            params.put("reppost", reppost);
        }
        params.put("tid", tid);
        params.put("replies", replies);
        // With attachType 1, buildMessage is told that attachments go separately, and the extra
        // attach_mgs and attach fields are added.
        params.put("message", contentEdit.buildMessage(attachType==1,uploadFiles));
        if(attachType==1){
            params.put("attach_mgs", "1");
            params.put("attach", buildAttach(uploadFiles));
        }
        params.put("logintype", userInfo.getLoginType());
        // unionid is sent only when the stored user has one.
        if(!StringUtil.isEmpty(userInfo.getUnionId())){
            params.put("unionid", userInfo.getUnionId());
        }
        params.put("uid", info.getUid());
        params.put("hash", info.getHash());

        // The same params are both encoded into the GET URL and passed to the request.
        String url = HttpParams.buildGetUrl(ApiUrls.getReplyUrl(),
                params);
       sendRequest(new HttpRequest<ReplyBean>(this, url,
               params,ReplyBean.class, new ReplyResultCallback(this,this)));
    }
    
    void onReplySuccess(ReplyBean replyInfo) {
                    // A null result does nothing, and the screen stays open.
                    if (replyInfo != null) {
                        ToastUtil.show("回复成功");
                        Intent intent = new Intent();
                        // The caller receives the updated reply count under "replyTotal".
                        intent.putExtra("replyTotal",replyInfo.getReply_total());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
}
