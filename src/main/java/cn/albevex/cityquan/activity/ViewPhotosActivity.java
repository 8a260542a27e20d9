/*
 * Full-screen pager over a list of UploadFileBean photos, with an "n/total" counter. onCreate
 * reads the photos, sets up a PhotoPagerAdapter that builds one ImageView per page, and jumps to
 * the requested index. The page-change listener and the initial showIndex call keep the counter in
 * step. Unless is_add is true, a delete button returns the current position to the caller and
 * closes. The list itself is never changed here, so the caller must remove the photo.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.util.BitmapUtil;

import java.util.ArrayList;

/**
 * 看图: extras index (当前张), photos (ArrayList&lt;UploadFileBean&gt;), is_add。
 * is_add 为 false 时是已添加的图片, 可删除当前张: 返回 RESULT_OK, extra index 为删掉的那张。
 */
public class ViewPhotosActivity extends BaseActivity {

    ArrayList<UploadFileBean> photos;
    ViewPager pager;
    TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photos);
        // A missing extra becomes an empty list, so the adapter and the counter still work.
        photos = (ArrayList<UploadFileBean>) getIntent().getSerializableExtra("photos");
        if (photos == null) {
            photos = new ArrayList<UploadFileBean>();
        }
        pager = (ViewPager) findViewById(R.id.view_photos_pager);
        indexText = (TextView) findViewById(R.id.view_photos_index);
        View delete = findViewById(R.id.view_photos_delete);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(index);
        // setCurrentItem does not fire onPageSelected when the pager is already at that index (for
        // example 0), so the counter is set here directly.
        showIndex(index);
        if (getIntent().getBooleanExtra("is_add", false)) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is returned, so the caller is the one that removes the
                    // photo from its own list.
                    setResult(RESULT_OK, new Intent().putExtra("index", pager.getCurrentItem()));
                    finish();
                }
            });
        }
    }

    /**
     * Example: position 0 of 3 photos shows "1/3".
     */
    void showIndex(int position) {
        indexText.setText((position + 1) + "/" + photos.size());
    }

    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's ImageView is itself the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page decodes its bitmap from the file path when it is created. destroyItem
            // removes the view again, so only the pages the pager keeps alive hold bitmaps.
            ImageView image = new ImageView(ViewPhotosActivity.this);
            image.setImageBitmap(BitmapUtil.loadBitmapFromPath(ViewPhotosActivity.this, photos.get(position).getFilePath()));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
