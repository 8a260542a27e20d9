/*
 * Returns the device identifier by asking DeviceInfo for its unique id on each call; each
 * getInstance builds a new manager that holds the given context.
 */
package cn.albevex.cityquan.manager;

import android.content.Context;

import cn.albevex.cityquan.util.DeviceInfo;

/**
 * 设备标识，与 DeviceInfo.getUniqueId 同一个值
 */
public class DeviceManager {

	private final Context context;

	private DeviceManager(Context context) {
		this.context = context;
	}

	public static DeviceManager getInstance(Context context) {
		return new DeviceManager(context);
	}

	public String getDeviceId() {
		return DeviceInfo.getInstance(context).getUniqueId();
	}
}
