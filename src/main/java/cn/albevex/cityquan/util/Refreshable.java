package cn.albevex.cityquan.util;

/**
 * 可刷新接口
 */
public interface Refreshable
{
	/**
	 * 刷新处理
	 */
	void refresh();
}
