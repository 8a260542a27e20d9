/*
 * Tells the caller which of the two dialog buttons was pressed.
 */
package cn.albevex.cityquan.util;

/**
 * DialogUtil 两个按钮的回调
 */
public interface DialogCallBack {

	void onLeft();

	void onRight();
}
