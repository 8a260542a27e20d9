/*
 * Finishes an avatar upload: on success it keeps the uploaded bytes on the activity, decodes them
 * into a bitmap, stores the server's big icon address, caches the bitmap under that address, shows
 * it, posts an InfoChangeEvent and submits the upload-avatar score. onFinish closes the loading
 * dialog after the base handling.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.graphics.Bitmap;

import cn.albevex.cityquan.bean.UploadIconBean;
import cn.albevex.cityquan.bean.event.InfoChangeEvent;
import cn.albevex.cityquan.http.HttpManager;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.store.account.UserStore;
import cn.albevex.cityquan.util.NotifyUtil;
import cn.albevex.cityquan.util.ScoreTips;
import cn.albevex.cityquan.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import de.greenrobot.event.EventBus;

class UploadIconCallback extends BaseHttpCallback<UploadIconBean> {
	final byte[] imageBytes;
	final EditinfoActivity activity;

	UploadIconCallback(EditinfoActivity activity, Context context, byte[] imageBuf) {
		super(context);
		this.activity = activity;
		this.imageBytes = imageBuf;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.mLoadDialog.dismiss();
	}

	@Override
	protected void onSuccess(String url, UploadIconBean item) {
		super.onSuccess(url, item);
		ToastUtil.show("上传成功");
		NotifyUtil.notifyIconChanged();
		activity.avatarBytes = imageBytes;
		// The bitmap is decoded from the local bytes rather than downloaded again from the
		// returned address.
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageBytes, 0, imageBytes.length);
		// The icon is stored first, so the bitmap is cached under the new address.
		UserStore.getInstance(activity).setIcon(item.getBig());
		HttpManager.getInstance(activity).getImageCache().putBitmap(UserStore.getInstance(activity).getIcon(), bitmap);
		activity.avatar.setImageBitmap(bitmap);
		// The event carries only the image bytes and leaves its other two fields null.
		EventBus.getDefault().post(new InfoChangeEvent(imageBytes, null, null));
		new ScoreTips(activity).submitScore(ScoreTips.actionUploadAvatar);
	}
}
