/*
 * One district and its streets, read from the bundled locate.json file.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 一个区和它的街道 (assets/text/locate.json)
 */
public class StreetBean {
	private String locate_qu;
	/**
	 * Kept as ArrayList to match the JSON array of street names.
	 */
	private ArrayList<String> locate_jie;

	public String getLocate_qu() {
		return locate_qu;
	}

	public ArrayList<String> getLocate_jie() {
		return locate_jie;
	}
}
