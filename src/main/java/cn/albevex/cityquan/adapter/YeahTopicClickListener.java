/*
 * Opens the list for the bound topic. It reports the tap to the NBSEventTrace hook, records
 * "youye_topic_item", then starts YeahListActivity with the topic's cid and cname using the
 * adapter's context.
 */
package cn.albevex.cityquan.adapter;

import android.view.View;

import cn.albevex.cityquan.activity.YeahListActivity;
import cn.albevex.cityquan.bean.YeahTopicBean;
import cn.albevex.cityquan.util.EventTracker;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class YeahTopicClickListener implements View.OnClickListener {
    final YeahTopicAdapter adapter;
    final YeahTopicBean topic;

    YeahTopicClickListener(YeahTopicAdapter adapter, YeahTopicBean topicBean) {
        this.adapter = adapter;
        topic = topicBean;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        EventTracker.trackEvent(adapter.context, "youye_topic_item");
        YeahListActivity.start(adapter.context, topic.getCid(),
                topic.getCname()
        );


    }
}
