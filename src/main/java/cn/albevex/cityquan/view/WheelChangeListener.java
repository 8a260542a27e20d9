/*
 * Callback a WheelView fires with the old and new index when its selection changes.
 */
package cn.albevex.cityquan.view;

/**
 * 滚轮选中项改变时回调
 */
public interface WheelChangeListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
