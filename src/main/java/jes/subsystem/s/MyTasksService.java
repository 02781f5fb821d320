/*
 * Reads a user's pending tasks, with a row cap taken from the request parameters.
 */
package jes.subsystem.s;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 待办任务，存于 jes_my_task：指派给用户的任务，及指派给其机构、未指定用户的任务
 */
@Service
public class MyTasksService {

	/**
	 * 首页待办任务面板的任务，最新的在前
	 * 
	 * @param params ssId 子系统，userId 用户，instId 用户所在机构，pageSize 最多条数
	 * @return TASK_NAME、TASK_URL、CREATE_TIME
	 */
	public List<Map<String, Object>> getMyTasksPanelList(Map<String, Object> params) {
		// A fresh template on the same DataSource carries the row cap, leaving the shared template
		// unchanged. pageSize must be present and numeric, or parseInt throws
		// NumberFormatException.
		JdbcTemplate jt = new JdbcTemplate(JdbcSupportDAO.getJdbcTemplate().getDataSource());
		jt.setMaxRows(Integer.parseInt(String.valueOf(params.get("pageSize"))));
		return jt.queryForList(
				"select TASK_NAME, TASK_URL, CREATE_TIME from jes_my_task where SS_ID=? and (USER_ID=? or (USER_ID is null and INST_ID=?)) order by CREATE_TIME desc",
				params.get("ssId"), params.get("userId"), params.get("instId"));
	}
}
