/*
 * ListView that starts a refresh when the user drags down from the top and loads more through a
 * clickable footer. A press is recorded only when the first row is visible; a release more than
 * pullDistance below it calls pullRefresh, which notifies one listener, refreshListener before
 * xListener. updateFooter derives the footer from pullLoadEnable, noMore and loadingMore. Callers
 * must call stopRefresh and stopLoadMore when their work ends, because otherwise no further pull
 * or load-more starts.
 */
package cn.albevex.cityquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 下拉刷新、点击底部加载更多的 ListView. 没有头部视图, 所以条目位置就是数据下标; 底部是一行文字.
 */
public class XListView extends ListView {

    public interface OnXListViewListener {
        void onRefresh(XListView listView);

        void onLoadMore(XListView listView);
    }

    private OnXListViewListener xListener;
    private RefreshListener refreshListener;
    private TextView footer;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pullLoadEnable;
    private boolean noMore;
    /**
     * -1 means no press began at the top, so the next release cannot refresh.
     */
    private float downY = -1;
    private float pullDistance;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // This is 48dp in pixels; on a density-2 screen it is 96 px.
        pullDistance = 48 * context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Adding the footer makes ListView wrap any adapter set later in a HeaderViewListAdapter.
        // The footer is not selectable and starts hidden.
        addFooterView(footer, null, false);
        setPullLoadEnable(false);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        xListener = listener;
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Forgets any load in progress. Enabling also clears the no-more state, so the footer
        // offers loading again.
        loadingMore = false;
        if (enable) {
            noMore = false;
        }
        updateFooter();
    }

    public void setNoMoreView(boolean show) {
        noMore = show;
        if (show) {
            // No-more turns loading off, so the footer shows its final text but cannot be clicked.
            pullLoadEnable = false;
        }
        loadingMore = false;
        updateFooter();
    }

    private void updateFooter() {
        // Example: with noMore true the footer shows the no-more text and cannot be clicked. With
        // all three flags false it is hidden.
        footer.setVisibility(pullLoadEnable || noMore ? VISIBLE : GONE);
        footer.setText(noMore ? R.string.xlistview_no_more : loadingMore ? R.string.xlistview_loading : R.string.xlistview_more);
        footer.setClickable(pullLoadEnable);
    }

    /**
     * 只进入刷新状态, 不通知监听者
     */
    public void startRefresh() {
        refreshing = true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    // 下拉: 进入刷新状态, 只通知一个监听者
    void pullRefresh() {
        // Pulls are ignored until stopRefresh ends the running refresh.
        if (refreshing) {
            return;
        }
        startRefresh();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        } else if (xListener != null) {
            xListener.onRefresh(this);
        }
    }

    void startLoadMore() {
        // Needs a listener and no refresh or load under way. The loading text is set before the
        // callback runs.
        if (pullLoadEnable && !loadingMore && !refreshing && xListener != null) {
            loadingMore = true;
            updateFooter();
            xListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部下拉超过 48dp 才刷新
                if (downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - downY > pullDistance) {
                    pullRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
