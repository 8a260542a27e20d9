/*
 * Builds the "mine" screen as three hand-built rows: a row of three icon buttons, a group holding
 * the coin menu item, and a group holding the remaining menu items. Each group row gives its items
 * view ids from 0 upward so MineItemClickListener can tell them apart. MineClickListener handles
 * the icon buttons. Both listeners reach back through the shared activity field. The coin item's
 * tip dot is persisted in CodePrefs under "coin_tip_on".
 */
package cn.albevex.cityquan.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.MineYeahActivity;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.view.TipTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"Adapter
 */

public class MineAdapter extends BaseAdapter {

    /**
     * Package-visible because both click listeners read it to start activities, track events and
     * check the login session.
     */
    Activity activity;
    /**
     * Order matters: list position becomes the view id in createGroupView, and
     * MineItemClickListener switches on those ids (0 coin, 1 yeah, 2 attention, 3 huo dong, 4
     * feedback).
     */
    private ArrayList<MenuItem> items = new ArrayList<>();

    public MineAdapter(Activity activity) {
        this.activity = activity;
        // Only the coin item carries an extra icon, shown beside its description.
        items.add(new MenuItem(R.mipmap.wo_icon6, R.string.mine_coin, R.mipmap.ic_mine_coin));
        items.add(new MenuItem(R.mipmap.wo_icon8, R.string.mine_yeah));
        items.add(new MenuItem(R.mipmap.wo_icon5, R.string.mine_attention));
        items.add(new MenuItem(R.mipmap.wo_icon4, R.string.mine_huo_dong));
        items.add(new MenuItem(R.mipmap.wo_icon7, R.string.mine_feedback));

        // The tip stays on by default until the coin row is tapped, when MineItemClickListener
        // stores false under this key.
        if (CodePrefs.getInstance(activity).getBoolean("coin_tip_on", true)) {
            items.get(0).tip = true;
        }
    }

    /**
     * An index beyond the list is ignored; a valid index updates the text and triggers a rebuild
     * so the new desc appears.
     */
    public void setMenuDesc(int index, String desc) {
        if (items.size() > index) {
            items.get(index).desc = desc;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Fixed at three rows whatever the number of menu items: icons, first group, second group.
        return 3;
    }

    public MenuItem getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getMenuItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and every row is inflated afresh, so notifyDataSetChanged
        // always shows the current tip and desc values.
        switch (position) {
            case 0:
                return createIconsView(viewGroup);
            case 1:
                // The offset keeps ids distinct across groups: the coin group starts at 0 and the
                // second group at 1, so its four items get ids 1 through 4.
                return createGroupView(items.subList(0, 1), viewGroup, 0);
            default:
                return createGroupView(items.subList(1, items.size()), viewGroup, 1);
        }
    }

    private View createIconsView(ViewGroup viewGroup) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_mine_icons, viewGroup, false);
        // One listener serves all three buttons; it tells them apart by their layout ids.
        MineClickListener clickListener = new MineClickListener(this);
        view.findViewById(R.id.mine_post_button).setOnClickListener(clickListener);
        view.findViewById(R.id.mine_yeah_button).setOnClickListener(clickListener);
        view.findViewById(R.id.mine_collect_button).setOnClickListener(clickListener);
        return view;
    }

    final void openYeahPage() {
        EventTracker.trackEvent(activity, "me_wdye");
        MineYeahActivity.start(activity);

    }


    private View createGroupView(List<MenuItem> menuItems, ViewGroup viewGroup, int indexOffset) {
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_my_group, viewGroup, false);
        for (int i = 0, size = menuItems.size(); i < size; i++) {
            MenuItem item = menuItems.get(i);
            // A divider goes before every item except the first, so n items get n - 1 dividers.
            if (i != 0) {
                inflater.inflate(R.layout.layout_divider, linearLayout, true);
            }

            View itemView = inflater.inflate(R.layout.layout_mine_group_item, linearLayout, false);
            itemView.setId(i + indexOffset);

            TipTextView textView = (TipTextView) itemView.findViewById(R.id.tv_label);
            textView.setText(item.titleRes);
            Drawable drawable = activity.getResources().getDrawable(item.iconRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);

            if (item.tip) {
                textView.setTipWithDot(true);
                textView.setTipOn(true);
            }

            TextView desc = (TextView) itemView.findViewById(R.id.tv_desc);
            // Items without a description hide the desc view instead of showing blank text.
            if (!StringUtil.isEmpty(item.desc)) {
                desc.setText(item.desc);
            } else {
                desc.setVisibility(View.GONE);
            }

            // Zero means no extra icon, which is what the two-argument constructor sets.
            if (item.extraIconRes > 0) {
                drawable = activity.getResources().getDrawable(item.extraIconRes);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                desc.setCompoundDrawables(drawable, null, null, null);
            }

            // The listener receives this group's sublist, so index 0 inside it is the group's
            // first item.
            itemView.setOnClickListener(new MineItemClickListener(this, menuItems, textView));

            linearLayout.addView(itemView);
        }
        return linearLayout;
    }

    /**
     * Per-item state: tip and desc can change after construction and are read on the next rebuild.
     */
    class MenuItem {
        int iconRes;
        int titleRes;
        int extraIconRes;
        boolean tip = false;
        String desc;

        MenuItem(int iconRes, int titleRes, int extraIconRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.extraIconRes = extraIconRes;
        }

        MenuItem(int iconRes, int titleRes) {
            this(iconRes, titleRes, 0);
        }

    }
}
