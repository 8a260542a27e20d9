/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then hands the click to onBackClick of
 * SearchActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SearchBackClickListener implements android.view.View.OnClickListener {
    final SearchActivity_ activity;

    SearchBackClickListener(SearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onBackClick();
    }
}
