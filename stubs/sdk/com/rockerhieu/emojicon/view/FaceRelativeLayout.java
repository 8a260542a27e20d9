// Stands in for com.rockerhieu.emojicon.view.FaceRelativeLayout of the Emojicon library (not served):
// a panel of a few emoji and a backspace key. A tap is told to the listener (a_2.a(Emojicon)),
// backspace too (a_2.a(View)); a(EditText, Emojicon) inserts at the cursor, a(EditText) deletes
// the character before it.
package com.rockerhieu.emojicon.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class FaceRelativeLayout extends RelativeLayout {

    public interface a_2 {
        void a(Emojicon emojicon);

        void a(View backspace);
    }

    static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE2D", "\uD83D\uDC4D", "\u2764"};

    private a_2 listener;

    public FaceRelativeLayout(Context context) {
        this(context, null);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (String e : EMOJI) {
            row.addView(key(context, e, new Emojicon(e)));
        }
        row.addView(key(context, "\u232B", null));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView key(Context context, String text, final Emojicon emojicon) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextSize(24);
        v.setGravity(Gravity.CENTER);
        v.setTag(emojicon);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                if (emojicon != null) {
                    listener.a(emojicon);
                } else {
                    listener.a(view);
                }
            }
        });
        v.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return v;
    }

    public void setmOnEmojiconClickedListener(a_2 listener) {
        this.listener = listener;
    }

    public void a(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    public void a(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start != end && start >= 0 && end >= 0) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (end > 0) {
            text.delete(Character.offsetByCodePoints(text, end, -1), end);
        }
    }
}
