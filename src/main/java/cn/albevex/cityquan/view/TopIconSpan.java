/*
 * An ImageSpan whose drawable is scaled to the given height, with its width kept in proportion,
 * and aligned to the text baseline.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 标题前的小图标(置顶、精华), 高度与字号一致
 */
public class TopIconSpan extends ImageSpan {

    public TopIconSpan(Context context, int drawableRes, int height, float fontSize) {
        super(scaled(context, drawableRes, height), ALIGN_BASELINE);
    }

    private static Drawable scaled(Context context, int drawableRes, int height) {
        Drawable d = context.getResources().getDrawable(drawableRes);
        // For example, a 40x20 drawable at height 30 becomes 60 wide. If the drawable reports no
        // positive height, the width falls back to the height, giving a square.
        int w = d.getIntrinsicHeight() > 0 ? d.getIntrinsicWidth() * height / d.getIntrinsicHeight() : height;
        d.setBounds(0, 0, w, height);
        return d;
    }
}
