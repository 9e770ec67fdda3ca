// Stand-in for the host framework that loads this plug-in.
package kd.ebg.egf.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

	public static <T> T fromJson(String json, Class<T> type) {
		return JSON.parseObject(json, type);
	}

	public static String toJson(Object value) {
		return JSON.toJSONString(value);
	}
}
