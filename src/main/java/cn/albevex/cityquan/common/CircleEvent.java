package cn.albevex.cityquan.common;

/**
 * EventBus 事件：type 区分用途，data 为附带数据（type 1 时为底部标签的 view id）。
 */
public class CircleEvent {
	public int type;
	public Object data;

	public CircleEvent(int type) {
		this.type = type;
	}

	public CircleEvent(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
