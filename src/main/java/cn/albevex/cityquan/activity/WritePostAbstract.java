/*
 * Base class for post and reply screens. It collects images from the camera or SelectPhotoActivity
 * into uploadFiles and draws them as a row of thumbnails. It also offers exit with or without a
 * saved draft, and uploads images before publishing. uploadFiles is the same list object the
 * PostsEditText gets through bindEditText. startPublish gathers the files without a key and
 * fetches an upload token, then uploadPhotos sends them. publish, written by subclasses, runs only
 * once every file has a key. picLayout must be set through setPicLayout before a photo result
 * arrives, since showPics draws into it.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.DraftStore;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.store.account.UserStore;
import cn.albevex.cityquan.util.BitmapUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.util.qiniu.QiniuKeyBuilder;
import cn.albevex.cityquan.util.qiniu.QiniuTokenUtil;
import cn.albevex.cityquan.util.qiniu.QiniuUploader;
import cn.albevex.cityquan.view.editText.PostsEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖和回复的基类: 选图(拍照或相册)和所选图片的缩略图、退出时存草稿的弹窗、先上传图片再发布.
 */
public abstract class WritePostAbstract extends InputFaceActivity {
    /**
     * These two request codes tell the sources apart in onActivityResult.
     */
    static final int REQUEST_PICK_PHOTO = 201;
    static final int REQUEST_TAKE_PHOTO = 202;

    View bottomView;
    // 所选图片的缩略图排成的一行
    ViewGroup picLayout;
    UserInfoBean userInfo;
    DraftStore draftStore;
    // 所选图片, 也是正文输入框的图片列表
    ArrayList<UploadFileBean> uploadFiles = new ArrayList<UploadFileBean>();
    // 1 表示带已上传的附件
    int attachType;
    LoadingDialog requestDialog;
    PopupWindow menuPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user info is read once, at creation.
        userInfo = UserStore.getUserInfo(this);
        draftStore = new DraftStore(this);
    }

    public void setBottomView(View view) {
        bottomView = view;
    }

    /**
     * 读草稿后绑定缩略图行, 显示草稿里的图片
     */
    public void setPicLayout(ViewGroup layout) {
        picLayout = layout;
        showPics();
    }

    // 缩略图由图片文件生成, 选图和拍照后重排
    void showPics() {
        // The row is rebuilt from the whole list each time, so it always matches uploadFiles. Each
        // thumbnail is 56 dp square with 4 dp margins on the left, top and bottom and none on the
        // right.
        picLayout.removeAllViews();
        int size = BitmapUtil.dipToPx(this, 56);
        int gap = BitmapUtil.dipToPx(this, 4);
        for (UploadFileBean file : uploadFiles) {
            ImageView thumb = new ImageView(this);
            thumb.setImageBitmap(BitmapUtil.extractThumbnail(file.getFilePath(), size, size, true));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(gap, gap, 0, gap);
            picLayout.addView(thumb, params);
        }
    }

    public void bindEditText(PostsEditText editText) {
        // The list itself is handed over, not a copy, so images added here and in the edit text
        // are seen by both.
        editText.setImageList(uploadFiles);
    }

    /**
     * 绑定界面后、读草稿前的初始化
     */
    protected void initData() {
    }

    public abstract void saveDraft();

    public abstract void deleteDraft();

    /**
     * 图片都已上传后, 真正发送
     */
    protected abstract void publish();

    public void takePhoto() {
        // No output URI is given, so the camera returns only a small bitmap in the "data" extra,
        // which onActivityResult saves to a file.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public void pickPhoto() {
        // No max_count extra is passed, so each pick is capped at SelectPhotoActivity's default of
        // 9. Picks are appended to the existing list, so the total can grow past 9.
        startActivityForResult(new Intent(this, SelectPhotoActivity.class), REQUEST_PICK_PHOTO);
    }

    // 拍照 / 从相册选
    public void initPhotoSelect(View anchor) {
        showMenu(anchor, R.string.write_take_photo, R.string.write_pick_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first so the cancel button, which shares this listener
                // but matches neither id, also just closes it.
                menuPopup.dismiss();
                if (v.getId() == R.id.btn_menu_first) {
                    takePhoto();
                } else if (v.getId() == R.id.btn_menu_second) {
                    pickPhoto();
                }
            }
        });
    }

    // 保存草稿退出 / 不保存退出
    public void initExitPopwin(View anchor) {
        showMenu(anchor, R.string.write_save_draft, R.string.write_discard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                if (v.getId() == R.id.btn_menu_first) {
                    // saveDraft runs before finish, while the activity's state is still intact.
                    saveDraft();
                    finish();
                } else if (v.getId() == R.id.btn_menu_second) {
                    deleteDraft();
                    finish();
                }
            }
        });
    }

    /**
     * Builds a new bottom popup on each call, with two labelled actions and a cancel button all
     * sent to one listener. menuPopup is overwritten, so listeners dismiss whichever popup was
     * shown last. The true argument makes the popup focusable.
     */
    private void showMenu(View anchor, int first, int second, View.OnClickListener listener) {
        View layout = LayoutInflater.from(this).inflate(R.layout.popup_write_menu, null);
        TextView firstButton = (TextView) layout.findViewById(R.id.btn_menu_first);
        TextView secondButton = (TextView) layout.findViewById(R.id.btn_menu_second);
        firstButton.setText(first);
        secondButton.setText(second);
        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
        layout.findViewById(R.id.btn_menu_cancel).setOnClickListener(listener);
        menuPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data returns early, without redrawing the thumbnails.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            @SuppressWarnings("unchecked")
            List<UploadFileBean> picked = (List<UploadFileBean>) data.getSerializableExtra("mImglist");
            if (picked != null) {
                uploadFiles.addAll(picked);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
            // 相机返回的缩略图存成文件
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The timestamp in the name keeps successive photos from overwriting each other in the
            // cache directory.
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // The photo is saved as a JPEG at quality 90. If writing throws, only the toast is
                // shown and no file is added to the list.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                UploadFileBean photo = new UploadFileBean();
                photo.setFilePath(file.getPath());
                uploadFiles.add(photo);
            } catch (Exception e) {
                ToastUtil.show("保存照片失败");
            }
        }
        // Runs after both sources, and also after a failed save, so the row matches uploadFiles.
        showPics();
    }

    /**
     * 没有图片直接发布; 否则取上传凭证, 上传还没有 key 的图片, 全部上传后发布
     */
    public void startPublish() {
        // Only files without a key are sent. Files that already have a key are skipped, for
        // example those finished in an earlier attempt.
        final ArrayList<UploadFileBean> pending = new ArrayList<UploadFileBean>();
        for (UploadFileBean file : uploadFiles) {
            if (file.getKey() == null) {
                pending.add(file);
            }
        }
        // Counts all images, uploaded or not: any image at all sets attachType to 1, and none sets
        // it to 0.
        attachType = uploadFiles.isEmpty() ? 0 : 1;
        if (pending.isEmpty()) {
            publish();
            return;
        }
        // The token arrives asynchronously. On a token error only a toast is shown and publish is
        // not called.
        new QiniuTokenUtil(this, new QiniuTokenUtil.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                uploadPhotos(token, pending);
            }

            @Override
            public void onTokenError() {
                ToastUtil.show("图片上传失败，请重试");
            }
        }).requestToken(true);
    }

    /**
     * The uploader gets a new list, but it holds the same bean objects, so keys it sets are
     * visible in uploadFiles. Publishing is driven by onAborted: it scans all of uploadFiles and
     * calls publish only when every file has a key, otherwise it returns silently. onRetryPrompt
     * and onFileUploaded do nothing here.
     */
    final void uploadPhotos(String token, final List<UploadFileBean> pending) {
        QiniuUploader uploader = new QiniuUploader(this, true);
        uploader.setToken(token);
        uploader.setKeyType(QiniuKeyBuilder.TYPE_ATTACHMENT);
        uploader.setListener(new QiniuUploader.UploadListener() {
            @Override
            public void onAborted() {
                // 取消上传也会走到这里, 只有全部有 key 才发布
                for (UploadFileBean file : uploadFiles) {
                    if (file.getKey() == null) {
                        return;
                    }
                }
                publish();
            }

            @Override
            public void onRetryPrompt() {
            }

            @Override
            public void onFileUploaded(UploadFileBean file) {
            }
        });
        uploader.startUpload(new ArrayList<UploadFileBean>(pending));
    }

    /**
     * 附件参数: 已上传图片的 key, 以逗号分隔
     */
    public String buildAttach(List<UploadFileBean> files) {
        // Example: keys "a" and "b" give "a,b", and an empty list gives "". A file without a key
        // adds the text "null".
        StringBuilder attach = new StringBuilder();
        for (UploadFileBean file : files) {
            if (attach.length() > 0) {
                attach.append(',');
            }
            attach.append(file.getKey());
        }
        return attach.toString();
    }

    public void sendRequest(HttpRequest<?> request) {
        // Requests are queued in the shared HttpClient under this activity's request tag.
        HttpClient.getInstance(this).add(request, getRequestTag());
    }
}
