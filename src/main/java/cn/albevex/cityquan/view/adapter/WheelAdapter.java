/*
 * Adapts a list for the wheel using the platform activated-item row, so the checked row is
 * highlighted. On every getView the text view is centred and given a minimum width, and each row
 * shows its item's toString.
 */
package cn.albevex.cityquan.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮的选项, 每项显示它的 toString(); 选中项高亮 (activated)
 */
public class WheelAdapter<T> extends ArrayAdapter<T> {
	private final int itemWidth;

	public WheelAdapter(Context context, List<T> items) {
		// A width of 0 adds no minimum beyond the row's own size.
		this(context, items, 0);
	}

	public WheelAdapter(Context context, List<T> items, int itemWidth) {
		super(context, android.R.layout.simple_list_item_activated_1, items);
		this.itemWidth = itemWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setGravity(Gravity.CENTER);
		view.setMinimumWidth(itemWidth);
		return view;
	}
}
