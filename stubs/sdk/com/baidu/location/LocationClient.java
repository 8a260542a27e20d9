// Stand-in for the Baidu location SDK's client (a device, not rebuilt): when started it reports one
// network fix (loc type 161) to its registered listeners on the main thread. The position comes from
// the system properties "cityquan.longitude" and "cityquan.latitude".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
						Double.parseDouble(System.getProperty("cityquan.longitude", "120.1614")),
						Double.parseDouble(System.getProperty("cityquan.latitude", "30.2936")));
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
