package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;

class LocateItemClickListener implements AdapterView.OnItemClickListener {

	final LocateActivity_ activity;

	LocateItemClickListener(LocateActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		// Only the clicked position is passed on. The row view and id are ignored.
		activity.onItemSelected(arg2);
	}
}
