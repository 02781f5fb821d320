/*
 * Reads system parameters by key from the jes_config table. Other variants fall back to a default
 * for a string or a long value.
 */
package jes.pub.runtime;

import java.util.List;

import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.StringUtil;

/**
 * 系统参数，存于 jes_config
 */
public class JesConfig {

	/** 参数值，没有该参数时为null */
	public static String getConfigValue(String key) {
		List<String> list = JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select CONFIG_VALUE from jes_config where CONFIG_KEY=?", String.class, key);
		// If a key has several rows, only the first row returned is used.
		return list.isEmpty() ? null : list.get(0);
	}

	public static String getConfigValue(String key, String defaultValue) {
		String value = getConfigValue(key);
		// An empty value counts as missing here, whereas the one-argument form returns it as it
		// is.
		return StringUtil.isEmpty(value) ? defaultValue : value;
	}

	public static long getConfigValue(String key, long defaultValue) {
		String value = getConfigValue(key);
		// A blank value gives the default; anything else is trimmed and parsed, so " 42 " gives 42
		// and non-numeric text throws NumberFormatException.
		return StringUtil.isBlank(value) ? defaultValue : Long.parseLong(value.trim());
	}
}
