/*
 * Lists circle category tabs; each row is a TextView that shows the tab name and is marked
 * activated when the tab is current.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CircleTabBean;

import java.util.List;

/**
 * 圈子分类标签, 当前分类为激活状态 (ListView 会在 getView 之后重置 selected, 不重置 activated)
 */
public class TabAdapter extends BaseListAdapter {

    public TabAdapter(Context context, List<CircleTabBean> tabs) {
        super(context, tabs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_tab, parent, false);
        }
        CircleTabBean tab = (CircleTabBean) getItem(position);
        // The item_circle_tab layout root must itself be a TextView for this cast to work.
        TextView name = (TextView) convertView;
        name.setText(tab.getName());
        // Set on every bind, so a recycled row drops the previous tab's state.
        name.setActivated(tab.getIsCurrent());
        return convertView;
    }
}
