/*
 * Circle detail screen: start packs fid, fromName, fname and isFollow into the intent, onCreate
 * reads them back and shows them in the header, and onClick routes the back, posts list and new
 * post controls.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 圈子详情: 圈子名和关注状态, 入口为本圈帖子列表和在本圈发帖
 */
public class CircleDetailActivity_ extends SwipeActivity implements View.OnClickListener {

    String fid, fromName, fname, isFollow;

    /**
     * All four values travel as string extras under these keys; any of them may be null, and
     * onCreate reads them under the same keys.
     */
    public static void start(Activity activity, String fid, String fromName, String fname, String isFollow) {
        Intent intent = new Intent(activity, CircleDetailActivity_.class);
        intent.putExtra("fid", fid);
        intent.putExtra("fromName", fromName);
        intent.putExtra("fname", fname);
        intent.putExtra("isFollow", isFollow);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        Intent intent = getIntent();
        fid = intent.getStringExtra("fid");
        fromName = intent.getStringExtra("fromName");
        fname = intent.getStringExtra("fname");
        isFollow = intent.getStringExtra("isFollow");
        ((TextView) findViewById(R.id.tv_title)).setText(fname);
        ((TextView) findViewById(R.id.iv_back)).setText(fromName);
        ((TextView) findViewById(R.id.tv_follow)).setText("1".equals(isFollow) ? R.string.circle_followed : R.string.circle_follow);
        // The back control shows fromName, and tv_follow shows the followed string only when
        // isFollow is exactly "1"; null or any other value shows the follow string.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_posts).setOnClickListener(this);
        findViewById(R.id.btn_post).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_posts:
                CirclePostsListActivity.start(this, fid, fname);
                break;
            case R.id.btn_post:
                // Opens the publish dialog for this circle; the two null arguments are passed as
                // they stand.
                CirclePostsAddActivity.showPublishDialog(this, fid, null, fname, null);
                break;
            default:
                break;
        }
    }
}
