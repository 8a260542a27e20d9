package cn.albevex.cityquan.bean;

import java.io.Serializable;

/**
 * 接口返回数据的基类（信封在 http.Result 里，这里只是 data 的类型）
 */
public class BaseBean implements Serializable {

	/** 积分动作的回复里本次加的分 */
	public int credit;
}
