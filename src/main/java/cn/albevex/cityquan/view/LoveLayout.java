/*
 * Displays a list of avatars in rows of fixed size. The first row is always shown, and the later
 * rows live in a group that the expand button shows or hides. setAvatarList rebuilds everything.
 * removeAvatar and refreshAvatars instead shift existing views row by row after the caller has
 * already changed the shared avatar list. Each avatar view is tagged with its uid and opens an
 * AvatarClickListener.
 */
package cn.albevex.cityquan.view;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.AvatarBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.util.DimenUtils;
import cn.albevex.cityquan.util.BitmapUtil;

import java.util.ArrayList;

public class LoveLayout extends LinearLayout {

	Context context;
	private LinearLayout rowLayout;
	private LinearLayout expandGroup;
	private ArrayList<LinearLayout> rows;
	private View expandButton;
	/**
	 * The dimension divided by 40dp, truncated: 360px over 60px gives 6 per row.
	 */
	private int perRowCount;
	private boolean expanded;

	private ArrayList<AvatarBean> avatarList;
	private TextView loveCountText;

	public LoveLayout(Context context) {
		super(context);
		init(context);
	}

	public LoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		expanded = false;
		init(context);
	}

	public LoveLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		expanded = false;
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		perRowCount = DimenUtils.getDimension(this.context, R.dimen.w_cut40) / BitmapUtil.dipToPx(this.context, 40.0F);

		inflate(context, R.layout.view_love_layout, this);

		rowLayout = (LinearLayout) findViewById(R.id.ll_love_row);
		expandButton = findViewById(R.id.iv_expand);
		expandGroup = (LinearLayout) findViewById(R.id.ll_expand_group);
		loveCountText = (TextView) findViewById(R.id.love_count_text);
		rows = new ArrayList<LinearLayout>();

		expandButton.setOnLongClickListener(new ExpandLongClickListener(this));

	}

	/**
	 * Only toggles when the avatars overflow the first row.
	 */
	final void toggleExpand() {
		if (avatarList != null && avatarList.size() > perRowCount) {
			expanded = !expanded;
			expandButton.setSelected(expanded);
			expandGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}

	public ArrayList<AvatarBean> getAvatarList() {
		return avatarList;
	}

	/**
	 * Row animations are turned off while the views are rebuilt and then turned on for every row,
	 * so the bulk add does not animate. The expanded state carries over when the list still
	 * overflows.
	 */
	public void setAvatarList(ArrayList<AvatarBean> avatars) {
		this.avatarList = avatars;
		expandGroup.removeAllViews();
		rowLayout.setLayoutTransition(null);
		rowLayout.removeAllViews();
		rows.clear();
		rows.add(rowLayout);

		if (avatars == null || avatars.isEmpty()) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			if (avatars.size() <= perRowCount) {
				expandGroup.setVisibility(GONE);
				expandButton.setSelected(false);
				expandButton.setVisibility(GONE);
				expanded = false;
			} else {
				expandGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
				expandButton.setSelected(expanded);
				expandButton.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < avatarList.size(); i++) {
				addAvatarView(i, true, false);
			}

			for (LinearLayout row : rows) {
				row.setLayoutTransition(new LayoutTransition());
			}
		}
	}

	/**
	 * Extra rows are 40dp high and go into expandGroup. Initial rows get their transition only
	 * after setAvatarList has finished adding views.
	 */
	private void addRow(boolean initial) {
		int h = BitmapUtil.dipToPx(context, 40.0F);
		LinearLayout row = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
		row.setLayoutParams(lp);
		if (!initial) {
			row.setLayoutTransition(new LayoutTransition());
		}
		expandGroup.addView(row);
		rows.add(row);
	}

	/**
	 * Expects the avatar at position to be gone from avatarList already. Each affected row
	 * receives the next row's first item before losing one view. With 4 per row and 9 items
	 * reduced to 8, removing position 1 adds item 3 to row 0 and removes index 1, then adds item 7
	 * to row 1 and removes index 0. Row 2 is then empty, so it is dropped.
	 */
	public void removeAvatar(int position) {
		// An empty list or a negative position falls back to a full rebuild.
		if (avatarList.size() == 0 || position < 0) {
			setAvatarList(avatarList);
			return;
		}
		if (avatarList.size() > perRowCount) {
			expandButton.setVisibility(View.VISIBLE);
		} else {
			expandButton.setVisibility(View.GONE);
		}
		int rs = position / perRowCount;
		int re = (avatarList.size() - 1) / perRowCount + 1;
		for (int i = rs; i < re; i++) {
			// The last item of row i in the new list, which is the item that moves up from the
			// next row.
			int index = (i + 1) * perRowCount - 1;
			if (index < avatarList.size()) {
				addAvatarView(index, false, true);
			}
			LinearLayout row = rows.get(i);
			int ri;
			if (i == rs) {
				ri = position % perRowCount;
			} else {
				ri = 0;
			}
			if (row.getChildCount() >= ri) {
				row.removeViewAt(ri);
			}
		}
		// When the new size is an exact multiple of perRowCount, the trailing row has become
		// empty.
		if (avatarList.size() % perRowCount == 0) {
			int ri = avatarList.size() / perRowCount;
			if (rows.size() > ri) {
				LinearLayout row = rows.get(ri);
				expandGroup.removeView(row);
				rows.remove(ri);
			}
		}
	}

	/**
	 * Expects a new avatar inserted at index 0. Working from the last row back, each row's first
	 * item is added and any view beyond perRowCount is dropped. With 4 per row going from 4 to 5
	 * items, row 1 is created for item 4, then item 0 enters row 0, which removes its fifth view.
	 * A single item instead triggers a full rebuild, which also makes the layout visible.
	 */
	public void refreshAvatars() {
		if (avatarList.size() == 1) {
			setAvatarList(avatarList);
			return;
		}
		if (avatarList.size() > perRowCount) {
			expandButton.setVisibility(View.VISIBLE);
		} else {
			expandButton.setVisibility(View.GONE);
		}
		int re = (avatarList.size() - 1) / perRowCount;
		for (int i = re; i >= 0; i--) {
			addAvatarView(i * perRowCount, false, false);
			if (i < rows.size()) {
				LinearLayout row = rows.get(i);
				if (row.getChildCount() > perRowCount) {
					row.removeViewAt(perRowCount);
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	private HttpImageView addAvatarView(int index, boolean initial, boolean after) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View newView = inflater.inflate(R.layout.view_yeah_detail_love, null);
		if (rows.size() <= index / perRowCount) {
			addRow(initial);
		}

		// after: insert behind the first view of the row
		rows.get(index / perRowCount).addView(newView, (after ? 1 : 0) + index % perRowCount);

		HttpImageView avatarView = (HttpImageView) newView.findViewById(R.id.iv_love_tou);
		AvatarBean item = avatarList.get(index);
		newView.setTag(item.getUid());
		avatarView.setImageUrl(item.getUser_avatar(), HttpClient.getInstance(context).getImageLoader());
		avatarView.setOnClickListener(new AvatarClickListener(this, item));

		return avatarView;
	}

	/**
	 * Counts above 99 show "99+", and other values show as passed: "120" becomes "99+", "05" stays
	 * "05", and non-numeric text is shown unchanged.
	 */
	public void setLoved(boolean loved, String loveCount) {
		loveCountText.setSelected(loved);
		try {
			int count = Integer.parseInt(loveCount);
			loveCountText.setText(count > 99 ? "99+" : loveCount);
		} catch (NumberFormatException e) {
			loveCountText.setText(loveCount);
		}
	}

	/**
	 * The same click listener serves both the count text and the expand button, while the
	 * long-click listener set in init stays on the button.
	 */
	public void setWantMoreListener(OnClickListener listener) {
		loveCountText.setOnClickListener(listener);
		expandButton.setOnClickListener(listener);
	}
}
