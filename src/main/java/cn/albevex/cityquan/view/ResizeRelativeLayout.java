/*
 * A RelativeLayout that infers whether the soft keyboard is showing from changes in its own
 * height. It keeps the last result in keyboardShown and reports each change to one listener.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局: 高度明显变小视为软键盘弹出, 变回视为收起, 并通知监听者
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public interface ResizeListener {
        void onResize(boolean keyboardVisible);
    }

    private ResizeListener listener;
    private boolean keyboardShown;

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(ResizeListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 变化超过 100dp 才算键盘
        int threshold = (int) (100 * getResources().getDisplayMetrics().density);
        // An old height of 0 means the first layout, so no change is reported then, and jumps
        // under the threshold are ignored. For example, at density 3 the threshold is 300px:
        // shrinking from 1800 to 1000 reports the keyboard shown, and 1800 to 1700 is ignored.
        if (oldh == 0 || Math.abs(h - oldh) < threshold) {
            return;
        }
        // A shrink means the keyboard is shown, and a large growth means it is hidden.
        keyboardShown = h < oldh;
        if (listener != null) {
            listener.onResize(keyboardShown);
        }
    }
}
