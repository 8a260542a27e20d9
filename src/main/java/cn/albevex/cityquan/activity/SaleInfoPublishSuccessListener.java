/*
 * Positive button listener for the publish-success dialog. It opens PostDetailActivity for the
 * returned forum_tid, then sets RESULT_OK and closes the publish activity.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.DialogInterface;

import cn.albevex.cityquan.bean.SalePublishResultBean;

class SaleInfoPublishSuccessListener implements DialogInterface.OnClickListener {
    final SaleInfoPublishHttpCallback owner;
    final SalePublishResultBean bean;

    SaleInfoPublishSuccessListener(SaleInfoPublishHttpCallback owner, SalePublishResultBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The detail screen is started before finish, while the activity is still running.
        PostDetailActivity.start(owner.activity, bean.getForum_tid(), null);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
