package jes.subsystem.dao;

import java.util.List;

import jes.tools.Entry;

import org.apache.ibatis.annotations.Select;

/**
 * 数据字典 jes_dictionary
 */
public interface DictionaryMapper {

	/** 某类字典的键值，按显示顺序 */
	@Select("select DICT_KEY as \"key\", DICT_VALUE as \"value\" from jes_dictionary where DICT_TYPE=#{0} order by DICT_ORDER, DICT_KEY")
	List<Entry<String, String>> selectByType(String dictType);
}
