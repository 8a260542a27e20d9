/*
 * Shows one forum thread by tid and lets the user like it or reply. onCreate reads the tid, site
 * and fid extras, binds the views and calls request. request fetches the post, and showPost
 * redraws every part of the screen from the result, so the like action can reuse the same path.
 * Replies to the thread or to a floor go through ReplyActivity under REQUEST_REPLY. A RESULT_OK
 * result updates the count and fetches the post again.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.PostImageAdapter;
import cn.albevex.cityquan.bean.PostDetailBean;
import cn.albevex.cityquan.bean.PostFloorBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.BitmapUtil;
import cn.albevex.cityquan.view.LoveLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子详情: 标题、正文(去掉图片标签)、正文下的图片、回复数, 点赞的人, 各层回复和回复入口
 */
public class PostDetailActivity extends SwipeActivity implements View.OnClickListener {
    /**
     * Request code shared by both reply entries; onActivityResult acts only on this code.
     */
    static final int REQUEST_REPLY = 301;

    String tid, site, fid;
    PostDetailBean post;
    TextView subjectText, messageText, authorText, replyText, loveButton;
    LoveLayout loveLayout;
    GridView imageGrid;
    LinearLayout replyLayout;

    public static void start(Context context, String tid, String site, String fid) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("site", site);
        intent.putExtra("fid", fid);
        // A non-Activity context such as a service or the application has no task to join, so
        // NEW_TASK is added to let startActivity succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This variant sets no site extra, so site stays null in onCreate; the caller's flags are
     * applied exactly as given.
     */
    public static void start(Context context, String tid, String fid, int flags) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("fid", fid);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public static void start(Context context, String tid, String site) {
        // The cast selects the String fid overload over the int flags one. fid starts null and is
        // filled in later from the loaded post.
        start(context, tid, site, (String) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        tid = getIntent().getStringExtra("tid");
        site = getIntent().getStringExtra("site");
        fid = getIntent().getStringExtra("fid");
        subjectText = (TextView) findViewById(R.id.tv_subject);
        messageText = (TextView) findViewById(R.id.tv_message);
        authorText = (TextView) findViewById(R.id.tv_author);
        replyText = (TextView) findViewById(R.id.tv_reply);
        loveButton = (TextView) findViewById(R.id.tv_love);
        loveLayout = (LoveLayout) findViewById(R.id.love_layout);
        imageGrid = (GridView) findViewById(R.id.grid_pic);
        replyLayout = (LinearLayout) findViewById(R.id.ll_replies);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_reply).setOnClickListener(this);
        loveButton.setOnClickListener(this);
        request(ApiUrls.getPostDetailUrl());
    }

    // 详情和点赞都返回整个帖子
    final void request(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", tid);
        // When get returns null, the request goes out with tid alone.
        UserSession us = UserSession.get(this);
        if (us != null) {
            params.put("uid", us.getUid());
            params.put("hash", us.getHash());
        }
        // The same map builds the GET URL and is also passed to the request as params.
        HttpRequest<PostDetailBean> request = new HttpRequest<PostDetailBean>(this, HttpParams.buildGetUrl(url, params), params, PostDetailBean.class, new BaseHttpCallback<PostDetailBean>(this) {
            @Override
            public void onComplete(PostDetailBean detail) {
                // A null result is ignored, which leaves the screen as it was.
                if (detail != null) {
                    showPost(detail);
                }
            }
        });
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    void showPost(PostDetailBean detail) {
        post = detail;
        // A fid passed in the intent takes precedence; otherwise the post's own fid is kept for
        // later replies.
        if (fid == null) {
            fid = detail.getFid();
        }
        subjectText.setText(detail.getSubject());
        messageText.setText(stripImages(detail.getMessage()));
        showImages(imageGrid, detail.getAttachedimages());
        authorText.setText(detail.getAuthor());
        replyText.setText(getString(R.string.post_reply_count, detail.getReplies()));
        // is_love "1" means liked; any other value, including null, counts as not liked.
        boolean loved = "1".equals(detail.getIs_love());
        loveButton.setSelected(loved);
        loveLayout.setAvatarList(detail.getLovers());
        loveLayout.setLoved(loved, detail.getLove_count());
        showReplies(detail.getReplylist());
    }

    // 回复按楼层列在帖子下, 点一层即回复这一层
    void showReplies(List<PostFloorBean> floors) {
        // Cleared first so a reload does not stack floors twice. A null list leaves the area
        // empty.
        replyLayout.removeAllViews();
        if (floors == null) {
            return;
        }
        for (PostFloorBean floor : floors) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_post_floor, replyLayout, false);
            ((TextView) item.findViewById(R.id.tv_floor_author)).setText(floor.getAuthor());
            ((TextView) item.findViewById(R.id.tv_floor_message)).setText(stripImages(floor.getMessage()));
            showImages((GridView) item.findViewById(R.id.grid_floor_pic), floor.getAttachedimages());
            // The floor's pid travels on the view tag and is read back in onClick as the reply
            // target.
            item.setTag(floor.getPid());
            item.setOnClickListener(this);
            replyLayout.addView(item);
        }
    }

    // 正文里的 [attachimg]key[/attachimg] 不显示, 图片按 attachedimages 显示在正文下, 同帖子列表
    static String stripImages(String message) {
        // The non-greedy .*? removes each tag pair separately. For example,
        // "x[attachimg]1[/attachimg]y[attachimg]2[/attachimg]z" becomes "xyz", while a greedy
        // match would also eat the "y". Because . does not match newlines, a tag that spans lines
        // is left in place.
        return message == null ? null : message.replaceAll("\\[attachimg].*?\\[/attachimg]", "");
    }

    void showImages(GridView grid, List<String> images) {
        boolean hasImages = images != null && !images.isEmpty();
        grid.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        // A null or empty list hides the grid and sets no new adapter.
        if (hasImages) {
            grid.setAdapter(new PostImageAdapter(this, BitmapUtil.getWidthAvailable(this, 24), images));
        }
    }

    // 楼主回复时 replies 为 "1"
    String isLz() {
        UserSession us = UserSession.get(this);
        // Returns "1" only when a post is loaded, a session exists and the session uid equals the
        // post's authorid. For example, uid "42" on a post by "42" gives "1"; every other case
        // gives "0".
        return post != null && us != null && us.getUid().equals(post.getAuthorid()) ? "1" : "0";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_reply:
                // A reply to the thread itself passes no floor pid.
                ReplyActivity.openReply(this, REQUEST_REPLY, fid, tid, site, isLz());
                break;
            case R.id.ll_reply_item:
                // 回复某一层, reppost 为这层的 pid
                ReplyActivity.openReply(this, REQUEST_REPLY, fid, tid, site, (String) v.getTag(), isLz());
                break;
            case R.id.tv_love:
                // Liking needs a session; without one the tap does nothing. The like URL goes
                // through request, so the returned post redraws the like state, count and avatars.
                if (UserSession.get(this) != null) {
                    request(ApiUrls.getLovePostUrl());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply that returns data updates the count at once from its replyTotal
        // extra; the refetch then redraws the whole screen.
        if (requestCode == REQUEST_REPLY && resultCode == RESULT_OK && data != null) {
            replyText.setText(getString(R.string.post_reply_count, data.getStringExtra("replyTotal")));
            // 重新取详情, 新回复显示在列表里
            request(ApiUrls.getPostDetailUrl());
        }
    }
}
