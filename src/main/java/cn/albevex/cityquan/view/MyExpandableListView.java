/*
 * An ExpandableListView with one TextView header that serves both refresh and load-more.
 * dispatchTouchEvent sees every gesture before the list does: a downward drag that starts with the
 * first row visible and ends more than 80dp lower calls onRefresh. A click on the header calls
 * onLoadMore. The refreshing and loading flags keep the two from overlapping and block repeats
 * until the owner calls stopRefresh or stopLoadMore. Those clear the flag and reset the header
 * text.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 可刷新的分组列表：在顶部下拉松手刷新，点顶部的"查看更早的消息"加载更多。
 * 头部占列表的第 0 行。
 */
public class MyExpandableListView extends ExpandableListView implements View.OnClickListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private TextView headerView;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no pull is being tracked.
     */
    private float downY = -1;

    public MyExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The header layout is inflated with no parent, so addHeaderView provides its layout
        // params. Its root must be a TextView or the cast fails.
        headerView = (TextView) inflate(context, R.layout.view_list_header, null);
        headerView.setOnClickListener(this);
        addHeaderView(headerView);
        // Removes the default expand arrow beside each group.
        setGroupIndicator(null);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setText(R.string.list_load_more);
    }

    public void stopLoadMore() {
        loading = false;
        headerView.setText(R.string.list_load_more);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while either operation runs, so repeated taps don't start more loads.
        if (loadMoreListener != null && !loading && !refreshing) {
            loading = true;
            headerView.setText(R.string.list_loading);
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only when row 0, the header, is the first visible row.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部下拉超过 80dp 松手才刷新
                float pull = ev.getY() - downY;
                // For example, at density 2 the threshold is 160px, so a drag from y 100 to 300
                // pulls 200px and refreshes. The same drag started lower in the list left downY at
                // -1 and does nothing.
                if (downY >= 0 && pull > 80 * getResources().getDisplayMetrics().density
                        && refreshListener != null && !refreshing && !loading) {
                    refreshing = true;
                    headerView.setText(R.string.list_refreshing);
                    refreshListener.onRefresh();
                }
                // Reset after every release, so a later gesture that starts off the top cannot
                // reuse an old start point.
                downY = -1;
                break;
            default:
                break;
        }
        // This method never consumes the event, so the list still scrolls and its items still get
        // taps.
        return super.dispatchTouchEvent(ev);
    }
}
