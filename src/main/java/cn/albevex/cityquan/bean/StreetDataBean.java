/*
 * Root of locate.json; data is null if the file lacks the "data" key.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * assets/text/locate.json: {"data":[{"locate_qu":..,"locate_jie":[..]}]}
 */
public class StreetDataBean {
	private List<StreetBean> data;

	public List<StreetBean> getData() {
		return data;
	}
}
