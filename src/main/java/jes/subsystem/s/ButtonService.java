/*
 * Looks up one page button's configuration in jes_button by subsystem and key.
 */
package jes.subsystem.s;

import jes.pub.entity.Button;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Service;

/**
 * 页面按钮配置
 */
@Service
public class ButtonService {

	/** 取子系统ssId中键为key的按钮 */
	public Button getButtonByKey(String ssId, String key) {
		// queryForObject expects exactly one row. None throws EmptyResultDataAccessException, and
		// more than one throws IncorrectResultSizeDataAccessException.
		return JdbcSupportDAO.getJdbcTemplate().queryForObject(
				"select BUTTON_KEY, BUTTON_TEXT, HANDLER from jes_button where SS_ID=? and BUTTON_KEY=?",
				new BeanPropertyRowMapper<Button>(Button.class), ssId, key);
	}
}
