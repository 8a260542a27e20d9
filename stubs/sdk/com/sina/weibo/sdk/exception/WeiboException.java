// Stand-in for the Weibo SDK: an authorisation error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
