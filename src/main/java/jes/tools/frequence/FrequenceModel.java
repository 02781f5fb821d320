/*
 * Builds one HashMap per FrequenceType in declaration order, each holding an id and a name.
 */
package jes.tools.frequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面频度下拉框的数据
 */
public class FrequenceModel {

	/**
	 * 取子系统可选的频度列表，各子系统均为全部频度
	 * 每个元素为 HashMap：id 为频度代码，name 为频度名称；返回的列表可再添加元素
	 * 
	 * @param ssId 子系统编号
	 * @return 频度列表，元素类型由调用处的接收类型决定
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Map<String, ?>> List<T> getFreqs(String ssId) {
		List<T> freqs = new ArrayList<T>();
		for (FrequenceType type : FrequenceType.values()) {
			HashMap<String, String> freq = new HashMap<String, String>();
			freq.put("id", type.getCode());
			freq.put("name", type.getName());
			// This cast is unchecked. The elements are always HashMap<String,String>, so a T that
			// is not a supertype of that fails with ClassCastException where the elements are
			// used.
			freqs.add((T) freq);
		}
		return freqs;
	}
}
