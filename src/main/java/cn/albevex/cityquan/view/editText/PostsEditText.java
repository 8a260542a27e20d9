/*
 * Text box for a post body that keeps the chosen images in a separate list rather than in the
 * text. buildMessage combines the typed text with the keys of a given file list to form the
 * message to publish.
 */
package cn.albevex.cityquan.view.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.albevex.cityquan.bean.UploadFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子正文输入框. 所选图片不在文字里, 放在 imageList 中, 发布时以 [attachimg]key[/attachimg] 附在正文后.
 */
public class PostsEditText extends EditText {

    private List<UploadFileBean> imageList = new ArrayList<UploadFileBean>();

    public PostsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String message) {
        setText(message);
        // Puts the cursor after the new text, because length() counts the text just set.
        setSelection(length());
    }

    public String getContent() {
        return getText().toString();
    }

    public List<UploadFileBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<UploadFileBean> images) {
        imageList = images;
    }

    public String buildMessage(boolean withAttach, List<UploadFileBean> files) {
        StringBuilder message = new StringBuilder(getContent());
        if (withAttach) {
            for (UploadFileBean file : files) {
                // Example: text hi with keys a and b gives
                // hi[attachimg]a[/attachimg][attachimg]b[/attachimg]. files is only read when
                // withAttach is true.
                message.append("[attachimg]").append(file.getKey()).append("[/attachimg]");
            }
        }
        return message.toString();
    }
}
