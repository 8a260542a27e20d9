package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapteritem.CircleListItemView;
import cn.albevex.cityquan.bean.CircleBean;

import java.util.ArrayList;

/**
 * 圈子列表. 关注按钮交给 context (须实现 CircleListItemView.OnFollowListener)
 */
public class CircleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CircleBean> circles;

    public CircleAdapter(Context context, ArrayList<CircleBean> circles) {
        this.context = context;
        this.circles = circles;
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleListItemView item = (CircleListItemView) convertView;
        if (item == null) {
            item = (CircleListItemView) LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
            item.setOnFollowListener((CircleListItemView.OnFollowListener) context);
        }
        item.bind(circles.get(position));
        return item;
    }
}
