package cn.albevex.cityquan.common;

/**
 * 分享框中选择了分享平台
 */
public interface ShareResultListener {
	int PLATFORM_QQ = 0;
	int PLATFORM_QZONE = 1;

	void onShareSelected(int platform);
}
