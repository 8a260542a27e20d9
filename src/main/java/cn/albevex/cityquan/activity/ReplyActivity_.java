/*
 * Extends ReplyActivity to read intent extras, set the reply layout, bind its views and hook up
 * the back, photo and publish buttons. Extras are read before super.onCreate, so fid, tid, site,
 * reppost and replies are in place when onViewChanged calls initViews, which needs them for the
 * draft key and the draft decision.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.ResizeRelativeLayout;
import cn.albevex.cityquan.view.editText.PostsEditText;

import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReplyActivity_
    extends ReplyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while its listener is registered, and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        _injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_reply);
    }

    private void _injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the fields are filled before any view setup uses them.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires onViewChanged after content is set, which is what triggers
        // initViews.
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
        // On SDK levels below 5, a first, non-repeated back press goes to onBackPressed, so the
        // face-panel and draft checks still apply; the event then continues to super.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        faceLayout = ((FaceRelativeLayout) hasViews.findViewById(R.id.face_layout));
        talkPicLayout = hasViews.findViewById(R.id.talk_pic_visible_layout);
        bottomView = hasViews.findViewById(R.id.ll_bottom);
        resizeLayout = ((ResizeRelativeLayout) hasViews.findViewById(R.id.rlContent));
        faceButton = ((ImageView) hasViews.findViewById(R.id.face));
        contentEdit = ((PostsEditText) hasViews.findViewById(R.id.content));
        // Back, photo and publish are looked up only to attach listeners, not kept in fields; a
        // missing view is skipped.
        View backView = hasViews.findViewById(R.id.back);
        if (backView!= null) {
            backView.setOnClickListener(new ReplyBackClickListener(this));
        }
        View photoView = hasViews.findViewById(R.id.photo);
        if (photoView!= null) {
            photoView.setOnClickListener(new ReplyPhotoClickListener(this));
        }
        View publishView = hasViews.findViewById(R.id.publish);
        if (publishView!= null) {
            publishView.setOnClickListener(new ReplyPublishClickListener(this));
        }
        // Called last so every bound field is set before setup uses it.
        initViews();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        // Only keys present in the bundle overwrite a field; absent keys keep their previous
        // value, which starts as null.
        if (bundle != null) {
            if (bundle.containsKey("replies")) {
                replies = bundle.getString("replies");
            }
            if(bundle.containsKey("reppost")){
                reppost = bundle.getString("reppost");
            }
            if (bundle.containsKey("site")) {
                site = bundle.getString("site");
            }
            if (bundle.containsKey("fid")) {
                fid = bundle.getString("fid");
            }
            if (bundle.containsKey("tid")) {
                tid = bundle.getString("tid");
            }
            }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever a new intent is set, which updates the target ids; views
        // already set up are left as they are.
        readExtras();
    }

}
