/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then forwards that same view to
 * onSearchViewClick of SearchActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SearchViewClickListener implements android.view.View.OnClickListener {
    final SearchActivity_ activity;

    SearchViewClickListener(SearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onSearchViewClick(view);
    }
}
