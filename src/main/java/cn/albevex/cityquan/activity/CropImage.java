/*
 * onCreate finishes at once with a toast when the bitmap cannot be loaded, so crop only ever runs
 * on a loaded bitmap; cancel finishes with no result set.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.BitmapUtil;
import cn.albevex.cityquan.util.ToastUtil;

/**
 * 裁头像: 显示 "key_path" 的图片, 确定后取中间的正方形缩成 SIZE 见方的 JPEG, 以 "key_btye" 交回
 */
public class CropImage extends BaseActivity {
	/**
	 * Edge length, in pixels, of the returned square.
	 */
	static final int SIZE = 300;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		bitmap = BitmapUtil.loadBitmapFromPath(this, getIntent().getStringExtra("key_path"));
		if (bitmap == null) {
			ToastUtil.show(R.string.get_photo_error);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.photo)).setImageBitmap(bitmap);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("key_btye", crop()));
				finish();
			}
		});
	}

	/**
	 * Takes the centred square whose side is min(width, height): an 800x600 bitmap gives side 600
	 * at offset (100, 0), which is then scaled to 300x300 before encoding.
	 */
	byte[] crop() {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		return BitmapUtil.toJpegBytes(Bitmap.createScaledBitmap(square, SIZE, SIZE, true));
	}
}
