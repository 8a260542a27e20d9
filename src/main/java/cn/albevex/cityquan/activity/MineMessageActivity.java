/*
 * Lists the signed-in user's private-message conversations and opens one on tap. Once the view
 * fields are bound, afterViews sets up a SimpleAdapter over string maps. Each onResume then sends
 * the list request with the session uid and hash. The callback hands the parsed list to
 * showConversations, which rebuilds two parallel lists: the beans used to look up a tapped row,
 * and the maps the adapter draws.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.MessageListBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：私信会话列表，点一个会话打开 MessageDetailActivity。
 * 红点推送打开时带 init_page(0/1/2)。
 */
public class MineMessageActivity extends SwipeActivity implements AdapterView.OnItemClickListener {
    int initPage;
    View backView;
    TextView titleText;
    ListView listView;
    View noDataView;

    /**
     * Kept in the same order as rows, so one adapter position indexes both lists. Both lists are
     * final and only cleared and refilled, so the adapter keeps the same backing list.
     */
    final List<MessageListBean.Conversation> conversations = new ArrayList<MessageListBean.Conversation>();
    final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    SimpleAdapter adapter;

    void afterViews() {
        titleText.setText(R.string.mine_message);
        // The name, message and time keys of each row map fill tv_name, tv_content and tv_time in
        // item_conversation, paired by array position.
        adapter = new SimpleAdapter(this, rows, R.layout.item_conversation,
                new String[]{"name", "message", "time"}, new int[]{R.id.tv_name, R.id.tv_content, R.id.tv_time});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Reloading on every resume refreshes the list after the user returns from a conversation.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    void onBackClick() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into conversations because rows was built from that list in
        // the same order.
        MessageListBean.Conversation c = conversations.get(position);
        MessageDetailActivity.start(this, c.getTouid(), c.getTousername());
    }

    void loadConversations() {
        UserSession us = UserSession.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        HttpRequest<MessageListBean> request = new HttpRequest<MessageListBean>(this,
                HttpParams.buildGetUrl(ApiUrls.getMessageListUrl(), params), MessageListBean.class,
                new BaseHttpCallback<MessageListBean>(this) {
                    @Override
                    protected void onSuccess(String url, MessageListBean data) {
                        super.onSuccess(url, data);
                        // A null body is passed on as null, so the screen still clears and shows
                        // the no-data view.
                        showConversations(data == null ? null : data.getList());
                    }
                });
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    void showConversations(List<MessageListBean.Conversation> list) {
        conversations.clear();
        rows.clear();
        if (list != null) {
            conversations.addAll(list);
        }
        for (MessageListBean.Conversation c : conversations) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", c.getTousername());
            row.put("message", c.getLastmessage());
            row.put("time", c.getTime());
            rows.add(row);
        }
        // Notify only after both lists are rebuilt. A null or empty list leaves both lists empty
        // and reveals the no-data view.
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
