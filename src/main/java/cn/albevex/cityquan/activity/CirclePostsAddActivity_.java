/*
 * Wires the post editor: onCreate registers this activity with its own notifier, reads the extras
 * and runs the parent onCreate. Then setContentView makes that notifier call onViewChanged, which
 * binds the views, attaches click handlers and finally calls initViews. setIntent re-reads the
 * extras into the same fields.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.ResizeRelativeLayout;
import cn.albevex.cityquan.view.editText.PostsEditText;

import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the launch extras, binds the post editor views and their click handlers,
 * then calls initViews.
 */
public final class CirclePostsAddActivity_ extends CirclePostsAddActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's view-changed listeners; every setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While onViewChangedNotifier_ is the current notifier, the registration below attaches
        // this activity to it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras are read first, so initViews sees fid, fup, cityName and site.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the overridden setContentView still notifies
        // onViewChangedNotifier_ directly, so onViewChanged runs here.
        setContentView(R.layout.activity_circle_posts_add);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The explicit onBackPressed call applies only below SDK 5 and only on the first,
        // non-repeated back key press; the key still goes to super afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_center = (TextView) hasViews.findViewById(R.id.tv_center);
        edit_content = (PostsEditText) hasViews.findViewById(R.id.edit_content);
        edit_title = (EditText) hasViews.findViewById(R.id.edit_title);
        btn_emoji = (ImageView) hasViews.findViewById(R.id.btn_emoji);
        btn_title = (ImageView) hasViews.findViewById(R.id.btn_title);
        btn_camera = (ImageView) hasViews.findViewById(R.id.btn_camera);
        bottom_view = hasViews.findViewById(R.id.bottom_view);
        faceLayout = (FaceRelativeLayout) hasViews.findViewById(R.id.face_layout);
        rootLayout = (ResizeRelativeLayout) hasViews.findViewById(R.id.rlContent);
        // Each handler forwards to the parent method of the same name, except back, which calls
        // checkExit.
        hasViews.findViewById(R.id.btn_pickpic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_pickpic();
            }
        });
        // btn_title uses the field bound just above instead of a fresh lookup.
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_title();
            }
        });
        hasViews.findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_post();
            }
        });
        hasViews.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkExit();
            }
        });
        // Must run last because initViews uses every view field set above.
        initViews();
    }

    /**
     * Only keys present in the extras overwrite fid, fup, cityName and site; with no extras or a
     * missing key the field keeps its current value.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("fid")) {
                fid = bundle.getString("fid");
            }
            if (bundle.containsKey("fup")) {
                fup = bundle.getString("fup");
            }
            if (bundle.containsKey("cityName")) {
                cityName = bundle.getString("cityName");
            }
            if (bundle.containsKey("site")) {
                site = bundle.getString("site");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading here keeps the fields in step with the newer intent; the views are not bound
        // again and initViews is not called.
        super.setIntent(newIntent);
        readExtras();
    }
}
