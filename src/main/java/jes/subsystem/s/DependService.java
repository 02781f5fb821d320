/*
 * Checks a business item's dependencies. It reads the dependency ids from jes_depend and, for each
 * one, counts SUCCESS rows in jes_djob_instance for the data date.
 */
package jes.subsystem.s;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 事后依赖检查：业务(jes_depend)所依赖的任务在该数据日期是否已运行成功
 */
@Service
public class DependService {

	/**
	 * 一项依赖的检查结果
	 */
	public static class DependResult {
		private final boolean success;

		public DependResult(boolean success) {
			this.success = success;
		}

		public boolean isSuccess() {
			return success;
		}
	}

	/**
	 * 检查业务的每项依赖
	 * 
	 * @param busId 业务id(如报文集id)
	 * @param dataDate 数据日期，yyyyMMdd 或 yyyy-MM-dd
	 * @param busType 业务类型
	 * @param dependType 依赖类型，DJOB 为分布式任务
	 * @return 每项依赖一个结果；没有依赖时为空
	 */
	public List<DependResult> getCheckDependInfo(String busId, String dataDate, String busType, String dependType) {
		List<String> dependIds = JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select DEPEND_ID from jes_depend where BUS_ID=? and BUS_TYPE=? and DEPEND_TYPE=? order by DEPEND_ID",
				String.class, busId, busType, dependType);
		List<DependResult> results = new ArrayList<DependResult>();
		// Results keep the DEPEND_ID order of the query but carry no id, so callers match them to
		// dependencies by position.
		for (String dependId : dependIds) {
			int count = JdbcSupportDAO.getJdbcTemplate().queryForObject(
					"select count(1) from jes_djob_instance where DJOB_ID=? and DJOB_DATE=? and RUN_STATUS=?",
					Integer.class, dependId, dataDate.replaceAll("-", ""), ClusterService.SUCCESS);
			results.add(new DependResult(count > 0));
		}
		return results;
	}
}
