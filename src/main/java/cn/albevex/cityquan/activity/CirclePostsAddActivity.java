/*
 * Editor for a circle post with a title, rich content with emoji and pictures, and a chosen forum.
 * initViews wires the views to WritePostAbstract helpers, presets forum from fid, fup and
 * cityName, and restores a JSON draft keyed by fid and user id. ChoosePostTypePopup can replace
 * the forum. btn_post validates the input before startPublish; the overridden publish sends the
 * post, and onPublished deletes the draft, opens the new post and closes. Leaving with any title,
 * text or image shows an exit popup instead of finishing.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.AddTopicBean;
import cn.albevex.cityquan.bean.DraftPostsBean;
import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.common.BannerNavigator;
import cn.albevex.cityquan.common.ChoosePostTypePopup;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.ErrorInfo;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.DialogCallBack;
import cn.albevex.cityquan.util.DialogUtil;
import cn.albevex.cityquan.util.DraftKeyUtils;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.KeyboardUtil;
import cn.albevex.cityquan.util.NetworkInfoUtil;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.view.ResizeRelativeLayout;
import cn.albevex.cityquan.view.editText.PostsEditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 编辑发帖内容
public class CirclePostsAddActivity extends WritePostAbstract {

    TextView tv_center;//圈子名称
    PostsEditText edit_content;//内容
    EditText edit_title;//标题
    ImageView btn_emoji;//表情
    ImageView btn_title, btn_camera;//选择话题，拍照
    View bottom_view;

    String fid, fup, cityName, site;//圈子id，fup
    PostForumsItemBean forum;//与当前帖子相关的板块
    FaceRelativeLayout faceLayout;
    ResizeRelativeLayout rootLayout;

    /**
     * Static helper for any Activity. After the fast-click check it shows the shared dialog: the
     * left action finishes the given activity, and the right action does nothing.
     */
    public static void showLeaveDialog(final Activity activity) {
        if (BannerNavigator.isFastClick(activity)) {
            return;
        }
        DialogUtil.getInstance().show(activity, new DialogCallBack() {
            @Override
            public void onLeft() {
                activity.finish();
            }

            @Override
            public void onRight() {

            }
        });

    }

    /**
     * The right action opens this editor titled 全城吐槽 with fid, fup, cityName and site as intent
     * extras. The left action finishes the calling activity.
     */
    public static void showPublishDialog(final Activity activity, final String fid, final String fup, final String cityName, final String site) {
        if (BannerNavigator.isFastClick(activity)) {
            return;
        }
        DialogUtil.getInstance().show(activity, new DialogCallBack() {

            @Override
            public void onRight() {
                Intent intent = new Intent(activity, CirclePostsAddActivity_.class);
                intent.putExtra("title", "全城吐槽");
                intent.putExtra("fid", fid);
                intent.putExtra("fup", fup);
                intent.putExtra("cityName", cityName);
                intent.putExtra("site", site);
                activity.startActivity(intent);
            }

            @Override
            public void onLeft() {
                activity.finish();
            }
        });

    }

    public void initViews() {

        setBottomView(bottom_view);
        bindEditText(edit_content);
        // An empty cityName shows the prompt text in the header instead of a name.
        if (StringUtil.isEmpty(cityName)) {
            tv_center.setText(getString(R.string.edit_circle_name_tip));
        } else {
            tv_center.setText(cityName);
        }

        // initData presets forum from fid; the draft saved under that fid is then loaded into the
        // fields.
        initData();
        loadDraft();
        setPicLayout((ViewGroup) findViewById(R.id.ll_pics));

        ArrayList<EditText> listEditText = new ArrayList<>();
        listEditText.add(edit_title);
        listEditText.add(edit_content);
        // The title and content share one emoji panel.
        setupFaceInputs(rootLayout, faceLayout, btn_emoji, listEditText);

        // When no forum is preset, the window starts with the keyboard hidden and resizing. The
        // posted runnable then shows the keyboard on edit_title on a later pass of the main loop.
        if (forum == null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            tv_center.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showSoftInput(edit_title);
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // A non-empty fid presets forum. Otherwise forum stays null until chosen in the popup, and
        // btn_post asks for one.
        if (StringUtil.isEmpty(fid) == false) {
            forum = new PostForumsItemBean();
            forum.setFid(fid);
            forum.setFup(fup);
            forum.setCity_name(cityName);
        }
    }


    private void loadDraft() {
        // The key uses the fid this editor opened with, so a draft comes back only when the editor
        // reopens with that same fid.
        String draftKey = DraftKeyUtils.buildKey(fid, userInfo.getUid());
        String postContent = draftStore.getDraft(draftKey);
        if (StringUtil.isEmpty(postContent)) {
            return;
        }
        DraftPostsBean draft = null;
        // A draft that fails to parse is treated as absent; the exception is swallowed.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<DraftPostsBean>() {
            }.getType();
            draft = gson.fromJson(postContent, type);
        } catch (Exception e) {
        }
        if (null == draft) {
            return;
        }

        edit_title.setText(draft.getSubject());
        edit_content.setContent(draft.getMessage());
        // Draft attachments are appended to uploadFiles, after any entries already there.
        uploadFiles.addAll(draft.getUploadFiles());
    }

    public void btn_pickpic() {
        initPhotoSelect(bottom_view);
    }

    @Override
    public void takePhoto() {
        EventTracker.trackEvent(this, "yangq_quanzi_ft_xj");
        super.takePhoto();
    }

    @Override
    public void saveDraft() {
        // With no forum chosen nothing is saved. The draft key uses the forum's fid and the user
        // id.
        if (forum != null) {
            EventTracker.trackEvent(this, "yangq_quanzi_ft_save");
            // 存草稿
            String fid = forum.getFid();
            DraftPostsBean draft = new DraftPostsBean();
            draft.setFid(fid);
            draft.setSubject(edit_title.getText().toString());
            draft.setMessage(edit_content.getContent());
            draft.setUploadFiles(uploadFiles);
            draftStore.saveDraft(DraftKeyUtils.buildKey(fid, userInfo.getUid()), draft);
        }
    }

    @Override
    protected void onFaceButtonClick() {
        // The event is tracked only when the panel is about to open, judged by the button's
        // selected state before the toggle.
        if (btn_emoji.isSelected() == false) {
            // 底部的表情被选中前
            EventTracker.trackEvent(this, "yangq_quanzi_ft_bq");
        }
        super.onFaceButtonClick();
    }

    @Override
    public void deleteDraft() {
        if (forum != null) {
            draftStore.removeDraft(DraftKeyUtils.buildKey(forum.getFid(), userInfo.getUid()));
        }
    }

    public void checkExit() {
        // Leaving without a prompt needs an empty title, empty content text and no images; the
        // draft is then deleted as well.
        if (StringUtil.isEmpty(edit_title.getText().toString()) && StringUtil.isEmpty(edit_content.getText().toString())
                && edit_content.getImageList().size() <= 0) {
            // 没有标题没有内容没有图片
            // 直接退出
            deleteDraft();
            finish();
        } else {
            // 弹出对话框确认
            initExitPopwin(bottom_view);
        }
    }

    // 选择话题
    public void btn_title() {
        EventTracker.trackEvent(this, "yangq_quanzi_ft_bk");
        showForumPopup(getString(R.string.edit_circle_name_tip));
    }

    // 发帖
    public void btn_post() {
        EventTracker.trackEvent(this, "yangq_quanzi_ft_fatie");
        // Checks run in the order title, content, forum, and with no forum the picker opens after
        // the toast. The text is not trimmed, so whitespace alone passes.
        if (edit_title.getText().toString().length() <= 0) {
            ToastUtil.show("标题都没写的，写一下下嘛");
        } else if (edit_content.getText().toString().length() <= 0) {
            ToastUtil.show("发布内容好少哦，输多一滴滴嘛");
        } else if (forum == null) {
            ToastUtil.show("请选择圈子");
            btn_title();
        } else {
            UserSession us = UserSession.getInstance(CirclePostsAddActivity.this);
            // Without a user session the tap does nothing.
            if (null != us) {
                startPublish();
            }
        }
    }

    //实际发帖部分
    @Override
    protected void publish() {

        mLoadDialog.show();
        mLoadDialog.setLoadingText("发布中");
        UserSession us = UserSession.getInstance(CirclePostsAddActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("site", site);
        params.put("fid", forum.getFid());
        // typeid is always sent as 0, while fid and fup are taken from forum.
        params.put("typeid", "0");
        params.put("fup", forum.getFup());
        params.put("subject", edit_title.getText().toString());
        // When attachType is 1, the message is built in attachment form and attach_mgs and attach
        // are added. Otherwise the message alone carries the content.
        params.put("message", edit_content.buildMessage(attachType == 1, uploadFiles));
        if (attachType == 1) {
            params.put("attach_mgs", "1");//是否有附件，无/有1
            params.put("attach", buildAttach(uploadFiles));
        }
        params.put("logintype", userInfo.getLoginType());
        // unionid is sent only when non-empty.
        if (!StringUtil.isEmpty(userInfo.getUnionId())) {
            params.put("unionid", userInfo.getUnionId());
        }
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        // The parameters are encoded into the URL and also passed to the request as its map.
        String url = HttpParams.buildGetUrl(ApiUrls.getPublishPostUrl(), params);
        HttpRequest<AddTopicBean> request = new HttpRequest<AddTopicBean>(CirclePostsAddActivity.this, url, params, AddTopicBean.class, new BaseHttpCallback<AddTopicBean>(CirclePostsAddActivity.this) {
            @Override
            public void onFinish() {
                // The loading dialog is dismissed here for success and failure alike.
                mLoadDialog.dismiss();
            }

            @Override
            public void onComplete(AddTopicBean b) {
                onPublished(b);
            }//圈子发帖

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (NetworkInfoUtil.isNetworkConnected(CirclePostsAddActivity.this) && StringUtil.isEmpty(errorInfo.getErrorMsg()) == false) {
                    ToastUtil.show(errorInfo.getErrorMsg());
                }
            }
        });
        sendRequest(request);
    }

    //拿到发帖的结果
    private void onPublished(AddTopicBean b) {
        // A null result leaves the editor open. Otherwise the draft is deleted, the new post
        // opens and the editor closes.
        if (b != null) {
            // The draft is deleted before the new post opens, so reopening the editor for this
            // circle starts empty.
            deleteDraft();
            PostDetailActivity.start(this, b.getTid(), site, b.getFid());
            finish();
        }
    }

    private void showForumPopup(String string) {
        KeyboardUtil.hideKeyboard(this);
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        // The popup is given the current fup, fid and site, and it is anchored to btn_camera.
        ChoosePostTypePopup choosePostTypePopup = new ChoosePostTypePopup(this, content, string, fup, fid, site);
        choosePostTypePopup.setAnchorView(btn_camera);
        choosePostTypePopup.setOnItemClickListener(new ChoosePostTypePopup.OnItemClickListener() {
            @Override
            public void onClick(PostForumsItemBean cateroryInfo, String fup2, String citynames, String site) {
                // A selection replaces forum, fup, cityName and site together.
                forum = cateroryInfo;
                fup = fup2;
                cityName = citynames;
                CirclePostsAddActivity.this.site = site;

                // A null choice puts the header back to the prompt text.
                if (forum == null) {
                    tv_center.setText(getString(R.string.edit_circle_name_tip));
                } else {
                    tv_center.setText(forum.getName());
                }
            }
        });
        choosePostTypePopup.show();
    }


    @Override
    public void onBackPressed() {
        // Back first closes a visible emoji panel; only the next back press runs checkExit.
        if (faceLayout.getVisibility() == View.VISIBLE) {
            toggleFacePanel(false);
        } else {
            checkExit();
        }
    }
}
