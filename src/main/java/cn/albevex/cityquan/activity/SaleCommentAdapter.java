/*
 * Draws one comment row for each SaleCommentBean in the list passed to BaseListAdapter, showing
 * the author and a message that names the person being replied to, if any.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.BaseListAdapter;
import cn.albevex.cityquan.bean.SaleCommentBean;
import cn.albevex.cityquan.util.StringUtil;

import java.util.ArrayList;

/**
 * 爆料评论列表
 */
class SaleCommentAdapter extends BaseListAdapter {

    SaleCommentAdapter(Context context, ArrayList<SaleCommentBean> comments) {
        super(context, comments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both of its text fields are set again below, so no
        // old text remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sale_comment, parent, false);
        // getItem is cast to SaleCommentBean, which matches the list type the constructor accepts.
        SaleCommentBean comment = (SaleCommentBean) getItem(position);
        ((TextView) view.findViewById(R.id.sale_comment_author)).setText(comment.getAuthor());
        String message = comment.getMessage();
        // 回复某人的评论前面带上"回复 xx："
        if (!StringUtil.isEmpty(comment.getReply_author())) {
            // For example, reply_author "A" with message "ok" shows as "回复 A：ok"; an empty
            // reply_author shows the message alone.
            message = "回复 " + comment.getReply_author() + "：" + message;
        }
        ((TextView) view.findViewById(R.id.sale_comment_message)).setText(message);
        return view;
    }
}
