/*
 * Supplies a grid with rounded, center-cropped network images, at most maxImages of them. Each
 * image gets a fixed height derived from the width passed in. Views are reused through an
 * ImageHolder tag, and every bind resets the height and loads the URL through the shared
 * HttpClient image loader.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.util.BitmapUtil;

import java.util.List;

public class PostImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls;
    private int containerWidth;
    private int itemHeight = 0;
    /**
     * 每一行最多可以放
     */
    int maxImages = 3;

    public PostImageAdapter(Context context, int innerWidth, List<String> urls) {
        this.context = context;
        this.urls = urls;
        containerWidth = innerWidth;
        // Height is a third of the width minus 5; for example, 300 px gives 300 / 3 - 5 = 95.
        // maxImages is read here only, so changing it later leaves the height as computed.
        itemHeight = containerWidth / maxImages - 5;
    }

    @Override
    public int getCount() {
        // Caps the cell count: 2 URLs give 2 cells, 5 URLs give 3.
        return urls.size() < maxImages ? urls.size() : maxImages;
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; getView reads urls by position directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HttpImageView imageView;

        ImageHolder holder;
        // Only new views get scale type, corner radius and layout params; recycled ones keep them
        // and are reached through the holder.
        if (view == null) {
            imageView = new HttpImageView(context);
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(BitmapUtil.dipToPx(context, 4.0F));
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT
            , AbsListView.LayoutParams.WRAP_CONTENT));
            holder = new ImageHolder();
            holder.imageView = imageView;
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }

        // The height is set on every bind, recycled views included.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.imageView.getLayoutParams();
        params.height = itemHeight;
        String url = urls.get(position);
        holder.imageView.setLayoutParams(params);
        holder.imageView.setImageUrl(url
                , HttpClient.getInstance(context).getImageLoader());
        return view;
    }

    class ImageHolder {
        HttpImageView imageView;
    }
}
