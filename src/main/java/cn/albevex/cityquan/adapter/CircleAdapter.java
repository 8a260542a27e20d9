/*
 * Renders circles as recycled CircleListItemView rows, binding the CircleBean at each position on
 * every call.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapteritem.CircleListItemView;
import cn.albevex.cityquan.bean.CircleBean;

import java.util.ArrayList;

/**
 * 圈子列表. 关注按钮交给 context (须实现 CircleListItemView.OnFollowListener)
 */
public class CircleAdapter extends BaseListAdapter {

    public CircleAdapter(Context context, ArrayList<CircleBean> circles) {
        super(context, circles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleListItemView item = (CircleListItemView) convertView;
        if (item == null) {
            item = (CircleListItemView) LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
            // Set only when a row is first inflated, because recycled rows keep their listener.
            // The cast throws ClassCastException unless the context implements OnFollowListener.
            item.setOnFollowListener((CircleListItemView.OnFollowListener) context);
        }
        item.bind((CircleBean) getItem(position));
        return item;
    }
}
