/*
 * Shows a one-line result banner at the anchor view's screen position and hides it after 1.5
 * seconds. create inflates the layout and builds the window. show formats the message, displays
 * the window and schedules a DismissTask on a Timer. The task posts to a handler that dismisses
 * the window on the handler's thread. dismiss cancels any pending task and the timer and hides the
 * window.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RefreshResultPopup
{

	private PopupWindow popupWindow;

	private TextView textView;

	/**
	 * 弹窗锚点View
	 */
	private View anchorView;

	private Context context;

	/**
	 * 要展示的消息
	 */
	private String message;

	/** popupWindow弹框消失消息处理 */
	private PopupDismissHandler dismissHandler;

	/**
	 * 结果弹窗隐藏延迟任务
	 */
	private DismissTask dismissTask;

	/**
	 * 隐藏延迟任务实行
	 */
	private Timer timer;

	/**
	 * Holds the window weakly so a pending message does not keep a discarded popup alive; a
	 * cleared reference makes the message a no-op.
	 */
	static class PopupDismissHandler extends Handler
	{
		/** 使用弱引用指向弹框 */
		private WeakReference<PopupWindow> windowRef;

		public PopupDismissHandler(PopupWindow window)
		{
			windowRef = new WeakReference<PopupWindow>(window);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PopupWindow window = windowRef.get();
			if (null != window)
			{
				if (msg.what == 0)
				{
					/* 取消popupWindow弹框 */
					window.dismiss();
				}
			}
		}
	}

	/**
	 * Runs on the Timer's background thread, so it sends a message instead of touching the window
	 * directly.
	 */
	class DismissTask extends TimerTask
	{
		int messageWhat;

		public DismissTask(int messageWhat)
		{
			this.messageWhat = messageWhat;
		}

		/**
		 * 消息发送
		 */
		@Override
		public void run()
		{
			Message m = new Message();
			m.what = messageWhat;
			// The message goes to this popup's own handler.
			dismissHandler.sendMessage(m);
		}
	}

	public RefreshResultPopup(Context context, PopupWindow popupWindow, TextView textView, View anchorView, String message)
	{
		this.context = context;
		this.popupWindow = popupWindow;
		this.textView = textView;
		this.anchorView = anchorView;
		this.message = message;
		// Handler's no-argument constructor binds to the current thread's Looper, so this
		// constructor must run on a thread with a Looper, normally the main thread.
		dismissHandler = new PopupDismissHandler(popupWindow);
	}

	/**
	 * 创建弹窗
	 *
	 * @param context
	 * @param anchorView
	 * @return
	 */
	public static RefreshResultPopup create(Context context, View anchorView, String message)
	{
		// Uses the result_pop_height dimension as the default banner height.
		return create(context, anchorView, message, context.getResources().getDimensionPixelSize(R.dimen.result_pop_height));
	}

	/**
	 * 创建弹窗
	 *
	 * @param context
	 * @param anchorView
	 * @param popupHeight
	 * @return
	 */
	public static RefreshResultPopup create(Context context, View anchorView, String message, int popupHeight)
	{
		/* 初始化信息View */
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_result, null);
		/* 设置弹窗高度 */
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight));
		/* 构建弹窗 */
		PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, popupHeight, false);
		// The banner takes no touch input.
		popupWindow.setTouchable(false);
		popupWindow.setOutsideTouchable(true);
		/* 设置动画式样 */
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		TextView textView = (TextView) contentView.findViewById(R.id.tv_result);
		return new RefreshResultPopup(context, popupWindow, textView, anchorView, message);
	}

	/**
	 * 展示
	 */
	public void show()
	{
		/* 无文章更新时显示 */
		String noMsgTip = this.context.getResources().getString(R.string.refresh_no_msg_tip);
		if (StringUtil.isEmpty(message))
		{
			/* 服务器没有返回文章的更新个数--默认暂无更新 */
			textView.setText(noMsgTip);
		}
		else
		{
			// The message is overwritten with its formatted text, so a later show() treats it as
			// plain, non-numeric text and displays it unchanged.
			if (isNumeric(message))
			{
				int count = Integer.valueOf(message);
				// For example, "5" is formatted into refresh_content, while "0" shows the
				// no-update tip.
				if (count > 0)
				{
					/* 默认显示文章条数 */
					message = String.format(this.context.getResources().getString(R.string.refresh_content), message);
				}
				else
				{
					/* 提示(暂无更新) */
					message = noMsgTip;
				}
				textView.setText(message);
			}
			else
			{
				textView.setText(message);
			}
		}
		/* 获取位置 */
		int[] location = new int[2];
		// The banner's top edge is placed at the anchor's y coordinate on screen, spanning the
		// full width.
		anchorView.getLocationOnScreen(location);
		/* 显示 */
		popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, location[1]);
		/* 处理取消弹框 */
		if (dismissTask != null)
		{
			dismissTask.cancel();
		}
		if (timer == null)
		{
			timer = new Timer();
		}
		dismissTask = new DismissTask(0);
		timer.schedule(dismissTask, 1500);
	}

	/**
	 * 取消popupWindow弹框
	 */
	public void dismiss()
	{
		// After this the timer is null, so a later show() creates a new one.
		if (dismissTask!=null)
		{
			dismissTask.cancel();
		}

		if (timer!=null)
		{
			timer.cancel();
			/* 已取消的Timer不能再调度, 下次展示时重新创建 */
			timer = null;
		}

		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}

	}

	/**
	 * 正则
	 *
	 * @param str
	 * @return
	 */
	private boolean isNumeric(String str)
	{   /* 构建模式 */
		// Matches only ASCII digit strings; empty input is caught before this check.
		Pattern pattern = Pattern.compile("^[0-9]*$");
		/* 匹配给定输入 */
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
}
