/*
 * Immutable pair of a code and a message, which BaseHttpCallback builds from either a server error
 * or a network failure status.
 */
package cn.albevex.cityquan.http;

/**
 * 出错信息：服务器的错误码和提示，或网络失败时的 HTTP 状态（0 为没有回复）
 */
public class ErrorInfo {
	private final int code;
	private final String errorMsg;

	public ErrorInfo(int code, String errorMsg) {
		this.code = code;
		this.errorMsg = errorMsg;
	}

	public int getCode() {
		return code;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
