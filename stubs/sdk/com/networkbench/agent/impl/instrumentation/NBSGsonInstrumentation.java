// Stand-in for the NetworkBench monitoring SDK: hands each call on to Gson.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class NBSGsonInstrumentation {

	public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}
}
