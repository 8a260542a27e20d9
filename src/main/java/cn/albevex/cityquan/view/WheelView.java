/*
 * A single-choice ListView that tracks one current index. Tapping a row goes through onItemClick
 * into setCurrentItem, which checks that row, scrolls to it and then tells every registered
 * listener, but only when the index really differs. setAdapter resets the index to 0 without any
 * callback, so listeners see no change event for a new list.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.cityquan.view.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: 一列可滚动的选项, 当前项高亮, 点一项即选中它。换了选中项时通知 WheelChangeListener
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener {
	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
	private int currentItem;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Single choice mode is what lets setItemChecked highlight exactly one row.
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(this);
	}

	/** 换了选项, 选中项回到第一项 (不通知) */
	public void setAdapter(WheelAdapter<?> adapter) {
		super.setAdapter(adapter);
		currentItem = 0;
		setItemChecked(0, true);
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		setItemChecked(index, true);
		setSelection(index);
		// Setting the index that is already current still re-checks and scrolls to that row, but
		// fires no callback.
		if (old != index) {
			for (WheelChangeListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setCurrentItem(position);
	}
}
