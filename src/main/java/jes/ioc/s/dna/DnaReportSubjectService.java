/*
 * Counts tables per category in one grouped query. count(TABLE_NAME) skips rows whose table name
 * is null, and a category with no rows does not appear.
 */
package jes.ioc.s.dna;

import java.util.List;
import java.util.Map;

import jes.subsystem.s.JdbcSupportDAO;

import org.springframework.stereotype.Service;

/**
 * 数据采集：报表大类（dna_report_relationship）
 */
@Service
public class DnaReportSubjectService {

	/**
	 * 各大类的表数
	 * 
	 * @return CATEGORY 大类编号、CATEGORY_NAME 大类名称、TABLE_COUNT 表数
	 */
	public List<Map<String, Object>> getcountByName() {
		return JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select CATEGORY, CATEGORY_NAME, count(TABLE_NAME) as TABLE_COUNT from dna_report_relationship group by CATEGORY, CATEGORY_NAME order by CATEGORY");
	}
}
