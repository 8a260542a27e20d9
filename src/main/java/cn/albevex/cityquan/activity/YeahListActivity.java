/*
 * Screen for one topic's images that so far only sets its title. start packs the topic id and name
 * into the intent. onCreate shows the name as #name#, or a default string when no name was given.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 一个椰话题下的晒图列表。标题为 #话题名#，只有话题 id 时为默认标题。
 */
public class YeahListActivity extends BaseActivity {

	String cid;
	String cname;

	public static void start(Context ctx, String cid, String cname) {
		Intent intent = new Intent(ctx, YeahListActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("cname", cname);
		// Needed when starting from a non-Activity context, such as when opening from a push
		// notification.
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	/** 推送打开：fid 即话题 id */
	public static void start(Context ctx, String fid) {
		// No name is passed, so the screen falls back to the default title.
		start(ctx, fid, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cid = getIntent().getStringExtra("cid");
		cname = getIntent().getStringExtra("cname");
		setContentView(R.layout.activity_simple_title);
		TextView title = (TextView) findViewById(R.id.tv_title);
		if (cname != null) {
			// Example: cname "beach" gives the title "#beach#".
			title.setText(String.format("#%s#", cname));
		} else {
			title.setText(R.string.yeah_topic);
		}
	}
}
