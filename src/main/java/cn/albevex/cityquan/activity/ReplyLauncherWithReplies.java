/*
 * Deferred DialogUtil action that opens ReplyActivity_ for a result. The constructor fixes the
 * forum id, thread id, site and replies text. onAction copies them into the intent, and
 * requestCode makes the result come back to the launching activity's onActivityResult.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;

import cn.albevex.cityquan.util.DialogUtil;

final class ReplyLauncherWithReplies implements DialogUtil.ActionCallback {

    final Activity activity;
    final String forumId;
    final String threadId;
    final String site;
    final String replies;
    final int requestCode;

    ReplyLauncherWithReplies(
            final Activity activity,
            final String forumId,
            final String threadId,
            final String site,
            final String replies,
            final int requestCode) {

        this.activity = activity;
        this.forumId = forumId;
        this.threadId = threadId;
        this.site = site;
        this.replies = replies;
        this.requestCode = requestCode;

    }

    @Override
    public void onAction() {

        // The extra keys are plain strings, so a rename here must be mirrored wherever fid, tid,
        // site and replies are read.
        final Intent intent = new Intent(activity, ReplyActivity_.class);
        intent.putExtra("fid", forumId);
        intent.putExtra("tid", threadId);
        intent.putExtra("site", site);
        intent.putExtra("replies", replies);
        activity.startActivityForResult(intent, requestCode);

    }
}
