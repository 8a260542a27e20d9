package cn.albevex.cityquan.common;

/**
 * 分享的结果监听；调用方都不传，分享结果由 ShareManager 提示
 */
public interface ShareResultListener {
}
