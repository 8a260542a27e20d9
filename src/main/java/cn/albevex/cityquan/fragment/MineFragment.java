/*
 * Shows the "Mine" tab: a header that opens profile editing when logged in and the login screen
 * otherwise, and a menu list backed by MineAdapter whose position 2 shows how many users are
 * followed. The header text and the follow count are refreshed in onResume from UserSession and
 * UserFollowStore. They are also refreshed on FOLLOW_CHANGED events from EventBus. The EventBus
 * registration runs from onCreate to onDestroy, which is longer than the view lives; events that
 * arrive before onCreateView are skipped by the adapter check in onEvent.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.EditinfoActivity;
import cn.albevex.cityquan.activity.LoginActivity;
import cn.albevex.cityquan.adapter.MineAdapter;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.store.UserFollowStore;
import cn.albevex.cityquan.util.NotifyUtil;
import cn.albevex.cityquan.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * "我的"标签：顶部为登录或个人资料入口，下面是 MineAdapter 的菜单；"我的关注"一行显示关注人数。
 */
public class MineFragment extends BaseFragment {

	TextView userName;
	MineAdapter adapter;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 关注同步后刷新"我的关注"的人数 */
	public void onEvent(NotifyUtil.ChangeEvent event) {
		if (event.type == NotifyUtil.FOLLOW_CHANGED && adapter != null) {
			showFollowCount();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		userName = (TextView) view.findViewById(R.id.tv_user_name);
		view.findViewById(R.id.layout_user).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login state is read at click time, so the same header switches between the
				// two screens without the view being rebuilt.
				if (UserSession.getInstance(getActivity()).isLogin()) {
					EditinfoActivity.start(getActivity());
				} else {
					LoginActivity.start(getActivity());
				}
			}
		});
		adapter = new MineAdapter(getActivity());
		((ListView) view.findViewById(R.id.lv_mine)).setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		UserSession session = UserSession.getInstance(getActivity());
		if (session.isLogin()) {
			userName.setText(session.getUsername());
		} else {
			userName.setText(R.string.mine_login);
		}
		showFollowCount();
	}

	void showFollowCount() {
		String follow = UserFollowStore.get(getActivity());
		boolean show = UserSession.getInstance(getActivity()).isLogin() && !StringUtil.isEmpty(follow);
		// The stored value is treated as a comma-separated list and the count is the number of
		// pieces: "a,b,c" gives 3, and "a,b," gives 2 because String.split drops trailing empty
		// strings. null is passed when logged out or when nothing is stored.
		adapter.setMenuDesc(2, show ? String.valueOf(follow.split(",").length) : null);
	}
}
