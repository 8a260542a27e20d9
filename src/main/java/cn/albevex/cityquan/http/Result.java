/*
 * Gson model of the reply envelope. parse reads code, msg and data, and fills bean only on code 0
 * with non-null data. bean is transient, so Gson never reads or writes it.
 */
package cn.albevex.cityquan.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 接口回复的信封：{"code":0,"msg":"...","data":...}，code 为 0 是成功，其余是服务器给的错误码。
 */
public class Result {

	static final Gson GSON = new Gson();

	private int code;
	private String msg;
	private JsonElement data;
	/** data 解析成的对象 */
	transient Object bean;

	/** 解析回复；T 为 String 时给出 data 的文本 */
	static Result parse(String body, Class<?> clazz) {
		Result r = GSON.fromJson(body, Result.class);
		if (r.code == 0 && r.data != null && !r.data.isJsonNull()) {
			if (clazz == String.class) {
				// A JSON string "abc" yields abc without quotes; an object yields its JSON text,
				// for example {"a":1}.
				r.bean = r.data.isJsonPrimitive() ? r.data.getAsString() : r.data.toString();
			} else {
				r.bean = GSON.fromJson(r.data, clazz);
			}
		}
		return r;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public ErrorMsg getErrorMsg() {
		ErrorMsg e = new ErrorMsg(msg);
		e.code = code;
		return e;
	}

	public static class ErrorMsg {
		int code;
		String message;

		public ErrorMsg(String message) {
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public String getMsg() {
			return message;
		}
	}
}
