/*
 * Post search screen whose views are bound by SearchActivity_, which then calls afterViews.
 * afterViews sets up the history and result adapters and shows the history. doSearch records the
 * keyword, queues a GET request and switches to the result list; the callback fills the results
 * through showResults. Visibility is handled in two places: showResults toggles only the no-data
 * view, while showState switches between the history layout and the result list based on
 * hasSearched.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.SearchResultBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.search.SearchHistory;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.KeyboardUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.view.CleanableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索帖子。未搜索时显示最近搜索的关键词(新的在前)，点关键词再搜一次；搜索后显示结果，点结果打开帖子。
 */
public class SearchActivity extends SwipeActivity {
    /** SearchHistory 中帖子搜索的分类 */
    static final String SEARCH_TYPE = "post";

    /**
     * Set to true by doSearch. showResults and showState read it. resetSearch does not clear it.
     */
    boolean hasSearched;
    View backView;
    CleanableEditText searchEdit;
    View historyLayout;
    ListView historyList;
    ListView resultList;
    View noDataView;

    final ArrayList<String> keywords = new ArrayList<String>();
    ArrayAdapter<String> historyAdapter;
    /**
     * posts and rows are parallel lists: row i is built from posts.get(i). Both are rebuilt only
     * in showResults.
     */
    final List<SearchResultBean.Post> posts = new ArrayList<SearchResultBean.Post>();
    final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    SimpleAdapter resultAdapter;

    public static void start(Context context) {
        // Launches SearchActivity_ rather than this class, because only the subclass binds the
        // views and calls afterViews.
        context.startActivity(new Intent(context, SearchActivity_.class));
    }

    /**
     * Runs after SearchActivity_ has bound historyList, resultList, searchEdit, historyLayout and
     * noDataView. All of them are used here or in resetSearch.
     */
    void afterViews() {
        historyAdapter = new ArrayAdapter<String>(this, R.layout.item_search_history, R.id.tv_name, keywords);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchEdit.setText(keywords.get(position));
                doSearch();
            }
        });
        // The map keys "subject" and "author" are shown in tv_title and tv_name.
        resultAdapter = new SimpleAdapter(this, rows, R.layout.item_search_result,
                new String[]{"subject", "author"}, new int[]{R.id.tv_title, R.id.tv_name});
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes posts, which matches rows because showResults builds rows
                // from posts in order.
                SearchResultBean.Post post = posts.get(position);
                PostDetailActivity.start(SearchActivity.this, post.getTid(), post.getFid(), 0);
            }
        });
        resetSearch();
    }

    void onBackClick() {
        finish();
    }

    void onSearchViewClick(View view) {
        // tv_search and tv_clear_history share this handler, so the view id chooses the action.
        // Any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.tv_clear_history:
                // Clears the stored keywords for posts only. resetSearch then reloads the now
                // empty list.
                SearchHistory.getInstance(this).clearKeywords(SEARCH_TYPE);
                resetSearch();
                break;
            default:
                break;
        }
    }

    /** 空的搜索词不搜 */
    void doSearch() {
        String keyword = searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            ToastUtil.show("请输入搜索内容");
            return;
        }
        hasSearched = true;
        SearchHistory.getInstance(this).saveKeyword(keyword, SEARCH_TYPE);
        KeyboardUtil.hideKeyboard(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        HttpRequest<SearchResultBean> request = new HttpRequest<SearchResultBean>(this,
                HttpParams.buildGetUrl(ApiUrls.getSearchUrl(), params), SearchResultBean.class,
                new BaseHttpCallback<SearchResultBean>(this) {
                    @Override
                    protected void onSuccess(String url, SearchResultBean data) {
                        super.onSuccess(url, data);
                        showResults(data == null ? null : data.getList());
                    }
                });
        HttpClient.getInstance(this).add(request, getRequestTag());
        // Only visibility is switched here. Earlier results stay listed until the callback calls
        // showResults.
        showState();
    }

    void showResults(List<SearchResultBean.Post> list) {
        posts.clear();
        rows.clear();
        // The list is ignored until a search has been made.
        if (list != null && hasSearched) {
            posts.addAll(list);
        }
        for (SearchResultBean.Post post : posts) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("subject", post.getSubject());
            row.put("author", post.getAuthor());
            rows.add(row);
        }
        resultAdapter.notifyDataSetChanged();
        // Shown whenever a search has been made and posts is empty, including after a null
        // response.
        noDataView.setVisibility(hasSearched && posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 回到未搜索的状态：清掉结果，重新显示搜索历史 */
    void resetSearch() {
        keywords.clear();
        keywords.addAll(SearchHistory.getInstance(this).getKeywords(SEARCH_TYPE));
        historyAdapter.notifyDataSetChanged();
        showResults(null);
        // showResults does not touch the history or result list visibility, so showState applies
        // it here.
        showState();
    }

    private void showState() {
        historyLayout.setVisibility(hasSearched ? View.GONE : View.VISIBLE);
        resultList.setVisibility(hasSearched ? View.VISIBLE : View.GONE);
    }
}
