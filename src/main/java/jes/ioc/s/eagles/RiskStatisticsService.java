/*
 * Turns per-model-type risk totals for one subsystem and data date into two parallel lists for a
 * bar chart.
 */
package jes.ioc.s.eagles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.subsystem.s.JdbcSupportDAO;

import org.springframework.stereotype.Service;

/**
 * 风险统计：各风险模型类型在某数据日期的风险数，存于 eagles_risk_statistics
 */
@Service
public class RiskStatisticsService {

	/**
	 * 子系统各模型类型在数据日期的风险数，供柱状图使用
	 * 
	 * @param ssId 子系统编号
	 * @param dataDate 数据日期
	 * @return dataDate 数据日期，modelTypes 模型类型名称列表，riskCounts 对应的风险数列表
	 */
	public Map<String, Object> getModelTypeConfig(String ssId, String dataDate) {
		// Several rows of the same model type are summed into one, and order by MODEL_TYPE fixes
		// the bar order.
		List<Map<String, Object>> rows = JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select MODEL_TYPE, sum(RISK_COUNT) as RISK_COUNT from eagles_risk_statistics where SS_ID=? and DATA_DATE=? group by MODEL_TYPE order by MODEL_TYPE",
				ssId, dataDate);
		// The two lists are filled in step, so the same index in each belongs to one model type:
		// rows (A, 3) and (B, 5) give [A, B] and [3, 5]. With no data both lists are empty.
		List<Object> modelTypes = new ArrayList<Object>();
		List<Object> riskCounts = new ArrayList<Object>();
		for (Map<String, Object> row : rows) {
			modelTypes.add(row.get("MODEL_TYPE"));
			riskCounts.add(row.get("RISK_COUNT"));
		}
		Map<String, Object> pars = new HashMap<String, Object>();
		pars.put("dataDate", dataDate);
		pars.put("modelTypes", modelTypes);
		pars.put("riskCounts", riskCounts);
		return pars;
	}
}
