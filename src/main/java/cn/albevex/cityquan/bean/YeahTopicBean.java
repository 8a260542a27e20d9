/*
 * Holds one topic, parsed from JSON, that the topic lists show through YeahTopicAdapter.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 椰话题。show_num 与 praise_num 为字符串，直接显示。
 */
public class YeahTopicBean {
	private String cid;
	private String cname;
	private String remark;
	private String show_num;
	private String praise_num;
	/**
	 * Attachment entries as strings; null when the JSON omits "attach".
	 */
	private ArrayList<String> attach;

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public String getRemark() {
		return remark;
	}

	public String getShow_num() {
		return show_num;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public ArrayList<String> getAttach() {
		return attach;
	}
}
