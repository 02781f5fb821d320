/*
 * Thin service over TaskFlowStateDAO for task lists, task counts and lookup lists, plus one direct
 * query of flow steps.
 */
package jes.ioc.s.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.dao.east3.TaskFlowStateDAO;
import jes.ioc.s.vine.FlowService;
import jes.subsystem.s.JdbcSupportDAO;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Descrite：流程查询 所有任务
 *
 */
@Service
public class TaskFlowStateService {
	@Autowired
	private TaskFlowStateDAO taskFlowStateDao;
	@Autowired
	private FlowService flowService;
	// 查询所有的任务
	public List<Map<String, String>> getAllTask(Map<String, String> params, int start, int limit) {
		// RowBounds applies start as the offset and limit as the maximum row count for the mapper
		// query.
		return taskFlowStateDao.getAllTask(params, new RowBounds(start, limit));
	}
	
	
	
	// 查询所有的任务的个数
	public int getAllTaskCount(Map<String, String> params) {
		return taskFlowStateDao.getAllTaskCount(params);
	}



	public List<Map<String, Object>> getFlowAndStep( String flowId) {
	    // flowId must hold at least two comma-separated ids. Only the first two are bound, and
	    // fewer makes the array access throw. Each row gains flowAndStep as FLOW_ID=STEP_ID, and
	    // steps with PAGE_ID 1 are left out.
	    String[] flowIds = flowId.split(","); 
		String sql = "select s.*,s.FLOW_ID||'='||s.STEP_ID as flowAndStep from vine_step s where FLOW_ID in (?,?) and PAGE_ID<>'1'";
		return JdbcSupportDAO.getJdbcTemplate().queryForList(sql, flowIds[0], flowIds[1]);
	}
	
	public List<Map<String, String>> getTaskTemplate() {
		return taskFlowStateDao.getTaskTemplate();
	}
	
	public List<Map<String, String>> getTaskName() {
		return taskFlowStateDao.getTaskName();
	}
}
