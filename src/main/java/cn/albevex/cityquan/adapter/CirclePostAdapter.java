/*
 * Binds circle posts from the list held by BaseListAdapter to two row layouts. Pinned posts get a
 * compact title row with a top icon. All other posts get a full card with author, avatar, time,
 * reply count, and either a summary, one image or an image grid. getItemViewType picks the layout,
 * getView fills it, and createTitleWithIcons builds the icon-prefixed titles for pinned and digest
 * posts. The grid case hands iconSize to PostImageAdapter.
 */
package cn.albevex.cityquan.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CirclePostBean;
import cn.albevex.cityquan.data.FavoriteStore;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.util.BitmapUtil;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.view.TopIconSpan;

import java.util.ArrayList;

public class CirclePostAdapter extends BaseListAdapter {
    /**
     * Width handed to PostImageAdapter for the image grid, computed once from the Activity in the
     * constructor.
     */
    private int iconSize;

    public CirclePostAdapter(Context activity, ArrayList list) {
        super(activity, list);

        // The context is cast to Activity here, so this adapter must be constructed with an
        // Activity or a ClassCastException is thrown.
        iconSize = BitmapUtil.getWidthAvailable((Activity) activity, 45);
    }

    static final int TOP = 1;
    static final int NORMAL = 0;

    @Override
    public int getViewTypeCount() {
        // Two view types keep pinned and normal rows in separate recycling pools, so a convertView
        // handed to getView always has the layout matching its type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CirclePostBean data = (CirclePostBean)getDataList().get(position);
        // Only the exact string "1" marks a pinned post; null or any other value yields NORMAL.
        return "1".equals(data.getTop()) ? TOP : NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CirclePostBean post = (CirclePostBean) getDataList().get(position);
        int type = getItemViewType(position);
        if (type == TOP) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_post_top, parent, false);
            }
            TextView content = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_content);
            View referView = ViewHolderUtil.findView(convertView, R.id.divider_line);
            View dividerLine = ViewHolderUtil.findView(convertView, R.id.divider_bottom);
            int icon[] = new int[] {R.mipmap.icon_top };

            float fontSize = content.getTextSize();
            content.setText(createTitleWithIcons(post.getSubject(), icon, fontSize));
            // true when the next item exists and is not a top post
            boolean isLast = false;
            // When this is the final item, isLast stays false, so the row shows divider_line and
            // hides divider_bottom. For example, with types [TOP, TOP, NORMAL], position 0 sees
            // TOP next and keeps divider_line, while position 1 sees NORMAL next and switches to
            // divider_bottom.
            if (position + 1 < getDataList().size()) {
                int nextType = getItemViewType(position + 1);
                isLast = nextType != TOP;
            }
            referView.setVisibility(isLast ? View.GONE : View.VISIBLE);
            dividerLine.setVisibility(isLast ? View.VISIBLE : View.GONE);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_posts, parent, false);
            }

            View contentContainer = ViewHolderUtil.findView(convertView, R.id.content);
            TextView titleView = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_title);
            TextView contentView = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_content);
            HttpImageView imageView = (HttpImageView) ViewHolderUtil.findView(convertView, R.id.img_con);
            HttpImageView avatarView = (HttpImageView) ViewHolderUtil.findView(convertView, R.id.name_icon);
            TextView nameView = (TextView) ViewHolderUtil.findView(convertView, R.id.name_text);
            TextView timeView = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_time);
            TextView replyView = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_reply);
            GridView gridView = (GridView) ViewHolderUtil.findView(convertView, R.id.grid_pic);
            // The grid is made inert (not clickable, pressed or enabled), so it handles no taps
            // and shows no pressed state of its own.
            gridView.setClickable(false);
            gridView.setPressed(false);
            gridView.setEnabled(false);

            // Every text and visibility below is set on each call because convertView may come
            // from a row last bound to a different post.
            nameView.setText(post.getAuthor());
            avatarView.setImageUrl(post.getAuthorid_pic(), HttpClient.getInstance(context).getImageLoader());
            timeView.setText(StringUtil.formatTime(post.getLastpost()));
            replyView.setText(post.getReplies());
            // The title's selected state mirrors whether FavoriteStore holds this post's tid.
            titleView.setSelected(FavoriteStore.getInstance().isFavorite(post.getTid()));
            // Digest posts (exactly "1") get the jing icon placed before the subject, the same way
            // pinned titles get theirs.
            if("1".equals(post.getDigest())) {
                int icon[] = new int[] {R.mipmap.icon_jing };
                float fontSize = titleView.getTextSize();
                titleView.setText(createTitleWithIcons(post.getSubject(), icon, fontSize));
            } else titleView.setText(post.getSubject());
            contentView.setMaxLines(2);

            // Layout is chosen by attachment count. With no images, only the summary shows, and
            // the content block is hidden if the summary is empty. With one or two images, only
            // the first image shows. With three or more, the grid shows. The summary text is
            // hidden whenever there is any image.
            if (post.getAttachedimages() == null || post.getAttachedimages().size() == 0) {
                if (TextUtils.isEmpty(post.getSummary())) {
                    contentContainer.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                } else {
                    contentContainer.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(post.getSummary());
                }
                gridView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            } else {
                if (post.getAttachedimages().size() < 3) {
                    imageView.setVisibility(View.VISIBLE);
                    // Only index 0 is displayed; with two attachments the second is not shown.
                    imageView.setImageUrl((String) post.getAttachedimages().get(0), HttpClient.getInstance(context).getImageLoader());
                    contentContainer.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    // A fresh PostImageAdapter is set on each bind; it shows at most three of the
                    // images.
                    gridView.setAdapter(new PostImageAdapter(context, iconSize, post.getAttachedimages()));
                    contentContainer.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Returns the text with one leading space per icon, each space covered by a TopIconSpan drawn
     * at the given font size. For example, one icon and "Hello" give " Hello" with the span over
     * index 0 to 1.
     */
    public SpannableString createTitleWithIcons(String text, int[] icons, float fontSize) {
        int height = (int) fontSize;

        // 为添加icons预先占位
        for (Integer ignored : icons) {
            // A null subject becomes the text "null" through this format call.
            text = String.format(" %s", text);
        }

        SpannableString spannableString = new SpannableString(text);
        for (int i = 0, size = icons.length; i < size; i++) {
            Integer icon = icons[i];
            // Span i covers exactly character i, one placeholder space; EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge out of the span.
            spannableString.setSpan(new TopIconSpan(context, icon, height, fontSize), i, i + 1
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
