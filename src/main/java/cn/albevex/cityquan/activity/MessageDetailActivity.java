/*
 * Shows the private message conversation with the user in touid. The adapter reads the shared
 * groups list, which the load callbacks fill, while page, loadMore and lastPmid decide which page
 * loadMessages asks for. Page loads are tagged with listView, so they can be cancelled together
 * when the item menu opens or the screen is destroyed. Sending reloads page 1 once the server
 * accepts the message. Deleting hands the group and row indices to its callback.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.MessageDetailAdapter;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.DeleteMsgBean;
import cn.albevex.cityquan.bean.MessageDetailBean;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.DialogUtil;
import cn.albevex.cityquan.util.KeyboardUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 和一个用户的私信会话：按日期分组显示，下拉刷新，查看更早的消息，发送，长按复制或删除
 */
public class MessageDetailActivity extends SwipeActivity implements View.OnClickListener {
    MyExpandableListView listView;
    View inputLayout;
    EditText inputEdit;
    private View replyView;

    /**
     * Final and passed to the adapter by reference, so changes to it must go through this same
     * list instance.
     */
    final List<MessageDetailBean.MessageBlock> groups = new ArrayList<MessageDetailBean.MessageBlock>();
    MessageDetailAdapter adapter;
    /**
     * When true, the request asks for older messages and may carry lastpmid; sending resets it to
     * false.
     */
    boolean loadMore;
    int page = 1;
    String lastPmid;
    LoadingDialog progressDialog;
    /**
     * At most one popup is kept; dismissMenu closes it and sets the field to null.
     */
    PopupWindow menu;
    String touid;

    /**
     * Starts this class directly with the touid and name extras that onCreate reads.
     */
    public static void start(Context context, String touid, String name) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("touid", touid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        touid = getIntent().getStringExtra("touid");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        replyView = findViewById(R.id.tv_reply);
        replyView.setOnClickListener(this);
        inputLayout = findViewById(R.id.ll_input);
        inputEdit = (EditText) findViewById(R.id.et_input);
        // progressDialog is the base class's mLoadDialog under another name, so both refer to the
        // same dialog.
        progressDialog = mLoadDialog;

        listView = (MyExpandableListView) findViewById(R.id.lv_message);
        // The current uid is read once here; the adapter keeps it for the life of the screen.
        adapter = new MessageDetailAdapter(this, groups, UserSession.getInstance(this).getUid());
        // The cast picks the ExpandableListAdapter overload of setAdapter.
        listView.setAdapter((ExpandableListAdapter) adapter);
        listView.setOnRefreshListener(new MessageRefreshListener(this));
        listView.setOnLoadMoreListener(new MessageLoadMoreListener(this));
        listView.setOnTouchListener(new MessageDetailTouchListener(this));
        listView.setOnGroupClickListener(new MessageGroupClickListener(this));
        listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
        // The first load uses page 1 with loadMore false, so no lastpmid is sent.
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_reply:
                showInputLayout(true);
                break;
            case R.id.btn_send:
                DialogUtil.getInstance().execute(this, new MessageInputListener(this));
                break;
            default:
                break;
        }
    }

    /** 第 page 页；加载更早的消息时带上已加载的最早一条 lastPmid */
    void loadMessages() {
        UserSession us = UserSession.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        params.put("touid", touid);
        params.put("page", String.valueOf(page));
        // A refresh leaves lastpmid out even if one was stored, so only load-more requests carry
        // it.
        if (loadMore && lastPmid != null) {
            params.put("lastpmid", lastPmid);
        }
        HttpRequest<MessageDetailBean> request = new HttpRequest<MessageDetailBean>(this,
                HttpParams.buildGetUrl(ApiUrls.getMessageDetailUrl(), params), MessageDetailBean.class,
                new MessageDetailCallback(this, this));
        // Tagging with listView, not getRequestTag, is what lets showItemMenu and onDestroy cancel
        // only page loads.
        HttpClient.getInstance(this).add(request, listView);
    }

    /** 组头的点击被吃掉了，所以所有组都要展开 */
    void onMessagesLoaded() {
        // New groups start collapsed in an ExpandableListView, so this must run after every change
        // to groups.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    boolean isSoftInputShown() {
        View root = getWindow().getDecorView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // The keyboard counts as shown when more than 100 dp of the window is hidden. For example,
        // at density 2.0 the limit is 200 px; a decor height of 1920 with visible bottom 1200
        // gives 720, so it returns true.
        return root.getHeight() - r.bottom > 100 * getResources().getDisplayMetrics().density;
    }

    void showInputLayout(boolean show) {
        // The input bar and the reply button are always shown one at a time.
        inputLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        replyView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            KeyboardUtil.showSoftInput(inputEdit);
            // 输入框弹出后把最后一条消息放到列表底部
            View last = listView.getChildAt(listView.getChildCount() - 1);
            // There may be no visible row yet, and then no scroll is scheduled.
            if (last != null) {
                // The last row's height and the adapter's item total are captured now, and the
                // runnable runs 200 ms later.
                listView.postDelayed(new MessageScrollRunnable(this, last.getHeight(), adapter.getItemTotal()), 200);
            }
        }
    }

    boolean isInputValid() {
        // The text is trimmed first, so input of only spaces is rejected with the toast.
        if (inputEdit.getText().toString().trim().length() == 0) {
            ToastUtil.show("请输入内容");
            return false;
        }
        return true;
    }

    /** 服务器保存后重新加载第一页，新消息显示在最后 */
    void sendMessage(String content, final boolean clearInput) {
        UserSession us = UserSession.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        params.put("touid", touid);
        params.put("message", content);
        // The dialog is shown before the request and dismissed in the callback's onFinish.
        progressDialog.show();
        String url = HttpParams.buildGetUrl(ApiUrls.getSendMessageUrl(), params);
        // The parameters go both into the URL and into the request as params.
        HttpRequest<BaseBean> request = new HttpRequest<BaseBean>(this, url, params, BaseBean.class,
                new BaseHttpCallback<BaseBean>(this) {
                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    protected void onSuccess(String url, BaseBean bean) {
                        super.onSuccess(url, bean);
                        // When clearInput is false, the text in the input box is kept after
                        // sending.
                        if (clearInput) {
                            inputEdit.setText("");
                        }
                        // Paging is reset so the reload fetches the newest page without lastpmid,
                        // which shows the sent message.
                        loadMore = false;
                        page = 1;
                        loadMessages();
                    }
                });
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    /** 复制显示出来的纯文本 */
    String getCopyText(String message) {
        // fromHtml drops tags and decodes entities, so "a&amp;b<br>" copies as "a&b" followed by a
        // newline.
        return Html.fromHtml(message).toString();
    }

    void dismissMenu() {
        // With no menu open this does nothing, and clearing the field keeps a later call from
        // dismissing twice.
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
    }

    static void showItemMenu(MessageDetailActivity activity, View anchor, MessageDetailBean.MessageDetailBeanItem item,
                             int groupIndex, int childIndex) {
        // Closes any open menu first, so at most one is ever showing.
        activity.dismissMenu();
        // 菜单记下的是组和行的下标：在删除之前不能再让加载中的一页改动 groups
        HttpClient.getInstance(activity).cancel(activity.listView);
        // The page load in progress was just cancelled, so the pull indicators are stopped here.
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        // Inflated without a parent, so the layout's root parameters are not applied; the popup's
        // size comes from the WRAP_CONTENT values below.
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_message_menu, null);
        content.findViewById(R.id.tv_copy).setOnClickListener(new MessageCopyClickListener(activity, item));
        content.findViewById(R.id.tv_delete).setOnClickListener(
                new MessageDeleteClickListener(activity, groupIndex, childIndex));
        // The popup is focusable, so it takes key events such as back while it is open.
        activity.menu = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activity.menu.showAsDropDown(anchor);
    }

    /**
     * The indices refer to groups as it was when the menu opened; they are handed to
     * DeleteMessageCallback along with the request for this pmid.
     */
    void deleteMessage(MessageDetailBean.MessageDetailBeanItem item, int groupIndex, int childIndex) {
        UserSession us = UserSession.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        params.put("pmid", item.getPmid());
        progressDialog.show();
        String url = HttpParams.buildGetUrl(ApiUrls.getDeleteMessageUrl(), params);
        HttpRequest<DeleteMsgBean> request = new HttpRequest<DeleteMsgBean>(this, url, params, DeleteMsgBean.class,
                new DeleteMessageCallback(this, this, groupIndex, childIndex));
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    @Override
    public void onDestroy() {
        // A popup still showing when the activity is destroyed would leak its window.
        dismissMenu();
        // Pending page loads are cancelled so their callbacks do not touch the list after the
        // screen is gone.
        HttpClient.getInstance(this).cancel(listView);
        super.onDestroy();
    }
}
