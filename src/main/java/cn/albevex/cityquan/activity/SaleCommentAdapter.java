package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.SaleCommentBean;
import cn.albevex.cityquan.util.StringUtil;

import java.util.List;

/**
 * 爆料评论列表
 */
class SaleCommentAdapter extends BaseAdapter {
    final Activity activity;
    final List<SaleCommentBean> comments;

    SaleCommentAdapter(Activity activity, List<SaleCommentBean> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_sale_comment, parent, false);
        SaleCommentBean comment = comments.get(position);
        ((TextView) view.findViewById(R.id.sale_comment_author)).setText(comment.getAuthor());
        String message = comment.getMessage();
        // 回复某人的评论前面带上"回复 xx："
        if (!StringUtil.isEmpty(comment.getReply_author())) {
            message = "回复 " + comment.getReply_author() + "：" + message;
        }
        ((TextView) view.findViewById(R.id.sale_comment_message)).setText(message);
        return view;
    }
}
