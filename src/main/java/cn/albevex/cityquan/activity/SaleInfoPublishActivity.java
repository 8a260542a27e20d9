/*
 * Form for publishing a sale post with a category, price, start and end dates, location, subject,
 * message, a sync-post flag and up to MAX_PHOTOS photos. Photos start uploading as soon as they
 * are added, all sharing one upload token, and each photo's status (2 while uploading, 3 required
 * for submit) gates submission. Submit validates the fields, joins the upload keys and sends
 * everything in one request. The form is stored as JSON under DRAFT_KEY when the user exits with
 * content, restored by initViews, and cleared on success or on an empty exit. initViews
 * dereferences the view fields, so they must be bound before it runs.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.DraftSaleBean;
import cn.albevex.cityquan.bean.LocationBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.bean.SaleCategoryListBean;
import cn.albevex.cityquan.bean.SalePublishResultBean;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.common.DatePickerDialog;
import cn.albevex.cityquan.common.PickerDialogHelper;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.DialogUtil;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.util.qiniu.QiniuKeyBuilder;
import cn.albevex.cityquan.util.qiniu.QiniuTokenUtil;
import cn.albevex.cityquan.util.qiniu.QiniuUploader;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布爆料
 */
public class SaleInfoPublishActivity extends SwipeActivity {

    /**
     * Caps the photos list. The request codes below tell apart the results handled in
     * onActivityResult.
     */
    static final int MAX_PHOTOS = 9;
    static final int REQUEST_PHOTO = 101;
    static final int REQUEST_VIEW_PHOTO = 102;
    static final int REQUEST_LOCATE = 103;
    static final int REQUEST_CAMERA = 104;
    /**
     * Preference key for the draft JSON. An empty string there means there is no draft.
     */
    static final String DRAFT_KEY = "sale_publish_draft";

    TextView startDateTv;//开始日期
    TextView endDateTv;//截止日期
    TextView categoryText;
    TextView priceText;
    TextView locationText;
    EditText subjectEdit;
    EditText messageEdit;
    CheckBox syncPostCheckBox;//同步生成帖子
    GridView photoGridView;
    View tipAnchorView;
    PopupWindow tipPopup;

    SaleCategoryBean selectedCategory;
    LocationBean selectedLocation;
    ArrayList<UploadFileBean> photos = new ArrayList<UploadFileBean>();
    SaleInfoPublishPhotoAdapter photoAdapter;
    // 还能选几张
    int photoSelectCount = MAX_PHOTOS;
    /**
     * Set to true in onDestroy.
     */
    boolean uploadCancelled;
    /**
     * While this is empty, uploadPhoto requests a token before uploading. Once set, it is reused
     * for every later photo.
     */
    String uploadToken;
    UploadManager uploadManager;
    List<SaleCategoryBean> categories;
    CodePrefs prefs;
    /**
     * Target file handed to the camera. onActivityResult uses it only if the file exists.
     */
    File cameraFile;

    /**
     * 爆料入口, 经 DialogUtil.execute 打开
     */
    public static void open(Activity activity) {
        // Does not start the screen directly. SalePublishLauncher is run through DialogUtil's
        // execute.
        DialogUtil.getInstance().execute(activity, new SalePublishLauncher(activity));
    }

    /**
     * The adapter is attached before loadDraft, and refreshPhotos runs after it, so the remaining
     * count includes restored photos. Restored photos are not uploaded here.
     */
    void initViews() {
        prefs = CodePrefs.getInstance(this);
        uploadManager = QiniuUploader.newUploadManager();
        photoAdapter = new SaleInfoPublishPhotoAdapter(this);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(new SaleInfoPublishItemClickListener(this));
        photoGridView.setOnItemLongClickListener(new SaleInfoPublishItemLongClickListener(this));
        syncPostCheckBox.setOnClickListener(new SaleInfoPublishTipClickListener(this));
        // 截止日期只改截止日期
        endDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date uses its own finish callback, separate from the start date's
                // callback.
                showDatePicker("选择截止日期", endDateTv, new SaleInfoPublishDateFinishCallback(SaleInfoPublishActivity.this));
            }
        });
        loadDraft();
        refreshPhotos();
        // The tip is built only while the preference is true, which is the default. Showing it is
        // posted to the anchor so it runs after layout.
        if (prefs.getBoolean("sale_publish_tip_popup", true)) {
            TextView tip = (TextView) getLayoutInflater().inflate(R.layout.popup_sale_publish_tip, null);
            tipPopup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setOutsideTouchable(true);
            tipAnchorView.post(new SaleInfoPublishTipRunnable(this, prefs));
        }
    }

    /**
     * The category list is fetched once and cached. A response with no list leaves categories
     * null, so the next click asks the server again. The request carries getRequestTag.
     */
    public void onCategoryClick() {
        if (categories != null) {
            showCategoryPicker();
            return;
        }
        HttpRequest<SaleCategoryListBean> request = new HttpRequest<SaleCategoryListBean>(this,
                HttpParams.buildGetUrl(ApiUrls.getSaleCategoryUrl(), new HashMap<String, String>()),
                SaleCategoryListBean.class, new BaseHttpCallback<SaleCategoryListBean>(this) {
            @Override
            protected void onSuccess(String url, SaleCategoryListBean bean) {
                super.onSuccess(url, bean);
                if (bean != null && bean.getList() != null) {
                    categories = bean.getList();
                    showCategoryPicker();
                }
            }
        });
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    /**
     * names is built in the same order as categories, so the clicked index maps straight back to
     * the bean.
     */
    private void showCategoryPicker() {
        final SaleCategoryPickListener listener = new SaleCategoryPickListener(this);
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("选择分类").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCategorySelected(categories.get(which));
            }
        }).show();
    }

    public void onDateClick() {
        showDatePicker("选择开始日期", startDateTv, new SaleInfoPublishDateCallback(this));
    }

    /**
     * Dates range from now to one year ahead. The field's current text is passed in as the
     * starting value.
     */
    private void showDatePicker(String title, TextView current, PickerDialogHelper.CategoryPickCallback callback) {
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, 1);
        DatePickerDialog pd = new DatePickerDialog(this, current, title, current.getText().toString(), min, max);
        pd.setOnDateSetListener(callback);
        pd.show();
    }

    public void onPriceClick() {
        final EditText input = new EditText(this);
        // Accepts digits with a decimal point. Confirm stores the trimmed text, and cancel leaves
        // the price unchanged.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(priceText.getText());
        new AlertDialog.Builder(this).setTitle("价格").setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        priceText.setText(input.getText().toString().trim());
                    }
                }).setNegativeButton("取消", null).show();
    }

    public void onLocationClick() {
        startActivityForResult(new Intent(this, LocateActivity_.class), REQUEST_LOCATE);
    }

    /**
     * Refuses once no slots are left. The photo goes to a timestamp-named jpg in the external
     * cache directory, and the camera writes its output there.
     */
    public void onCameraClick() {
        if (photoSelectCount <= 0) {
            ToastUtil.show("最多只能选" + MAX_PHOTOS + "张图片");
            return;
        }
        cameraFile = new File(getExternalCacheDir(), "sale_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * count is the number of free slots. It is passed as max_count so the picker can limit the
     * selection.
     */
    public void initPhotoSelect(int count) {
        if (count <= 0) {
            ToastUtil.show("最多只能选" + MAX_PHOTOS + "张图片");
            return;
        }
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("max_count", count);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * 上传中的提示等待, 失败的重新上传
     */
    public void handleUnfinishedPhoto(UploadFileBean bean) {
        // Status 2 only shows a wait message. Every other status restarts the upload at the
        // photo's current index and refreshes the grid.
        if (bean.getStatus() == 2) {
            ToastUtil.show("图片上传中，请稍候");
        } else {
            uploadPhoto(bean, photos.indexOf(bean));
            refreshPhotos();
        }
    }

    public void refreshPhotos() {
        photoSelectCount = MAX_PHOTOS - photos.size();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Stops at MAX_PHOTOS and drops the rest without notice. For example, with 7 photos and 4
     * picked, 2 are added and 2 ignored. Each added photo starts uploading with its own index.
     */
    private void addPhotos(List<UploadFileBean> list) {
        for (UploadFileBean bean : list) {
            if (photos.size() >= MAX_PHOTOS) {
                break;
            }
            photos.add(bean);
            uploadPhoto(bean, photos.size() - 1);
        }
        refreshPhotos();
    }

    /**
     * Without a token, the token request's callback is given the bean and index so it can carry on
     * with the upload.
     */
    public void uploadPhoto(UploadFileBean bean, int index) {
        // token 取一次, 之后的图片共用
        if (StringUtil.isEmpty(uploadToken)) {
            new QiniuTokenUtil(this, new SaleInfoPublishTokenCallback(this, bean, index)).requestToken(false);
        } else {
            uploadWithToken(bean, index);
        }
    }

    /**
     * The storage key comes from the index. Progress 0 and status 2 are set before put so the grid
     * shows the photo in progress, and the callbacks update the same bean.
     */
    public void uploadWithToken(UploadFileBean bean, int index) {
        String key = QiniuKeyBuilder.buildKey(this, QiniuKeyBuilder.TYPE_UPLOAD, index);
        bean.setKey(key);
        bean.setUploadProgress(0);
        bean.setStatus(2);
        uploadManager.put(new File(bean.getFilePath()), key, uploadToken, new SaleInfoPublishUploadCallback(this, bean),
                new UploadOptions(null, null, false, new SaleInfoPublishProgressCallback(this, bean),
                        new SaleInfoPublishStateChecker(this)));
        refreshPhotos();
    }

    /**
     * Shows the current field values in a read-only dialog. Nothing is validated.
     */
    public void onPreviewClick() {
        StringBuilder sb = new StringBuilder();
        sb.append("分类：").append(categoryText.getText()).append('\n');
        sb.append("价格：").append(priceText.getText()).append('\n');
        sb.append("时间：").append(startDateTv.getText()).append(" 至 ").append(endDateTv.getText()).append('\n');
        sb.append("地点：").append(locationText.getText()).append('\n');
        sb.append("图片：").append(photos.size()).append("张\n\n");
        sb.append(messageEdit.getText());
        new AlertDialog.Builder(this).setTitle(subjectEdit.getText()).setMessage(sb.toString())
                .setPositiveButton("关闭", null).show();
    }

    /**
     * Returns without a message when there is no session.
     */
    public void onSubmitClick() {
        UserSession us = UserSession.get(this);
        if (us == null) {
            return;
        }
        // The first missing field in this chain sets the message. The photo loop runs afterwards
        // and overwrites it.
        String message = null;
        if (selectedCategory == null) {
            message = "请选择分类";
        } else if (StringUtil.isEmpty(subjectEdit.getText().toString().trim())) {
            message = "请填写标题";
        } else if (StringUtil.isEmpty(priceText.getText().toString())) {
            message = "请填写价格";
        } else if (StringUtil.isEmpty(startDateTv.getText().toString())) {
            message = "请选择日期";
        } else if (selectedLocation == null) {
            message = "请选择地点";
        }
        StringBuilder images = new StringBuilder();
        // Any photo not at status 3 replaces the message with the upload notice, even when a field
        // is also missing. Keys are comma-joined, e.g. two photos give "k1,k2"; no photos give an
        // empty string.
        for (UploadFileBean bean : photos) {
            if (bean.getStatus() != 3) {
                message = "图片还没有上传完成";
            }
            images.append(images.length() > 0 ? "," : "").append(bean.getKey());
        }
        if (message != null) {
            ToastUtil.show(message);
            return;
        }
        mLoadDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        params.put("cid", selectedCategory.getCid());
        params.put("subject", subjectEdit.getText().toString().trim());
        params.put("message", messageEdit.getText().toString());
        params.put("price", priceText.getText().toString());
        params.put("start_time", startDateTv.getText().toString());
        params.put("end_time", endDateTv.getText().toString());
        params.put("address", selectedLocation.getAddress());
        params.put("lat", String.valueOf(selectedLocation.getLat()));
        params.put("lng", String.valueOf(selectedLocation.getLng()));
        params.put("images", images.toString());
        params.put("sync", syncPostCheckBox.isChecked() ? "1" : "0");
        // The same map is put into the URL and also passed to the request.
        String url = HttpParams.buildGetUrl(ApiUrls.getSalePublishUrl(), params);
        HttpRequest<SalePublishResultBean> request = new HttpRequest<SalePublishResultBean>(this, url, params,
                SalePublishResultBean.class, new SaleInfoPublishHttpCallback(this, this));
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    /**
     * 发布成功, 草稿作废
     */
    public void onPublishSuccess() {
        // The empty string makes loadDraft treat the draft as absent.
        prefs.putString(DRAFT_KEY, "");
    }

    /**
     * 退出确认: 保存草稿后退出
     */
    public void onDialogConfirmed() {
        saveDraft();
        finish();
    }

    /**
     * End date and the sync checkbox are not checked, so a form holding only those counts as
     * empty.
     */
    private boolean isFormEmpty() {
        return selectedCategory == null && selectedLocation == null && photos.isEmpty()
                && StringUtil.isEmpty(subjectEdit.getText().toString())
                && StringUtil.isEmpty(messageEdit.getText().toString())
                && StringUtil.isEmpty(priceText.getText().toString())
                && StringUtil.isEmpty(startDateTv.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // With an empty form any old draft is discarded, and no dialog is shown.
        if (isFormEmpty()) {
            prefs.putString(DRAFT_KEY, "");
            finish();
            return;
        }
        new AlertDialog.Builder(this).setMessage("退出后已填写的内容将保存为草稿")
                .setPositiveButton("退出", new SaleInfoPublishConfirmListener(this))
                .setNegativeButton("继续编辑", new SaleInfoPublishNoopListener(this)).show();
    }

    /**
     * The whole photos list is stored, including each photo's key and status.
     */
    private void saveDraft() {
        DraftSaleBean draft = new DraftSaleBean();
        draft.setCategory(selectedCategory);
        draft.setSubject(subjectEdit.getText().toString());
        draft.setMessage(messageEdit.getText().toString());
        draft.setPrice(priceText.getText().toString());
        draft.setStartDate(startDateTv.getText().toString());
        draft.setEndDate(endDateTv.getText().toString());
        draft.setLocation(selectedLocation);
        draft.setSyncPost(syncPostCheckBox.isChecked());
        draft.setPhotos(photos);
        prefs.putString(DRAFT_KEY, new Gson().toJson(draft));
    }

    /**
     * Photos are appended to the current list, which is not cleared first. A missing or unparsable
     * draft leaves the form unchanged.
     */
    private void loadDraft() {
        String json = prefs.getString(DRAFT_KEY);
        if (StringUtil.isEmpty(json)) {
            return;
        }
        DraftSaleBean draft = null;
        // 解析不了的草稿当作没有
        try {
            Gson gson = new Gson();
            Type type = new SaleInfoPublishDraftTypeToken(this).getType();
            draft = (DraftSaleBean) NBSGsonInstrumentation.fromJson(gson, json, type);
        } catch (Exception e) {
        }
        if (draft == null) {
            return;
        }
        selectedCategory = draft.getCategory();
        if (selectedCategory != null) {
            categoryText.setText(selectedCategory.getName());
        }
        subjectEdit.setText(draft.getSubject());
        messageEdit.setText(draft.getMessage());
        priceText.setText(draft.getPrice());
        startDateTv.setText(draft.getStartDate());
        endDateTv.setText(draft.getEndDate());
        setLocation(draft.getLocation());
        syncPostCheckBox.setChecked(draft.isSyncPost());
        if (draft.getPhotos() != null) {
            for (UploadFileBean bean : draft.getPhotos()) {
                // 退出时没传完的, 恢复后可重试
                if (bean.getStatus() != 3) {
                    bean.setStatus(0);
                }
                photos.add(bean);
            }
        }
    }

    /**
     * A null location clears the selection but leaves the old address text in place.
     */
    private void setLocation(LocationBean location) {
        selectedLocation = location;
        if (location != null) {
            locationText.setText(location.getAddress());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PHOTO && data != null) {
            List<UploadFileBean> list = (List<UploadFileBean>) data.getSerializableExtra("mImglist");
            if (list != null) {
                addPhotos(list);
            }
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            UploadFileBean bean = new UploadFileBean();
            bean.setFilePath(cameraFile.getPath());
            List<UploadFileBean> list = new ArrayList<UploadFileBean>();
            list.add(bean);
            addPhotos(list);
        } else if (requestCode == REQUEST_VIEW_PHOTO && data != null) {
            // 看图页删掉的那张
            int index = data.getIntExtra("index", -1);
            // The index is bounds-checked, so -1 from a missing extra or a stale index removes
            // nothing.
            if (index >= 0 && index < photos.size()) {
                photos.remove(index);
                refreshPhotos();
            }
        } else if (requestCode == REQUEST_LOCATE && data != null) {
            setLocation((LocationBean) data.getSerializableExtra("location"));
        }
    }

    @Override
    protected void onDestroy() {
        // Sets the flag and dismisses the tip popup before the base class tears down.
        uploadCancelled = true;
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        super.onDestroy();
    }
}
