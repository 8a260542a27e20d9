/*
 * Sale search screen wired by hand in onCreate. onCreate binds the views, attaches the edit box
 * listeners and two list adapters backed by keywords and rows, then calls resetSearch. doSearch
 * records the keyword, queues a GET request and at once calls showResults(null); the callback
 * later calls showResults with the returned list. showResults rebuilds sales and rows together, so
 * a result row position indexes the matching SaleDetailBean, and hasSearched picks which list is
 * visible.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.SaleDetailBean;
import cn.albevex.cityquan.bean.SaleListBean;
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
 * 搜索爆料: 未搜索时显示最近的关键词, 搜索后显示结果, 点结果打开详情
 */
public class SaleSearchActivity extends SwipeActivity {
    /** SearchHistory 中爆料搜索的分类 */
    static final String SEARCH_TYPE = "sale";

    /**
     * Set to true by doSearch. showResults reads it to choose between the history and result
     * lists. resetSearch does not clear it.
     */
    boolean hasSearched;
    CleanableEditText searchEdit;
    ListView historyList;
    ListView resultList;
    View noDataView;

    /**
     * Backing list of historyAdapter. It is changed in place, so the adapter shows the changes
     * after notifyDataSetChanged.
     */
    final ArrayList<String> keywords = new ArrayList<String>();
    ArrayAdapter<String> historyAdapter;
    /**
     * sales and rows are parallel lists: row i is built from sales.get(i). Both are cleared and
     * refilled only in showResults.
     */
    final List<SaleDetailBean> sales = new ArrayList<SaleDetailBean>();
    final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    SimpleAdapter resultAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SaleSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_search);
        searchEdit = (CleanableEditText) findViewById(R.id.sale_search_edit);
        historyList = (ListView) findViewById(R.id.sale_search_history);
        resultList = (ListView) findViewById(R.id.sale_search_result);
        noDataView = findViewById(R.id.sale_search_none);
        searchEdit.setOnEditorActionListener(new SaleSearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SaleSearchTextWatcher(this));
        // Each keyword is shown in the tv_name text view of item_search_history.
        historyAdapter = new ArrayAdapter<String>(this, R.layout.item_search_history, R.id.tv_name, keywords);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a history entry copies it into the box and searches, which saves it
                // again and switches to the result list.
                searchEdit.setText(keywords.get(position));
                doSearch();
            }
        });
        // The map keys "subject" and "price" are shown in tv_title and tv_name.
        resultAdapter = new SimpleAdapter(this, rows, R.layout.item_search_result,
                new String[]{"subject", "price"}, new int[]{R.id.tv_title, R.id.tv_name});
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes sales, which lines up with rows because showResults builds
                // rows from sales in order.
                startActivity(new Intent(SaleSearchActivity.this, SaleDetailActivity_.class)
                        .putExtra("tid", sales.get(position).getTid()));
            }
        });
        // Fills the history and applies the initial visibility, with hasSearched still false.
        resetSearch();
    }

    /** 空的搜索词不搜 */
    void doSearch() {
        String keyword = searchEdit.getText().toString().trim();
        // An empty or whitespace-only keyword only shows a toast. It records no history and leaves
        // hasSearched unchanged.
        if (keyword.length() == 0) {
            ToastUtil.show("请输入搜索内容");
            return;
        }
        hasSearched = true;
        // The keyword is saved before the request, so searches that fail are still in the history.
        SearchHistory.getInstance(this).saveKeyword(keyword, SEARCH_TYPE);
        KeyboardUtil.hideKeyboard(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        HttpRequest<SaleListBean> request = new HttpRequest<SaleListBean>(this,
                HttpParams.buildGetUrl(ApiUrls.getSaleSearchUrl(), params), SaleListBean.class,
                new BaseHttpCallback<SaleListBean>(this) {
                    @Override
                    protected void onSuccess(String url, SaleListBean data) {
                        super.onSuccess(url, data);
                        // A null response gives a null list, which empties the results and keeps
                        // noDataView hidden.
                        showResults(data == null ? null : data.getList());
                    }
                });
        HttpClient.getInstance(this).add(request, getRequestTag());
        // Clears the earlier results and shows the empty result list while the request is pending.
        showResults(null);
    }

    void showResults(List<SaleDetailBean> list) {
        sales.clear();
        rows.clear();
        // Rows are filled only after a search has been made, even when a list is passed in.
        if (list != null && hasSearched) {
            sales.addAll(list);
        }
        for (SaleDetailBean sale : sales) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("subject", sale.getSubject());
            row.put("price", sale.getPrice());
            rows.add(row);
        }
        resultAdapter.notifyDataSetChanged();
        // The no-data view needs a real list that is empty. For example, a response with [] shows
        // it, while the null from doSearch or from a null response keeps it hidden.
        noDataView.setVisibility(hasSearched && list != null && sales.isEmpty() ? View.VISIBLE : View.GONE);
        historyList.setVisibility(hasSearched ? View.GONE : View.VISIBLE);
        resultList.setVisibility(hasSearched ? View.VISIBLE : View.GONE);
    }

    /** 回到未搜索的状态: 清掉结果, 重新显示搜索历史 */
    void resetSearch() {
        keywords.clear();
        // The order of the keywords is whatever SearchHistory.getKeywords returns for this type.
        keywords.addAll(SearchHistory.getInstance(this).getKeywords(SEARCH_TYPE));
        historyAdapter.notifyDataSetChanged();
        showResults(null);
    }
}
