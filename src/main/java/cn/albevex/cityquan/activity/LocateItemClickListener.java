/*
 * List item handler that passes only the clicked position to LocateActivity_.onItemSelected,
 * dropping the view and row id; it reports no click trace.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;

class LocateItemClickListener implements AdapterView.OnItemClickListener {

	final LocateActivity_ activity;

	LocateItemClickListener(LocateActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onItemSelected(position);
	}
}
