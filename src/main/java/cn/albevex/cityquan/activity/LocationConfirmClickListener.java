/*
 * Reads the district at areaIndex and its street at streetIndex, saves both through updateProfile
 * with a null first argument, and closes the popup.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.bean.StreetBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LocationConfirmClickListener implements View.OnClickListener {
	final EditinfoActivity activity;

	LocationConfirmClickListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		String district = "";
		String street = "";
		// Any lookup failure is swallowed, and values not yet read stay as empty strings; a
		// district without streets sends an empty street.
		try {
			StreetBean bean = activity.streetData.getData().get(activity.areaIndex);
			district = bean.getLocate_qu();
			street = bean.getLocate_jie().isEmpty() ? "" : bean.getLocate_jie().get(activity.streetIndex);
		} catch (Exception e) {
		}
		activity.updateProfile(null, district, street);
		activity.dismissPopup();
	}
}
