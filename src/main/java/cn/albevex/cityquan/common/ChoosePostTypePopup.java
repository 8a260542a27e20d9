/*
 * Shows a popup with two wheels for choosing a parent category and one of its child categories,
 * then reports the choice to a listener. When the data loads, requestTypes asks the post-forums
 * API for the category groups of the given site and user. The response goes to a
 * PostForumsCallback bound to this popup. Wheel changes go to listener objects that also get this
 * popup. updateChildWheel rebuilds the child wheel from parentType, and the OK button passes the
 * chosen child, the parent's fid and city name, and the site to the listener before dismissing.
 */
package cn.albevex.cityquan.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.BaseActivity;
import cn.albevex.cityquan.bean.PostForumsBean;
import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.DimenUtils;
import cn.albevex.cityquan.view.WheelView;
import cn.albevex.cityquan.view.adapter.WheelAdapter;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表分类选择弹窗
 * 
 */
public class ChoosePostTypePopup extends BasePopup implements OnClickListener, OnTouchListener {
	WheelView typeWheel;
	private WheelView childTypeWheel;
	List<PostForumsItemBean> parentItems;
	List<PostForumsItemBean> childItems;
	/**
	 * Each wheel item is half the screen width; for example, a 1080 px wide screen gives 540 px
	 * items.
	 */
	int itemWidth;
	private String site;

	View progressBar;
	View okButton;
	/*
	 * 分类
	 */
	String categoryCode;
	String categoryName;
	PostForumsItemBean parentType;
	PostForumsItemBean selectedChild;
	

	/**
	 * Every field is set before init(), so the title, site and lists are in place before the view
	 * is inflated and the request is built.
	 */
	public ChoosePostTypePopup(Context context, View anchorView, String title, String categoryName, String categoryCode, String site) {
		super(context);
		this.anchorView = anchorView;
		this.categoryName = categoryName;
		this.categoryCode = categoryCode;
		this.site = site;
		parentItems = new ArrayList<PostForumsItemBean>();
		childItems = new ArrayList<PostForumsItemBean>();
		itemWidth = DimenUtils.getScreenWidth(this.context) / 2;
		this.title = title;

		init();
	}

	@Override
	protected void inflateView() {
		// Inflated with no parent; the PopupWindow below supplies the layout size.
		View layout = LayoutInflater.from(context).inflate(R.layout.choose_post_type, null);
		typeWheel = (WheelView) layout.findViewById(R.id.wv_type);
		childTypeWheel = (WheelView) layout.findViewById(R.id.wv_type_child);
		progressBar = layout.findViewById(R.id.progresssbar);
		typeWheel.addChangingListener(new ParentTypeChangedListener(this));
		childTypeWheel.addChangingListener(new ChildTypeChangedListener(this));
		typeWrap = layout.findViewById(R.id.type_wrap);
		backgroundView = layout.findViewById(R.id.background_view);
		backgroundView.setOnTouchListener(this);
		okButton = layout.findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		layout.findViewById(R.id.cancel).setOnClickListener(this);
		((TextView)layout.findViewById(R.id.title)).setText(title);

		// Spans the full width and is only as tall as its content.
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();
		// The dismiss listener also receives this popup.
		popupWindow.setOnDismissListener(new PostTypeDismissListener(this));
	}

	@Override
	protected void loadData() {
		requestTypes();
	}

	/**
	 * parentType must be set before this is called, because it is dereferenced without a check.
	 * The child list is cleared and refilled from the parent's forums. A null forums list leaves
	 * the wheel empty, and selectedChild then keeps its previous value. For example, a parent with
	 * forums [A, B] gives a two-item wheel with A selected.
	 */
	final void updateChildWheel() {
		childItems.clear();
		List<PostForumsItemBean> childs = parentType.getForums();
		if (childs != null) {
			childItems.addAll(childs);
		}
		// A new adapter is built over the shared childItems list each time, so the wheel shows the
		// freshly filled contents.
		childTypeWheel.setAdapter(new WheelAdapter<>(context, childItems, itemWidth));
		if (childItems.size() > 0) {
			selectedChild = childItems.get(0);
		}
	}

	/**
	 * 获取分类列表
	 * 
	 */
	private void requestTypes() {
		// OK is hidden and the spinner shown while the request is in flight, so nothing can be
		// confirmed before categories are loaded.
		okButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("case", "group");
		params.put("uid", UserSession.getInstance(context).getUid());
		params.put("site", site);
		String url = HttpParams.buildGetUrl(ApiUrls.getPostForumsUrl(), params);
		HttpRequest<PostForumsBean> request = new HttpRequest<PostForumsBean>(context, url, PostForumsBean.class,
				new PostForumsCallback(this, context));
		// context must be a BaseActivity, or the cast throws ClassCastException; the request is
		// queued under that activity's tag.
		HttpClient.getInstance(context).add(request, ((BaseActivity) context).getRequestTag());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.ok:
			if (listener != null) {
				// The child comes from the wheel's current position, not from selectedChild. It is
				// null when the wheel is empty, and fid and city name are null when no parent was
				// chosen.
				listener.onClick(childItems.size() > 0 ? childItems.get(childTypeWheel.getCurrentItem()) : null, parentType == null ? null : parentType.getFid(), parentType == null ? null : parentType.getCity_name(), site);
			}
			dismiss();
			break;
		}
	}

}
