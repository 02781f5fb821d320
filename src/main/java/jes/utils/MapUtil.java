/*
 * Builds a HashMap from alternating keys and values. An odd last element is ignored, and a
 * repeated key keeps its later value.
 */
package jes.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {

	/** 由 键,值,键,值... 的数组生成Map */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> mapAnything(Object[] keyValues) {
		Map<K, V> map = new HashMap<K, V>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((K) keyValues[i], (V) keyValues[i + 1]);
		}
		return map;
	}
}
