/*
 * A LinearLayout subclass that adds no behaviour of its own; it supplies only the code and XML
 * constructors.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 椰页顶部的提示条（两行消息的容器）。
 */
public class DoubleMsgLayout extends LinearLayout {

	public DoubleMsgLayout(Context context) {
		super(context);
	}

	public DoubleMsgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
