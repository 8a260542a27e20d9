package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.view.HttpImageView;

import java.util.List;

/**
 * 附件图片网格，每格为 columnWidth 见方的图片。
 */
public class AttachGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls;
    private int columnWidth;

    public AttachGridAdapter(Context context, List<String> urls, int columnWidth) {
        this.context = context;
        this.urls = urls;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int i) {
        return urls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HttpImageView imageView = (HttpImageView) view;
        if (imageView == null) {
            imageView = new HttpImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        }
        imageView.setImageUrl(urls.get(position), HttpClient.getInstance(context).getImageLoader());
        return imageView;
    }
}
