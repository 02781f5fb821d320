/*
 * Read-only MyBatis queries for a check-warning enquiry. EastSqlProvider builds both the paged
 * warning list and its matching count from the same filter map. Three fixed lookups return task
 * templates, check types and templates.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.RowBounds;

public interface CheckWarningEnqDAO {
	@SelectProvider(type=EastSqlProvider.class, method="getCheckWarningList")
	List<Map<String, String>> getCheckWarningList(Map<String, String> map, RowBounds rowBounds);
	
	@SelectProvider(type=EastSqlProvider.class, method="getCheckWarningCount")
	int getCheckWarningCount(Map<String, String> map);
	
	/**
	 * distinct collapses repeated TT_NAME and TT_ID pairs into one row each.
	 */
	@Select("select distinct TT_NAME,TT_ID from vine_task_template where SS_ID='EAST3'")
	List<Map<String, String>> getTaskName();
	
	@Select("select INFO_KEY,INFO_VALUE from jes_dev_info where SS_ID='DIS'")
	List<Map<String, String>> getCheckType();
	
	@Select("select TEMPLATE_ID,TEMPLATE_NAME from dis_template_info where SS_ID='EAST3'")
	List<Map<String, String>> getTemplate();
}
