/*
 * Reads category-to-table relations and a department's templates directly through the shared
 * JdbcTemplate.
 */
package jes.ioc.s.dis;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.dna.DnaReportRelationship;
import jes.subsystem.s.JdbcSupportDAO;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Service;

/**
 * 模块下的报表与报表关系（一层）
 */
@Service
public class DisReportTableRelationshipService {

	/**
	 * 全部报表与大类的关系，按大类、表名排序
	 */
	public List<DnaReportRelationship> getDatas() {
		// BeanPropertyRowMapper matches each column to a setter, so TABLE_CNAME goes to
		// setTableCname; a column with no matching setter is left out without error.
		return JdbcSupportDAO.getJdbcTemplate().query(
				"select CATEGORY, CATEGORY_NAME, TABLE_NAME, TABLE_CNAME from dna_report_relationship order by CATEGORY, TABLE_NAME",
				new BeanPropertyRowMapper<DnaReportRelationship>(DnaReportRelationship.class));
	}

	/**
	 * 部门的报表清单
	 * 
	 * @param deptId 部门编号
	 * @return TEMPLATE_ID、TEMPLATE_NAME、TABLE_NAME
	 */
	public List<Map<String, Object>> getTemplatesByDeptId(String deptId) {
		// Returns an empty list, not null, when the department owns no template.
		return JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select TEMPLATE_ID, TEMPLATE_NAME, TABLE_NAME from dis_template_info where OWNER_DEPT=? order by TEMPLATE_ID", deptId);
	}
}
