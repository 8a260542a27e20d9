/*
 * An EditText that shows a clear icon as its right compound drawable whenever it holds text, and
 * empties itself when the icon is tapped. init loads the icon and sets its bounds to its natural
 * size, because setCompoundDrawables needs bounds. init then sets the icon's current state and
 * adds a TextWatcher so that every edit checks the icon again. onTouchEvent reads the same right
 * drawable slot to decide whether a tap hit the icon.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.albevex.cityquan.R;

/**
 * 有内容时右侧显示清除图标，点它清空输入框
 */
public class CleanableEditText extends EditText {
    private Drawable clearIcon;

    /** 只需覆盖用到的方法 */
    public static class TextWatcherAdapter implements TextWatcher {
        public TextWatcherAdapter() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(R.drawable.ic_edit_clear);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon();
        addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] ds = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(ds[0], ds[1], length() > 0 ? clearIcon : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release counts only while the icon is showing and it lands within the icon's width to
        // the left of the right padding. For example, width 600, padding 20 and icon width 48 need
        // x > 532. The event is consumed, so the normal EditText handling does not also get it.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
