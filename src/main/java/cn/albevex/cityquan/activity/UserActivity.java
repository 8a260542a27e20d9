/*
 * User home page that shows only a fixed title. open() starts it with the user id in the "uid"
 * extra, which onCreate does not read. Swipe-to-close comes from SwipeActivity.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 用户主页; 只显示标题
 */
public class UserActivity extends SwipeActivity {

    public static void open(Context context, String uid) {
        context.startActivity(new Intent(context, UserActivity.class).putExtra("uid", uid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        ((TextView) findViewById(R.id.tv_title)).setText("TA的主页");
    }
}
