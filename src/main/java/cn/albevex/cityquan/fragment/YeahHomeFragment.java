package cn.albevex.cityquan.fragment;

/**
 * 椰子首页：startPosition 为打开时显示的页（0 热门，1 最新，2 话题），在页面启动前设置。
 * 在主页标签中时以隐藏/显示切换，不会被拆掉。
 */
public class YeahHomeFragment extends BaseFragment {

	public static int startPosition = 0;
}
