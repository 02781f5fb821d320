/*
 * Serves data dictionary entries by type from an in-memory cache that is filled from
 * jes_dictionary on the first request for each type. A static instance, set after construction,
 * gives access without injection. Each call builds new maps from the cached entries.
 */
package jes.subsystem.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import jes.subsystem.dao.DictionaryMapper;
import jes.tools.Entry;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据字典（按类型缓存）
 */
@Service
public class DictionaryService {

	private static DictionaryService instance;

	@Autowired
	private DictionaryMapper dictionaryMapper;

	/**
	 * Nothing in this class evicts entries, so dictionary changes are not seen while the service
	 * lives; an empty result is cached as well.
	 */
	private final Map<String, List<Entry<String, String>>> cache = new ConcurrentHashMap<String, List<Entry<String, String>>>();

	@PostConstruct
	public void init() {
		// Set once Spring has finished injecting, so getInstance returns null before that point.
		instance = this;
	}

	public static DictionaryService getInstance() {
		return instance;
	}

	private List<Entry<String, String>> getEntries(String dictType) {
		List<Entry<String, String>> entries = cache.get(dictType);
		// Two threads that miss at the same time may both query, and the later put replaces the
		// earlier list.
		if (entries == null) {
			entries = dictionaryMapper.selectByType(dictType);
			cache.put(dictType, entries);
		}
		return entries;
	}

	/** 字典项列表，每项为 {key, value}；返回新的列表，调用者可修改 */
	@SuppressWarnings("unchecked")
	public <T extends Map<String, ?>> List<T> getDictListFromCache(String dictType) {
		List<T> list = new ArrayList<T>();
		for (Entry<String, String> e : getEntries(dictType)) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("key", e.getKey());
			item.put("value", e.getValue());
			// The cast is unchecked: every item is a HashMap<String, String>, so a caller that
			// asks for any other Map type gets a ClassCastException when it uses that type.
			list.add((T) item);
		}
		return list;
	}

	/** 字典键到字典项 {key, value} 的Map */
	public Map<String, Object> getDictMapFromCache(String dictType) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map<String, String> item : this.<Map<String, String>> getDictListFromCache(dictType)) {
			// For duplicate keys the last item wins. The order follows DICT_ORDER, then DICT_KEY.
			map.put(item.get("key"), item);
		}
		return map;
	}
}
