/*
 * Builds and caches identifiers for the device in a lazily created singleton. The first Context
 * passed to getInstance is kept for the life of the singleton. getUniqueId derives an id from the
 * telephony device id, or from a MAC address when that is empty. It hashes the id with
 * PasswordEncoder and appends two check characters. The result is kept in the public deviceId
 * field, and the MAC address is cached in a map.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息类
 */
public class DeviceInfo {
    /**
     * this class is singleton
     */
    static DeviceInfo instance;

    private TelephonyManager telephonyManager;

    private Context context;

    public String deviceId;

    private Map<String, Object> cache;

    /**
     * Only getInstance calls this, so each process holds one instance bound to the first context
     * it was given.
     */
    private DeviceInfo(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.context = context;
        cache = new HashMap<String, Object>();
    }

    public static DeviceInfo getInstance(Context context) {
        if (DeviceInfo.instance == null) {
            DeviceInfo.instance = new DeviceInfo(context);
        }
        return DeviceInfo.instance;
    }


    @SuppressWarnings("deprecation")
    public String getMacAddress() {
        String macAddress = "";
        // A failed lookup is cached as an empty string, so a failure is not retried for the
        // lifetime of the instance.
        if (cache.containsKey("mac_address")) {
            macAddress = (String) cache.get("mac_address");
        } else {
            try {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                macAddress = info.getMacAddress();
            } catch (Exception e) {
                macAddress = "";
            }
            cache.put("mac_address", macAddress);
        }
        return macAddress;
    }

    /**
     * 获取并缓存设备Id
     *
     * @return
     */
    public String getUniqueId() {
        // A non-empty deviceId is returned as is, so the encoding and the check characters are
        // computed only once per instance.
        if (!StringUtil.isEmpty(deviceId)) {
            return deviceId;
        } else {
            StringBuffer sbDeviceId = new StringBuffer();
            // This local variable shadows the deviceId field until the field is assigned below.
            String deviceId = getDeviceId(context);
        /* 获取设备唯一标识 */
            if (deviceId != null) {
                sbDeviceId.append(deviceId.trim());
            }
        /* 获取mac地址 */
            if (TextUtils.isEmpty(sbDeviceId)) {
                String macAdress = UrlBuilder.getMacAddress(context);
                if (macAdress != null) {
                    sbDeviceId.append(macAdress.trim());
                }
            }
            this.deviceId = PasswordEncoder.encode(sbDeviceId.toString());
    /* 生成校验码 */
            int xsum = 0;//奇数数之和
            int osum = 0;//偶数之和
            // Bytes at even indices are summed into osum and bytes at odd indices into xsum; each
            // sum mod 16 picks one hex digit. For example, bytes 97 and 98 give osum 97 and xsum
            // 98, which map to '1' and '2', so "12" is appended.
            byte[] data = this.deviceId.getBytes();
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    osum += data[i];
                } else {
                    xsum += data[i];
                }
            }
            char[] sx = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                    'b', 'c', 'd', 'e', 'f'};
            int skey = osum % sx.length;
            int xkey = xsum % sx.length;
            this.deviceId = this.deviceId + sx[skey]
                    + sx[xkey];
            return this.deviceId;
        }
    }

    public String getDeviceId(Context ctx) {
        TelephonyManager manager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // Returns an empty string instead of null when the telephony service is absent, so
            // callers can trim and append the result.
            return manager.getDeviceId();
        } else {
            return "";
        }
    }
}
