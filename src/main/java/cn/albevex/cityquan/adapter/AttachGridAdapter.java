/*
 * Grid adapter that shows each URL in its list as a square HttpImageView, loaded through
 * HttpClient's shared image loader.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.view.HttpImageView;

import java.util.List;

/**
 * 附件图片网格，每格为 columnWidth 见方的图片。
 */
public class AttachGridAdapter extends BaseListAdapter {

    private int columnWidth;

    public AttachGridAdapter(Context context, List<String> urls, int columnWidth) {
        super(context, urls);
        this.columnWidth = columnWidth;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HttpImageView imageView = (HttpImageView) view;
        if (imageView == null) {
            imageView = new HttpImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width and height are both the columnWidth fixed at construction, so every cell is
            // square whatever the grid's own layout.
            imageView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        }
        // A recycled view is given the new URL on every bind. The cast to String matches the
        // List<String> passed to the constructor.
        imageView.setImageUrl((String) getItem(position), HttpClient.getInstance(context).getImageLoader());
        return imageView;
    }
}
