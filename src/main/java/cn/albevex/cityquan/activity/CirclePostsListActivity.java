/*
 * Lists the posts of one circle: onCreate reads fid and title, wires back, the adapter and item
 * clicks, then calls loadPosts. Every load, the first or one from pull to refresh, replaces posts
 * entirely and updates the adapter and the empty view. Requests carry the page's tag, so
 * BaseActivity cancels them on destroy.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.CirclePostAdapter;
import cn.albevex.cityquan.bean.CirclePostBean;
import cn.albevex.cityquan.bean.CirclePostListBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.ErrorInfo;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个圈子的帖子列表, 点帖子打开详情
 */
public class CirclePostsListActivity extends SwipeActivity implements XListView.OnXListViewListener {

    String fid;
    XListView listView;
    /**
     * The same list object is handed to CirclePostAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<CirclePostBean> posts = new ArrayList<CirclePostBean>();
    CirclePostAdapter adapter;

    // 推送从广播里打开, 需要 NEW_TASK
    public static void start(Context context, String fid, String title) {
        Intent intent = new Intent(context, CirclePostsListActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_posts_list);
        fid = getIntent().getStringExtra("fid");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.lv_posts);
        adapter = new CirclePostAdapter(this, posts);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0..posts.size()-1 is ignored, so a click on a row without a
                // post opens nothing.
                if (position >= 0 && position < posts.size()) {
                    // Opens the post by its tid together with this circle's fid; the null argument
                    // is passed as it stands.
                    PostDetailActivity.start(CirclePostsListActivity.this, posts.get(position).getTid(), null, fid);
                }
            }
        });
        loadPosts();
    }

    void loadPosts() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fid", fid);
        UserSession us = UserSession.get(this);
        // uid and hash are sent only when a session exists; otherwise the request goes out with
        // fid alone.
        if (us != null) {
            params.put("uid", us.getUid());
            params.put("hash", us.getHash());
        }
        HttpRequest<CirclePostListBean> request = new HttpRequest<CirclePostListBean>(this, HttpParams.buildGetUrl(ApiUrls.getCirclePostsUrl(), params), CirclePostListBean.class, new BaseHttpCallback<CirclePostListBean>(this) {
            @Override
            public void onComplete(CirclePostListBean b) {
                listView.stopRefresh();
                // Cleared even when the body is null, so a bad response leaves an empty list and
                // shows tv_empty.
                posts.clear();
                if (b != null && b.getItems() != null) {
                    posts.addAll(b.getItems());
                }
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_empty).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // The refresh indicator is stopped before the base error handling; posts stay as
                // they were.
                listView.stopRefresh();
                super.onError(errorInfo);
            }
        });
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    @Override
    public void onRefresh(XListView xListView) {
        // A pull reloads the whole list from the start.
        loadPosts();
    }

    @Override
    public void onLoadMore(XListView xListView) {
    }
}
