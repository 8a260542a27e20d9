/*
 * Binds topic rows: a title wrapped in # marks, a remark, visit and praise counts, and a grid of
 * attached images in three columns of a scaled width. The whole row is wired to
 * YeahTopicClickListener, which opens that topic's list.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.YeahTopicBean;
import cn.albevex.cityquan.util.DimenUtils;

import java.util.ArrayList;

public class YeahTopicAdapter extends BaseListAdapter {


    public YeahTopicAdapter(Context context, ArrayList<YeahTopicBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_yeah_topic, null);
        }
        TextView titleView = (TextView) view.findViewById(R.id.title_text);
        TextView descView = ((TextView) view.findViewById(R.id.desc_text));
        TextView visitText = ((TextView) view.findViewById(R.id.visit_text));
        TextView praiseText = ((TextView) view.findViewById(R.id.praise_text));
        GridView gridView = ((GridView) view.findViewById(R.id.grid_view));

        YeahTopicBean topicBean = (YeahTopicBean) getItem(position);

        // For example, a cname of "food" shows as "#food#".
        titleView.setText(String.format("#%s#", topicBean.getCname()));
        descView.setText(topicBean.getRemark());
        visitText.setText(topicBean.getShow_num());
        praiseText.setText(topicBean.getPraise_num());

        // Three equal columns share the scaled width; for instance, 900 px gives 300 px columns,
        // and the same width is also passed to AttachGridAdapter.
        int columnWidth = DimenUtils.getScaledDimen(context, R.dimen.w_cut10, 1.5F) / 3;
        gridView.setColumnWidth(columnWidth);
        gridView.setAdapter(new AttachGridAdapter(context, topicBean.getAttach(), columnWidth));
        // The grid is disabled and non-clickable so it does not react to taps of its own.
        gridView.setClickable(false);
        gridView.setEnabled(false);

        // A new listener is set on each bind, so a recycled row always opens the topic it
        // currently shows.
        view.findViewById(R.id.root_group).setOnClickListener(new YeahTopicClickListener(this, topicBean));
        return view;
    }
}
