/*
 * Shows a swipeable guide of full-screen images in a ViewPager. onCreate stores two bundled image
 * ids. setupPager needs pager already bound and builds one ImageView page per image: from those
 * ids when useDefaultImages is true, otherwise from the static guideImages array, which starts
 * empty. Only the last page gets the shared touch listener.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

//引导
public class GuideActivity extends BaseActivity {
    ViewPager pager;
    private GuidePagerAdapter pagerAdapter;
    private List<View> pageViews;
    private View.OnTouchListener touchListener;
    private List<Integer> imageIds = new ArrayList<Integer>();
    boolean useDefaultImages;
    public static int[] guideImages = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageIds.add(R.mipmap.yin1);
        imageIds.add(R.mipmap.yin2);
    }

    void setupPager() {
        pageViews = new ArrayList<View>();
        touchListener = new GuideTouchListener(this);
        if (useDefaultImages)
            addResourceImages();
        else
            addDrawableImages();
        pagerAdapter = new GuidePagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        // 默认显示第1页
        pager.setCurrentItem(0);
    }

    /**
     * With guideImages empty, no pages are added and no touch listener is attached. Only the page
     * where i + 1 equals the length gets touchListener; with three images, for example, that is
     * index 2.
     */
    private void addDrawableImages() {
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundResource(guideImages[i]);
            pageViews.add(imageView);
            // 处理引导界面的触摸事件
            if (i + 1 == guideImages.length)
                imageView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Builds pages the same way from imageIds, which onCreate fills with two ids, so only the page
     * at index 1 gets touchListener.
     */
    private void addResourceImages() {
        for (int i = 0; i < imageIds.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundResource(imageIds.get(i));
            pageViews.add(imageView);
            // 处理引导界面的触摸事件
            if (i + 1 == imageIds.size())
                imageView.setOnTouchListener(touchListener);
        }
    }

}
