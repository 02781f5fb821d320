/*
 * Forwards task-leader queries to TaskLeadersDAO with no logic of its own: one paged leader list,
 * plus task-name, template and remark lookups, the last filtered by a parameter map.
 */
package jes.ioc.s.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.dao.east3.TaskLeadersDAO;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskLeadersService {
	
	@Autowired
	private TaskLeadersDAO taskLeadersDAO;
	
	public List<Map<String, String>> getAllLeadersList(Map<String, String> map, int start, int limit) {
		// Paging goes to MyBatis as a RowBounds, where start is the row offset and limit the
		// number of rows.
		return this.taskLeadersDAO.getAllLeadersList(map, new RowBounds(start, limit));
	}
	
	public List<Map<String, String>> getTaskName() {
		return this.taskLeadersDAO.getTaskName();
	}
	
	public List<Map<String, String>> getTemplateList() {
		return this.taskLeadersDAO.getTemplateList();
	}
	
	public List<Map<String, String>> getRemarkList(Map<String, String> map) {
		return this.taskLeadersDAO.getRemarkList(map);
	}
}
