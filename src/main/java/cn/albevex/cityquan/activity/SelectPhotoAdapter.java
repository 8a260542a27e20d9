package cn.albevex.cityquan.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.albevex.cityquan.util.BitmapUtil;

/**
 * 相册格子: 扫描完 (setLoaded) 才显示图片, 选中的图片带蓝框
 */
class SelectPhotoAdapter extends BaseAdapter {
	final SelectPhotoActivity activity;
	private boolean loaded;

	SelectPhotoAdapter(SelectPhotoActivity activity) {
		this.activity = activity;
	}

	void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public int getCount() {
		return loaded ? activity.imageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activity.imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(activity);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int size = parent.getWidth() / 3;
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
			int pad = BitmapUtil.dipToPx(activity, 3);
			view.setPadding(pad, pad, pad, pad);
		}
		String path = activity.imageList.get(position).getPath();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = BitmapUtil.computeSampleSize(opts, -1, 200 * 200);
		opts.inJustDecodeBounds = false;
		view.setImageBitmap(BitmapFactory.decodeFile(path, opts));
		view.setBackgroundColor(activity.selectedPaths.contains(path) ? 0xFF3A8EE6 : 0);
		return view;
	}
}
