/*
 * Shows the sale tab with two buttons: one opens the publish screen through
 * SaleInfoPublishActivity.open and the other opens the search screen through
 * SaleSearchActivity.start. Both use the hosting activity, fetched at click time; the fragment
 * itself loads and stores nothing.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.SaleInfoPublishActivity;
import cn.albevex.cityquan.activity.SaleSearchActivity;

/**
 * 爆料标签：爆料发布与爆料搜索的入口。
 */
public class SaleFragment extends BaseFragment {

	public static SaleFragment newInstance() {
		return new SaleFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sale, container, false);
		view.findViewById(R.id.btn_sale_publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaleInfoPublishActivity.open(getActivity());
			}
		});
		view.findViewById(R.id.btn_sale_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaleSearchActivity.start(getActivity());
			}
		});
		return view;
	}
}
