/*
 * Deferred DialogUtil action that opens ReplyActivity_ for a result, like ReplyLauncherWithReplies
 * but with an extra reppost value. All values are fixed at construction. onAction puts them into
 * the intent under fid, tid, site, reppost and replies, and starts it with requestCode so the
 * result returns to the caller.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;

import cn.albevex.cityquan.util.DialogUtil;

final class ReplyLauncherWithReppost implements DialogUtil.ActionCallback {

    final Activity activity;
    final String forumId;
    final String threadId;
    final String site;
    final String reppost;
    final String replies;
    final int requestCode;

    ReplyLauncherWithReppost(
            final Activity activity,
            final String forumId,
            final String threadId,
            final String site,
            final String reppost,
            final String replies,
            final int requestCode) {

        this.activity = activity;
        this.forumId = forumId;
        this.threadId = threadId;
        this.site = site;
        this.reppost = reppost;
        this.replies = replies;
        this.requestCode = requestCode;

    }

    @Override
    public void onAction() {

        final Intent intent = new Intent(activity, ReplyActivity_.class);
        intent.putExtra("fid", forumId);
        intent.putExtra("tid", threadId);
        intent.putExtra("site", site);
        // The reppost extra is the only difference from ReplyLauncherWithReplies; a null value is
        // still stored and reads back as null.
        intent.putExtra("reppost", reppost);
        intent.putExtra("replies", replies);
        activity.startActivityForResult(intent, requestCode);
    }
}
