/*
 * Shows one sale post as a detail header on top of an XListView, with comments paged below it.
 * initViews wires the list and the input box, then calls loadDetail. updateDetailViews builds a
 * new header from saleDetail, resets the comment cursor to "0" and starts loadComments.
 * Pull-to-refresh reloads the detail, and load-more fetches the next comment page by lastPid.
 * Votes, collect and comments carry the session uid and hash, both in the built URL and as request
 * params; each has its own callback class. A new comment restarts the comments at the first page.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.LocationBean;
import cn.albevex.cityquan.bean.SaleCommentBean;
import cn.albevex.cityquan.bean.SaleCommentListBean;
import cn.albevex.cityquan.bean.SaleDetailBean;
import cn.albevex.cityquan.bean.SaleReplyBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.widget.XListView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 爆料详情: 详情做列表头部, 下面是评论
 */
public class SaleDetailActivity extends SwipeActivity implements XListView.OnXListViewListener {

    /**
     * Request code for SaleReplyActivity, used both by a tapped comment and by the write-comment
     * action; onActivityResult reloads comments on RESULT_OK for it.
     */
    static final int REQUEST_REPLY = 201;

    String saleId;
    String jumpPid;//要跳到的回复
    String lastPid = "0";//评论游标, "0" 为第一页
    SaleDetailBean saleDetail;
    /**
     * This list backs commentAdapter directly, so its order is the order of the rows below the
     * header.
     */
    ArrayList<SaleCommentBean> commentList = new ArrayList<SaleCommentBean>();
    SaleCommentAdapter commentAdapter;
    XListView listView;
    View emptyView;
    View loadingView;
    TextView collectButton;
    EditText commentInput;
    SaleInputHelper inputHelper;
    // 头部
    View headerView;
    View likeIcon;
    View dislikeIcon;
    TextView praiseText;
    TextView unpraiseText;
    View locationView;
    View sourceView;
    TextView shopToggleButton;
    ViewGroup shopLayout;

    /**
     * Must run after the view fields are set, because it uses commentInput and listView and ends
     * by starting the first load.
     */
    void initViews() {
        inputHelper = new SaleInputHelper(commentInput);
        commentInput.setOnFocusChangeListener(new SaleFocusChangeListener(this));
        commentAdapter = new SaleCommentAdapter(this, commentList);
        listView.setAdapter(commentAdapter);
        listView.setXListViewListener(this);
        // 点一条评论回复它
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the header rows, so their number is subtracted. For
                // example, with one header, position 3 is comment index 2. A tap on the header
                // gives a negative index and is ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < commentList.size()) {
                    SaleReplyActivity.open(SaleDetailActivity.this, saleId, commentList.get(index).getPid(), REQUEST_REPLY);
                }
            }
        });
        loadDetail();
    }

    void loadDetail() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", saleId);
        params.put("uid", UserSession.getInstance(this).getUid());
        HttpRequest<SaleDetailBean> request = new HttpRequest<SaleDetailBean>(this,
                HttpParams.buildGetUrl(ApiUrls.getSaleDetailUrl(), params), SaleDetailBean.class,
                new SaleDetailResultCallback(this, this));
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    void loadComments() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", saleId);
        params.put("lastPid", lastPid);
        HttpRequest<SaleCommentListBean> request = new HttpRequest<SaleCommentListBean>(this,
                HttpParams.buildGetUrl(ApiUrls.getSaleCommentsUrl(), params), SaleCommentListBean.class,
                new SaleCommentsResultCallback(this, this) {
                    // The anonymous subclass adds only this override; results still go through
                    // SaleCommentsResultCallback.
                    @Override
                    public void onFinish() {
                        // 失败时底部也要能再点
                        listView.stopLoadMore();
                        super.onFinish();
                    }
                });
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    @Override
    public void onRefresh(XListView xListView) {
        // Pull-to-refresh fetches the whole detail again, not only the comments.
        loadDetail();
    }

    @Override
    public void onLoadMore(XListView xListView) {
        loadComments();
    }

    /**
     * 换详情前拿掉旧的头部
     */
    void releaseListView(XListView xListView) {
        // The null check makes this a no-op before the first header exists or on a second call.
        // Clearing the field keeps the same header from being removed again.
        if (headerView != null) {
            xListView.removeHeaderView(headerView);
            headerView = null;
        }
    }

    void updateDetailViews() {
        // With no detail, only the empty view is shown, and any earlier header and comments are
        // left as they are.
        if (saleDetail == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Inflated with the list as parent but not attached, so its layout params suit the list;
        // addHeaderView attaches it further down.
        headerView = getLayoutInflater().inflate(R.layout.header_sale_detail, listView, false);
        setText(R.id.sale_detail_subject, saleDetail.getSubject());
        setText(R.id.sale_detail_price, saleDetail.getPrice());
        setText(R.id.sale_detail_date, saleDetail.getStart_time() + " ~ " + saleDetail.getEnd_time());
        setText(R.id.sale_detail_message, saleDetail.getMessage());
        setText(R.id.sale_detail_category, saleDetail.getCname()).setOnClickListener(new SaleCategoryClickListener(this));
        setText(R.id.sale_detail_author, saleDetail.getAuthor()).setOnClickListener(new SaleAuthorClickListener(this));
        sourceView = headerView.findViewById(R.id.sale_detail_source);
        sourceView.setOnClickListener(new SaleSourceClickListener(this));
        likeIcon = headerView.findViewById(R.id.sale_detail_like_icon);
        dislikeIcon = headerView.findViewById(R.id.sale_detail_dislike_icon);
        praiseText = (TextView) headerView.findViewById(R.id.sale_detail_praise);
        unpraiseText = (TextView) headerView.findViewById(R.id.sale_detail_unpraise);
        headerView.findViewById(R.id.sale_detail_like).setOnClickListener(new SaleLikeClickListener(this));
        headerView.findViewById(R.id.sale_detail_dislike).setOnClickListener(new SaleDislikeClickListener(this));
        // 地址和地图
        LocationBean location = saleDetail.getLocation();
        // A missing location shows an empty address. The bean, which may be null, is stored on the
        // view's tag.
        locationView = setText(R.id.sale_detail_location, location == null ? "" : location.getAddress());
        locationView.setTag(location);
        locationView.setOnClickListener(new SaleMapClickListener(this));
        // 其他店址, 先收起
        shopToggleButton = (TextView) headerView.findViewById(R.id.sale_detail_shop_toggle);
        shopLayout = (ViewGroup) headerView.findViewById(R.id.sale_detail_shops);
        List<LocationBean> shops = saleDetail.getShops();
        // With no other shops, the toggle is hidden and no rows are added; otherwise each row gets
        // a listener bound to its own shop.
        if (shops == null || shops.isEmpty()) {
            shopToggleButton.setVisibility(View.GONE);
        } else {
            shopToggleButton.setOnClickListener(new SaleShopToggleClickListener(this));
            for (LocationBean shop : shops) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_sale_shop, shopLayout, false);
                row.setText(shop.getAddress());
                row.setOnClickListener(new SaleLocationClickListener(this, shop));
                shopLayout.addView(row);
            }
        }
        bindImages(saleDetail.getImages());
        // Added as not selectable, so tapping the header fires no item click; onItemClick also
        // guards against negative indexes.
        listView.addHeaderView(headerView, null, false);
        // The praise and collect views are refreshed only now, after the header fields are bound.
        refreshPraiseView();
        refreshCollectView();
        // A new detail restarts the comments from the first page.
        lastPid = "0";
        loadComments();
    }

    /**
     * Looks up the view inside headerView, so it works only after the header has been inflated.
     */
    private TextView setText(int id, String text) {
        TextView view = (TextView) headerView.findViewById(id);
        view.setText(text);
        return view;
    }

    private void bindImages(final List<String> images) {
        ViewPager pager = (ViewPager) headerView.findViewById(R.id.sale_detail_pager);
        // With no images, the pager is hidden and gets neither an adapter nor a page listener.
        if (images == null || images.isEmpty()) {
            pager.setVisibility(View.GONE);
            return;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the NetworkImageView itself, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new page view is made each time and loaded through the shared ImageLoader;
                // destroyItem removes it again.
                NetworkImageView image = new NetworkImageView(SaleDetailActivity.this);
                image.setImageUrl(images.get(position), HttpClient.getInstance(SaleDetailActivity.this).getImageLoader());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 只有一张时没有切换可记
        pager.setOnPageChangeListener(images.size() > 1 ? new SalePageChangeListener(this) : new SalePageSelectedAdapter(this));
    }

    /**
     * Searches only the comments already loaded. If pid is not among them, the list does not move.
     * pid must be non-null.
     */
    void scrollToReply(String pid) {
        for (int i = 0; i < commentList.size(); i++) {
            if (pid.equals(commentList.get(i).getPid())) {
                // Header rows come first, so the comment index is shifted by their count.
                listView.setSelection(i + listView.getHeaderViewsCount());
                return;
            }
        }
    }

    void refreshCollectView() {
        // Before any detail has loaded, the button shows the uncollected state.
        boolean collected = saleDetail != null && "1".equals(saleDetail.getIs_collect());
        collectButton.setSelected(collected);
        collectButton.setText(collected ? "已收藏" : "收藏");
    }

    void refreshPraiseView() {
        praiseText.setText(String.valueOf(saleDetail.getPraise()));
        unpraiseText.setText(String.valueOf(saleDetail.getUnpraise()));
    }

    /**
     * type "1" 赞, "0" 踩
     */
    void sendVote(String type) {
        UserSession us = UserSession.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        params.put("tid", saleId);
        params.put("type", type);
        // SalePraiseResultCallback receives the same type string that was sent.
        String url = HttpParams.buildGetUrl(ApiUrls.getSalePraiseUrl(), params);
        HttpRequest<BaseBean> request = new HttpRequest<BaseBean>(this, url, params,
                BaseBean.class, new SalePraiseResultCallback(this, this, type));
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    public void onCollectClicked() {
        if (saleDetail == null) {
            return;
        }
        // is_collect "1" selects the uncollect URL and any other value selects the collect URL.
        // The callback is told which state the request started from.
        boolean collected = "1".equals(saleDetail.getIs_collect());
        UserSession us = UserSession.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        params.put("tid", saleId);
        String url = HttpParams.buildGetUrl(collected ? ApiUrls.getSaleUncollectUrl() : ApiUrls.getSaleCollectUrl(), params);
        HttpRequest<BaseBean> request = new HttpRequest<BaseBean>(this, url, params,
                BaseBean.class, new SaleCollectResultCallback(this, this, collected));
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    /**
     * 写评论: 打开回复页
     */
    public void onCommentClicked() {
        // A null pid opens a reply to the post itself rather than to a comment.
        SaleReplyActivity.open(this, saleId, null, REQUEST_REPLY);
    }

    /**
     * 直达链接, 同头部的来源
     */
    public void onSourceClicked() {
        if (saleDetail != null) {
            // Reuses the header source view's own click handling. This is skipped until a detail
            // has loaded, because sourceView is bound only then.
            sourceView.performClick();
        }
    }

    /**
     * 发送底部输入框的评论
     */
    public void onSendClicked() {
        // Trimmed first, so input made only of spaces counts as empty and is refused with a toast.
        String message = commentInput.getText().toString().trim();
        if (StringUtil.isEmpty(message)) {
            ToastUtil.show("回复内容好少哦。输多一滴滴嘛");
            return;
        }
        UserSession us = UserSession.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", us.getUid());
        params.put("hash", us.getHash());
        params.put("tid", saleId);
        params.put("message", message);
        String url = HttpParams.buildGetUrl(ApiUrls.getSaleReplyUrl(), params);
        HttpRequest<SaleReplyBean> request = new HttpRequest<SaleReplyBean>(this, url, params, SaleReplyBean.class,
                new BaseHttpCallback<SaleReplyBean>(this) {
                    @Override
                    protected void onSuccess(String url, SaleReplyBean item) {
                        super.onSuccess(url, item);
                        // After a successful send, the box is emptied and loses focus, then the
                        // comments restart from the first page.
                        commentInput.setText("");
                        commentInput.clearFocus();
                        onCommentAdded();
                    }
                });
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    /**
     * 新评论在第一页
     */
    void onCommentAdded() {
        // The cursor reset must come before loadComments, which reads lastPid when it builds the
        // URL.
        lastPid = "0";
        loadComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_REPLY reloads the comments. data is never read, so a null
        // Intent does not matter.
        if (requestCode == REQUEST_REPLY && resultCode == RESULT_OK) {
            onCommentAdded();
        }
    }
}
