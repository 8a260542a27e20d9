/*
 * A list row inflated from XML that shows one circle and forwards follow clicks. onFinishInflate
 * looks up the children and hooks the button to this view. bind stores the circle and refreshes
 * the texts, and onClick passes the stored circle to the listener.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CircleBean;

/**
 * 圈子列表的一行: 名称、简介和关注按钮
 */
public class CircleListItemView extends LinearLayout implements View.OnClickListener {

    public interface OnFollowListener {
        void onFollow(CircleBean circle);
    }

    private TextView nameText;
    private TextView descText;
    private TextView followButton;
    private CircleBean circle;
    private OnFollowListener followListener;

    /**
     * Layout inflation calls this (Context, AttributeSet) constructor.
     */
    public CircleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameText = (TextView) findViewById(R.id.tv_circle_name);
        descText = (TextView) findViewById(R.id.tv_circle_desc);
        followButton = (TextView) findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this);
    }

    public void setOnFollowListener(OnFollowListener listener) {
        followListener = listener;
    }

    public void bind(CircleBean circle) {
        this.circle = circle;
        nameText.setText(circle.getFname());
        descText.setText(circle.getDescription());
        // "0" 为未关注
        boolean followed = !"0".equals(circle.getMyFollow());
        followButton.setSelected(followed);
        followButton.setText(followed ? R.string.circle_followed : R.string.circle_follow);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before bind, or while no listener is set, are ignored.
        if (followListener != null && circle != null) {
            followListener.onFollow(circle);
        }
    }
}
