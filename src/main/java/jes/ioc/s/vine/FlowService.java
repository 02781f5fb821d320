/*
 * Loads a flow's steps from vine_step and wraps them, keyed by step id, in a Flow.
 */
package jes.ioc.s.vine;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import jes.subsystem.s.JdbcSupportDAO;
import jes.vine.entity.Flow;
import jes.vine.entity.Step;

import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Service;

/**
 * 流程服务：从 vine_step 读出流程的步骤（工作流引擎本身不在本程序中）
 */
@Service
public class FlowService {

	/**
	 * 取流程，步骤按 STEP_ORDER 排列；流程不存在时步骤为空
	 */
	public Flow getFlow(String flowId) {
		// LinkedHashMap keeps the STEP_ORDER sequence. A repeated STEP_ID replaces the earlier
		// value but keeps its first position, and an unknown flow id leaves the map empty.
		final Map<String, Step> steps = new LinkedHashMap<String, Step>();
		JdbcSupportDAO.getJdbcTemplate().query("select STEP_ID,STEP_NAME from vine_step where FLOW_ID=? order by STEP_ORDER",
				new Object[] { flowId }, new RowCallbackHandler() {
					@Override
					public void processRow(ResultSet rs) throws SQLException {
						steps.put(rs.getString(1), new Step(rs.getString(1), rs.getString(2)));
					}
				});
		return new Flow(steps);
	}
}
