/*
 * Shows the circle tab layout and wires its single button to open CircleAllActivity_; the fragment
 * keeps no state and loads nothing.
 */
package cn.albevex.cityquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.CircleAllActivity_;

/**
 * 圈子标签：入口打开全部圈子。
 */
public class CircleListMineFragment extends BaseFragment {

	public static CircleListMineFragment newInstance() {
		return new CircleListMineFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_circle_mine, container, false);
		view.findViewById(R.id.btn_circle_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hosting activity is fetched when the click happens, not when the view was
				// built, and is used as the Intent's context.
				startActivity(new Intent(getActivity(), CircleAllActivity_.class));
			}
		});
		return view;
	}
}
