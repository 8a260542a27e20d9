package cn.albevex.cityquan.widget;

/**
 * 下拉刷新回调. 设置后, 下拉刷新只通知它, 不再通知 OnXListViewListener.onRefresh
 */
public abstract class RefreshListener {
    protected abstract void onRefresh();
}
