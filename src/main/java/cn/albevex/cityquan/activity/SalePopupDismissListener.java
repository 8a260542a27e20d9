/*
 * Popup dismiss listener that writes false under the "sale_tip_popup_on" key of the given
 * CodePrefs, however the popup was closed.
 */
package cn.albevex.cityquan.activity;

import android.widget.PopupWindow;

import cn.albevex.cityquan.search.CodePrefs;

final class SalePopupDismissListener implements PopupWindow.OnDismissListener {
	final CodePrefs prefs;

	SalePopupDismissListener(CodePrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public void onDismiss() {
		prefs.putBoolean("sale_tip_popup_on", false);
	}
}
