/*
 * Robolectric tests for post search, opened from the home screen's search entry. setUp clears the
 * "post" keyword history, publishes two posts by a new user in forum 101, and opens the search
 * activity with the intent that the home screen started. open is also called later with no intent
 * to act as reopening, so the keyword history must come from storage. texts idles the main looper
 * and then reads only the rows that are laid out, which is what the user sees.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.cityquan.activity.HomeActivity_;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.SearchActivity_;
import cn.albevex.cityquan.search.SearchHistory;
import cn.albevex.stub.server.ReplacementServer;

/** 搜索帖子：结果来自服务器，关键词新的在前，下次打开还在 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private ActivityController<SearchActivity_> controller;
	private SearchActivity_ activity;

	@Before
	public void setUp() throws Exception {
		ReplacementServer server = TestSupport.freshServer();
		SearchHistory.getInstance(RuntimeEnvironment.getApplication()).clearKeywords("post");
		// The user is added and logged in on the server only; its uid and hash are used just to
		// publish.
		ReplacementServer.User u = server.login(server.addUser("amy", "x", null));
		// Only the first post matches 火锅, and only the second contains 跑步, which appears in its
		// message rather than its subject.
		for (String[] p : new String[][] {{"周末火锅聚会", "城东新开的火锅店"}, {"晨跑约起", "每天六点河边跑步"}}) {
			CircleTest.call(server, "post/publish", "uid", u.uid, "hash", u.hash, "fid", "101", "subject", p[0], "message", p[1]);
		}
		// 首页标签的搜索入口
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.tv_home_search).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity_.class.getName(), intent.getComponent().getClassName());
		open(intent);
	}

	private void open(Intent intent) {
		// setup drives the activity through resume, so its lists can be laid out.
		controller = Robolectric.buildActivity(SearchActivity_.class, intent).setup();
		activity = controller.get();
	}

	private EditText box() {
		return (EditText) activity.findViewById(R.id.et_search);
	}

	private ListView list(int id) {
		return (ListView) activity.findViewById(id);
	}

	private static List<String> texts(ListView lv, int textId) {
		List<String> r = new ArrayList<String>();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Counts child views rather than adapter items, so an item that is not laid out is not
		// returned.
		for (int i = 0; i < lv.getChildCount(); i++) {
			r.add(((TextView) lv.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return r;
	}

	@Test
	public void searchesPostsAndKeepsKeywordsNewestFirst() {
		box().setText("火锅");
		box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = list(R.id.lv_result);
		await(() -> results.getCount() == 1);
		assertEquals("[周末火锅聚会]", texts(results, R.id.tv_title).toString());
		// While results are shown, the history panel is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());

		box().setText("跑步");
		activity.findViewById(R.id.tv_search).performClick();
		// 跑步 is only in the post body, so the search also matches message text.
		await(() -> "晨跑约起".equals(texts(results, R.id.tv_title).get(0)));

		// 结果打开帖子
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent post = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());

		// 下次打开：最近的关键词在前；点一个再搜，它回到最前
		activity.findViewById(R.id.iv_back).performClick();
		assertEquals(true, activity.isFinishing());
		// Reopening with no intent shows the stored keywords, the most recent first.
		open(null);
		ListView history = list(R.id.lv_history);
		assertEquals("[跑步, 火锅]", texts(history, R.id.tv_name).toString());
		// Clicking 火锅, the second entry, searches again and moves it to the front.
		history.performItemClick(history.getChildAt(1), 1, 0);
		await(() -> list(R.id.lv_result).getCount() == 1);
		open(null);
		assertEquals("[火锅, 跑步]", texts(list(R.id.lv_history), R.id.tv_name).toString());

		activity.findViewById(R.id.tv_clear_history).performClick();
		// Clearing the history empties the list at once.
		assertEquals(0, list(R.id.lv_history).getCount());
	}

	@Test
	public void emptyTextIsRefused() {
		box().setText("  ");
		activity.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		// A blank search is refused and adds no keyword, so the history stays visible but empty.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history).getVisibility());
		assertEquals(0, list(R.id.lv_history).getCount());
	}

	/** 清空搜索框回到搜索历史；没有结果时显示提示 */
	@Test
	public void clearingTheBoxResetsToHistory() {
		box().setText("没有这个");
		box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View none = activity.findViewById(R.id.view_nodata);
		// The no-data view is shown only once the server's empty answer arrives.
		await(() -> none.getVisibility() == View.VISIBLE);
		box().setText("");
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(View.GONE, list(R.id.lv_result).getVisibility());
		// A keyword that found nothing is still saved in the history.
		assertEquals("[没有这个]", texts(list(R.id.lv_history), R.id.tv_name).toString());
	}
}
