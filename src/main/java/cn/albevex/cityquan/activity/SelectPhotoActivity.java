/*
 * Lets the user pick gallery images from a grid and returns them as UploadFileBean objects.
 * onCreate reads the single-pick flag and the limit, wires the finish button and grid taps, and
 * starts PhotoLoader's scan with a Handler wrapping SelectPhotoHandlerCallback. imageList and
 * selectedPaths are shared with SelectPhotoAdapter, which reads both to draw each cell. Taps go
 * through onPhotoClick, and every way out goes through returnSelected.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.ImageBean;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.util.PhotoLoader;
import cn.albevex.cityquan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图片。EXTRA_SINGLE 为 true 时点一张即返回, 否则最多选 "max_count" 张后点完成;
 * 选中的图片以 "mImglist" (ArrayList<UploadFileBean>) 交回
 */
public class SelectPhotoActivity extends BaseActivity {
	public static final String EXTRA_SINGLE = "single";

	final List<ImageBean.ImageBeanItem> imageList = new ArrayList<ImageBean.ImageBeanItem>();
	final List<String> selectedPaths = new ArrayList<String>();
	SelectPhotoAdapter imageAdapter;
	boolean single;
	int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
		// Single mode forces the limit to 1. Otherwise the caller's "max_count" extra is used,
		// with 9 when the extra is absent.
		maxCount = single ? 1 : getIntent().getIntExtra("max_count", 9);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.all_photos);
		View finishView = findViewById(R.id.tv_finish);
		// Single mode has no finish button, because a tap returns at once.
		finishView.setVisibility(single ? View.GONE : View.VISIBLE);
		finishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSelected();
			}
		});
		GridView grid = (GridView) findViewById(R.id.grid_view);
		imageAdapter = new SelectPhotoAdapter(this);
		grid.setAdapter(imageAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPhotoClick(position);
			}
		});
		PhotoLoader.startScan(this, new Handler(new SelectPhotoHandlerCallback(this)));
	}

	/**
	 * A tap on a selected path removes it. Any other tap adds the path unless the limit is already
	 * reached. Example: with maxCount 9 and 9 paths selected, a tenth tap only shows the toast. In
	 * single mode the tapped path is returned straight away.
	 */
	void onPhotoClick(int position) {
		String path = imageList.get(position).getPath();
		if (single) {
			selectedPaths.add(path);
			returnSelected();
		} else if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() >= maxCount) {
			ToastUtil.show("最多只能选" + maxCount + "张图片");
		} else {
			selectedPaths.add(path);
		}
		// Redraws the grid so the adapter's blue selection background follows selectedPaths.
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Wraps each selected path in a new UploadFileBean, in selection order. An empty selection
	 * still returns RESULT_OK, with an empty list.
	 */
	void returnSelected() {
		ArrayList<UploadFileBean> list = new ArrayList<UploadFileBean>();
		for (String path : selectedPaths) {
			UploadFileBean bean = new UploadFileBean();
			bean.setFilePath(path);
			list.add(bean);
		}
		setResult(RESULT_OK, new Intent().putExtra("mImglist", list));
		finish();
	}
}
