/*
 * Grid adapter over the activity's imageList. It shows nothing until setLoaded(true) is called,
 * and marks the paths in the activity's selectedPaths with a blue background.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.albevex.cityquan.adapter.BaseListAdapter;
import cn.albevex.cityquan.util.BitmapUtil;

/**
 * 相册格子: 扫描完 (setLoaded) 才显示图片, 选中的图片带蓝框
 */
class SelectPhotoAdapter extends BaseListAdapter {
	final SelectPhotoActivity activity;
	private boolean loaded;

	SelectPhotoAdapter(SelectPhotoActivity activity) {
		super(activity, activity.imageList);
		this.activity = activity;
	}

	void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public int getCount() {
		// Reporting 0 before loading keeps the grid empty even when imageList already holds items.
		return loaded ? super.getCount() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(activity);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each cell is a third of the grid's width tall. Before layout the width is 0, so 240
			// px is used instead.
			int size = parent.getWidth() / 3;
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
			int pad = BitmapUtil.dipToPx(activity, 3);
			view.setPadding(pad, pad, pad, pad);
		}
		String path = activity.imageList.get(position).getPath();
		// The thumbnail is decoded from the file at 200x200 on every bind, including for recycled
		// views.
		view.setImageBitmap(BitmapUtil.extractThumbnail(path, 200, 200, true));
		// Colour 0 clears a blue background left on a recycled view that now shows an unselected
		// photo.
		view.setBackgroundColor(activity.selectedPaths.contains(path) ? 0xFF3A8EE6 : 0);
		return view;
	}
}
