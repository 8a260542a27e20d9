/*
 * Broadcasts one of three kinds of change as a ChangeEvent on the default EventBus. Subscribers
 * tell the kinds apart by the type field.
 */
package cn.albevex.cityquan.util;

import de.greenrobot.event.EventBus;

/**
 * 关注、关注的圈子、头像变了: 经 EventBus 告诉各页面
 */
public class NotifyUtil {

	public static final int FOLLOW_CHANGED = 1;
	public static final int FIDS_CHANGED = 2;
	public static final int ICON_CHANGED = 3;

	public static class ChangeEvent {
		public final int type;

		/**
		 * The constructor is package-private, so other packages get events only through the notify
		 * methods.
		 */
		ChangeEvent(int type) {
			this.type = type;
		}
	}

	public static void notifyFollowChanged() {
		EventBus.getDefault().post(new ChangeEvent(FOLLOW_CHANGED));
	}

	public static void notifyFidsChanged() {
		EventBus.getDefault().post(new ChangeEvent(FIDS_CHANGED));
	}

	public static void notifyIconChanged() {
		EventBus.getDefault().post(new ChangeEvent(ICON_CHANGED));
	}
}
