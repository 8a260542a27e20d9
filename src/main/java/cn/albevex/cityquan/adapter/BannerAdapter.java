/*
 * Builds one pager page per BannerBean. instantiateItem inflates the banner layout, loads the
 * picture through the shared HttpClient image loader, sets the title, and attaches a
 * BannerClickListener that carries this adapter, the context and that banner. The inflated view
 * itself is the key object, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BannerBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.view.HttpImageView;

import java.util.List;

/**
 * 首页轮播图，每页一张图和标题，点击交给 BannerClickListener。
 */
public class BannerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Must be non-null. The list is kept as passed, not copied, so changes to it need
     * notifyDataSetChanged to reach the pager.
     */
    private List<BannerBean> banners;

    public BannerAdapter(Context context, List<BannerBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerBean banner = banners.get(position);
        // Inflated with attachToRoot false, so the addView call below attaches it exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        ((HttpImageView) view.findViewById(R.id.iv_banner)).setImageUrl(banner.getPic(),
                HttpClient.getInstance(context).getImageLoader());
        ((TextView) view.findViewById(R.id.tv_banner_title)).setText(banner.getTitle());
        view.setOnClickListener(new BannerClickListener(this, context, banner));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
