/*
 * Lists circles grouped by tab: tab_list holds tabs fetched from the server, and lv_circle_list
 * holds the circles of currentTab. loadData wires both lists and fetches tabs when none are held.
 * The tab reply marks the first tab current and loads its circles; tapping another tab moves the
 * isCurrent flag and reloads. Circle replies go to CircleListCallback and follow toggles to
 * FollowCircleCallback. A CircleEvent of type 11 sets needRefresh, and the next onResume reloads
 * circles. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.cityquan.adapter.CircleAdapter;
import cn.albevex.cityquan.adapter.TabAdapter;
import cn.albevex.cityquan.adapteritem.CircleListItemView;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.bean.CircleCommonBean;
import cn.albevex.cityquan.bean.CircleTabBean;
import cn.albevex.cityquan.bean.CircleTabListBean;
import cn.albevex.cityquan.common.BannerNavigator;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.ErrorInfo;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ActionLogger;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ListViewUtils;
import cn.albevex.cityquan.util.NetworkInfoUtil;
import cn.albevex.cityquan.util.RefreshResultPopup;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.widget.RefreshListener;
import cn.albevex.cityquan.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows circle tabs in tab_list and, in lv_circle_list, the circles of the selected tab (currentTab).
 */
public class CircleAllActivity extends SwipeActivity implements CircleListItemView.OnFollowListener, XListView.OnXListViewListener {
    ListView tab_list;
    XListView lv_circle_list;
    View loading, view_nodata;
    List<CircleTabBean> tabs;
    TabAdapter tabAdapter;

    ArrayList<CircleBean> circles;
    CircleAdapter circleAdapter;

    int selectedIndex;
    CircleTabBean currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onEvent(CircleEvent) receives posts only between this call and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        tabs = new ArrayList<CircleTabBean>();
        circles = new ArrayList<CircleBean>();
        // tabs is later cleared and refilled in place, so the adapter built on it here only needs
        // notifyDataSetChanged to redraw.
        tabAdapter = new TabAdapter(this, tabs);
        circleAdapter = new CircleAdapter(this, circles);
        swipeEnabled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshPopup may be null, so it is checked before dismissing.
        if (refreshPopup != null) {
            refreshPopup.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    // 收到刷新事件后，在 onResume 中重新加载
    public boolean needRefresh = false;

    @SuppressWarnings("unused")
    public void onEvent(CircleEvent event) {
        // Only type 11 has an effect, and it only sets the flag; the reload itself happens in
        // refreshIfNeeded on the next onResume.
        switch (event.type) {
            case 11:
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    public void loadData() {
        setupTabList();
        setupCircleList();
        // Tabs are requested only when none are held, so a later loadData call just rewires the
        // two lists.
        if (tabs.size() == 0) {
            loadTabs();
        }
    }

    private void setupTabList() {
        tab_list.setAdapter(tabAdapter);

        tab_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loop clears the flag on the tab now marked current. If that is the tapped
                // tab, the click is ignored and nothing reloads. Example: tabs A (current) and B;
                // tapping B clears A, marks B, redraws and loads B's circles.
                if (position >= 0 && position < tabs.size()) {
                    for (int i = 0; i < tabs.size(); i++) {
                        CircleTabBean tab = tabs.get(i);
                        if (tab.getIsCurrent() == true) {
                            if (position == i)
                                return;
                            tab.setIsCurrent(false);
                            break;
                        }
                    }
                    // currentTab is the selected tab. loadCircles sends its fup.
                    currentTab = tabs.get(position);
                    currentTab.setIsCurrent(true);
                    tabAdapter.notifyDataSetChanged();
                    loadCircles();
                }
            }
        });
    }

    @Override
    public void onScrollToTop() {
        ListViewUtils.scrollToTop(lv_circle_list);
    }

    private void setupCircleList() {
        // Load-more is disabled and onLoadMore is empty, so the list shows only what one request
        // returns.
        lv_circle_list.setAdapter(circleAdapter);
        circleAdapter.notifyDataSetChanged();
        lv_circle_list.setPullLoadEnable(false);
        lv_circle_list.setXListViewListener(this);
        lv_circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside circles are ignored. A valid tap opens CircleDetailActivity_
                // with the circle's fid, name and follow flag, plus the fixed label 全部圈子.
                if (position >= 0 && position < circles.size()) {
                    CircleBean circle = circles.get(position);
                    CircleDetailActivity_.start(CircleAllActivity.this, circle.getFid(), "全部圈子", circle.getFname(), circle.getIsFollow());
                }
            }
        });
        lv_circle_list.setRefreshListener(new RefreshListener() {
            @Override
            protected void onRefresh() {
                if (currentTab != null) {
                    // Pull-to-refresh resets the tab's page to 1 before reloading. With no
                    // currentTab, loadCircles returns without sending a request.
                    currentTab.setCurrentPage(1);
                }
                loadCircles();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    private void refreshIfNeeded() {
        // The flag is cleared before loading, so one event causes exactly one reload.
        if (needRefresh) {
            needRefresh = false;
            lv_circle_list.startRefresh();
            loadCircles();
        }
    }

    public void iv_back() {
        finish();
    }

    public void tv_finish() {
        finish();
    }

    public void view_nodata() {
        // Tapping the empty-state view hides it and retries the tab request.
        view_nodata.setVisibility(View.GONE);
        loadTabs();
    }

    @Override
    public void onRefresh(XListView xListView) {
        loadCircles();
    }

    @Override
    public void onLoadMore(XListView xListView) {

    }

    // 关注
    @Override
    public void onFollow(CircleBean circle) {
        // Rapid taps are dropped by isFastClick. indexOf matches through CircleBean.equals, and
        // only a circle still in the list is followed.
        if (!BannerNavigator.isFastClick(this)) {
            int i = circles.indexOf(circle);
            if (i >= 0) {
                ActionLogger.logFollow();
                followCircle(circles.get(i));
            }
        }
    }

    RefreshResultPopup refreshPopup;

    private void loadTabs() {
        loading.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        // The tab request URL is built from an empty parameter map.
        HttpRequest<CircleTabListBean> request = new HttpRequest<CircleTabListBean>(this, HttpParams.buildGetUrl(ApiUrls.getCircleTabsUrl(), params), CircleTabListBean.class, new BaseHttpCallback<CircleTabListBean>(this) {
            @Override
            public void onComplete(CircleTabListBean b) {
                loading.setVisibility(View.GONE);
                if (b != null) {
                    // A null reply and an empty or null item list both show the same empty-state
                    // message through noData.
                    if (b.getItems() != null && b.getItems().size() > 0) {
                        tabs.clear();
                        // The first tab becomes currentTab, and its circles are loaded at
                        // once.
                        b.getItems().get(0).setIsCurrent(true);
                        tabs.addAll(b.getItems());
                        tabAdapter.notifyDataSetChanged();
                        currentTab = b.getItems().get(0);
                        loadCircles();
                    } else {
                        CircleAllActivity.this.noData("获取数据异常!请重试", view_nodata);
                    }
                } else {
                    CircleAllActivity.this.noData("获取数据异常!请重试", view_nodata);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // The error is toasted only when the network is connected and a message exists.
                // The empty-state view is shown either way, carrying that message.
                if (NetworkInfoUtil.isNetworkConnected(CircleAllActivity.this)
                        && StringUtil.isEmpty(errorInfo.getErrorMsg()) == false) {
                    ToastUtil.show(errorInfo.getErrorMsg());
                }
                loading.setVisibility(View.GONE);
                CircleAllActivity.this.noData(errorInfo.getErrorMsg(), view_nodata);
            }
        });
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    final void loadCircles() {
        if (currentTab != null) {
            // The full loading view appears only while no circles are shown; a reload keeps the
            // current list visible.
            if (circles.size() == 0) {
                loading.setVisibility(View.VISIBLE);
            }
            UserSession us = UserSession.getInstance(this);
            if (us != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", us.getUid());
                params.put("hash", us.getHash());
                // currentTab's fup selects which circles are returned; uid and hash come from the
                // user session.
                params.put("fup", currentTab.getFup());
                HttpRequest<CircleCommonBean> request = new HttpRequest<CircleCommonBean>(this, HttpParams.buildGetUrl(ApiUrls.getCircleListUrl(), params), CircleCommonBean.class, new CircleListCallback(this, this, us));
                HttpClient.getInstance(this).add(request, getRequestTag());
            }
        }
    }

    // 关注或取消关注
    private void followCircle(CircleBean circle) {
        mLoadDialog.show();
        String url;
        UserSession us = UserSession.getInstance(this);
        if (us != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", us.getUid());
            params.put("hash", us.getHash());
            params.put("fid", circle.getFid());
            // A myFollow of "0" selects the follow URL. Any other value, null included, selects
            // the unfollow URL.
            if ("0".equals(circle.getMyFollow())) {
                url = ApiUrls.getFollowCircleUrl();
            } else {
                url = ApiUrls.getUnfollowCircleUrl();
            }
            // The parameters are encoded into the URL and also passed to the request as its
            // parameter map.
            url = HttpParams.buildGetUrl(url, params);
            HttpRequest<BaseBean> request = new HttpRequest<BaseBean>(this, url, params, BaseBean.class, new FollowCircleCallback(this, this, circle));
            HttpClient.getInstance(this).add(request, getRequestTag());
        }
    }
}
