/*
 * Builds SQL strings for MyBatis provider methods over the EAST3 verification, template,
 * batch-update, index-template and task tables. Nearly every public method pairs a fixed base
 * query with the caller's parameter map and returns what JdbcUtil.makeSqlCondition produces from
 * the two. List queries mostly come with a count twin built over the same FROM and WHERE text, so
 * paged screens can run both. MyBatis binds #{...} placeholders from that same map and pastes
 * ${condition} in as raw text. Where GROUP BY or ORDER BY is needed, it is appended after
 * makeSqlCondition returns, so it lands after any conditions.
 */
package jes.ioc.dao.east3;

import java.util.HashMap;
import java.util.Map;

import jes.pub.runtime.LoginManager;
import jes.utils.DateUtil;
import jes.utils.FuncJdbcUtil;
import jes.utils.JdbcUtil;
import jes.utils.StringUtil;

/**
 * Has no fields, so calls share no state. Two methods reach outside their arguments:
 * getSmfrDataList rewrites values in the caller's map, and getTableNameErrSum reads the current
 * login.
 */
public class EastSqlProvider {
  //特殊处理配置信息的字段
	public Map<String,String> convertMapKey(Map<String,String> map) {
		// Writes into a fresh map, so the caller's map keeps its original keys.
		Map<String,String> result = new HashMap<String,String>();
		for(Map.Entry<String, String> entry:map.entrySet()) {
			String key = entry.getKey();
			// Only keys that start with "f." and contain a colon are rewritten; all other keys are
			// copied unchanged.
			if(key.startsWith("f.") && key.contains(":"))
			{
				// Upper-cases only the part between "f." and the first colon. For example,
				// "f.table_name:eq" becomes "f." + "TABLE_NAME" + ":eq".
				key = "f."+key.substring(2,key.indexOf(":")).toUpperCase()+
					key.substring(key.indexOf(":"),key.length());
			}
			// If two input keys differ only in the case of that part, such as "f.a:eq" and
			// "f.A:eq", both map to "f.A:eq". The one put last wins, and that depends on the input
			// map's iteration order.
			result.put(key, entry.getValue());
		}
		return result;
	}
	//根据条件查询东3配置信息
	public String queryEastTemplateInfo(Map<String,String> map) {
		String baseSql = "SELECT I.*  FROM dis_template_info I WHERE  (1=1)";
		// Within this class, only this query normalizes keys before building conditions.
		return JdbcUtil.makeSqlCondition(convertMapKey(map), baseSql); 
	}
	
	/**
	 * 获取校验进度条数据
	 * @param map
	 * @return
	 */
	public String getVerifyDataList(Map<String,String> map){
		// Either a quoted literal date or a MyBatis placeholder; see dataDateValue.
		String dataDate = dataDateValue(map);
		// Because the WHERE tests r.DATA_DATE, rules with no result row for that date are dropped.
		// The LEFT JOIN therefore returns the same rows as the plain JOIN in
		// getVerifyDataListCount, which keeps the list and its count consistent.
		String baseSql = "SELECT I.VERIFY_ID,I.TABLE_NAME,I.COLUMN_NAME,I.COLUMN_ID,I.RULE_TYPE,I.COUNT_RULE,"
				+ "I.VERIFY_CONTENT,I.MARK_RULE,I.VIEW_RULE,I.SELECTED_FLAG,I.RUNNING_FLAG,I.OWNER_DEPT,D.table_name AS real_table_name,D.freqence,"
				+ "r.COUNT_OF_RECORD,r.START_TIME,r.END_TIME,r.DATA_DATE "
				+ "FROM east_verify_ex I  "
				+ " INNER JOIN  dis_template_info D ON I.table_name=D.template_id "
				+ "left JOIN (select VERIFY_ID,DATA_DATE,SUM(COUNT_OF_RECORD) COUNT_OF_RECORD,MAX(END_TIME) END_TIME,MIN(START_TIME) START_TIME from east_verify_result "
				+ "group by VERIFY_ID,DATA_DATE ) r on r.VERIFY_ID = I.VERIFY_ID " 
				+ " WHERE D.SS_ID = 'EAST3' and r.DATA_DATE="+dataDate+" ";
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}

	private String dataDateValue(Map<String,String> map) {
		// A missing, empty or blank DATA_DATE all take the default branch.
		if(StringUtil.isBlank(map.get("DATA_DATE"))) {
			// The value of DateUtil.getLastMonthDay() is wrapped in single quotes and inlined as a
			// SQL string literal.
			return "'" + DateUtil.getLastMonthDay() + "'";
		}
		// Otherwise the caller's DATA_DATE is bound by MyBatis as a VARCHAR parameter.
		return "#{DATA_DATE,jdbcType=VARCHAR}";
	}
	
	
	/**
	 * 获取校验进度数据总条数
	 * @param map
	 * @return
	 */
	public String getVerifyDataListCount(Map<String,String> map){
		String dataDate = dataDateValue(map);
		// Must keep the same joins and date filter as getVerifyDataList so the total matches the
		// listed rows.
		String baseSql = "SELECT count(*) FROM east_verify_ex I  "
				+ " INNER JOIN  dis_template_info D ON I.table_name=D.template_id "
				+ "JOIN (select VERIFY_ID,DATA_DATE,SUM(COUNT_OF_RECORD) COUNT_OF_RECORD,MAX(END_TIME) END_TIME,MIN(START_TIME) START_TIME from east_verify_result "
				+ "group by VERIFY_ID,DATA_DATE ) r on r.VERIFY_ID = I.VERIFY_ID " 
				+ " WHERE D.SS_ID = 'EAST3' and r.DATA_DATE="+dataDate+"  ";
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	/**
	 * 获取校验结果分页数据
	 * @param map
	 * @return
	 */
	public String getVerifyPageDataList(Map<String,String> map) {
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT I.VERIFY_ID,I.TABLE_NAME,I.COLUMN_NAME,I.COLUMN_ID,I.RULE_TYPE,I.COUNT_RULE,");
		sb.append("I.VERIFY_CONTENT,I.MARK_RULE,I.VIEW_RULE,I.SELECTED_FLAG,I.RUNNING_FLAG,I.OWNER_DEPT,");
		sb.append("I.OWNER_DEPT,D.TABLE_NAME AS REAL_TABLE_NAME,D.FREQENCE,");
		sb.append(FuncJdbcUtil.nvl("R.COUNT_OF_RECORD", "0"));
		sb.append(" as COUNT_OF_RECORD,I.TIME_OF_COUNT,I.TIME_OF_MARK,I.START_TIME,I.END_TIME,freqence FROM east_verify_ex I  ");
		sb.append(" INNER JOIN  dis_template_info D ON I.table_name=D.template_id LEFT JOIN ");
		// The date filter sits inside the subquery. The outer LEFT JOIN therefore keeps every
		// EAST3 rule, even one with no result rows for that date.
		sb.append("(select sum(COUNT_OF_RECORD) AS COUNT_OF_RECORD,VERIFY_ID from east_verify_result where DATA_DATE=");
		// The map must carry a "date" key. MyBatis binds it here, separately from whatever
		// makeSqlCondition does with the map.
		sb.append("#{date,jdbcType=VARCHAR}");
		sb.append(" group by VERIFY_ID) R ON R.verify_id=I.verify_id ");
		sb.append("WHERE D.SS_ID = 'EAST3' ");
		return JdbcUtil.makeSqlCondition(map,sb.toString());	
	}
	/**
	 * 获取校验结果数据总条数
	 * @param map
	 * @return
	 */
	public String getVerifyPageDataListCount(Map<String,String> map) {
		// Joins no result table, so the total covers all EAST3 rules regardless of date.
		String baseSql = "SELECT count(*) FROM east_verify_ex I  "
				+ " INNER JOIN  dis_template_info D ON I.table_name=D.template_id " 
				+ " WHERE D.SS_ID = 'EAST3'  ";
		return JdbcUtil.makeSqlCondition(map,baseSql);	
		
	}
	/**
	 * 获取校验结果数据
	 * @param map
	 * @return
	 */
	public String getVerifyData(Map<String,String> map){
		// Returns one aggregate row: summed timings plus the number of matching rules, exposed as
		// COUNT_OF_RECORD.
		String baseSql = "SELECT sum(TIME_OF_COUNT) TIME_OF_COUNT,sum(TIME_OF_MARK) TIME_OF_MARK,count(1) COUNT_OF_RECORD FROM east_verify_ex I WHERE 1=1 ";
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	
	//条件查询east_verify_ex表数据
	public String getEastVerifyEx(Map<String,String> map) {
		String baseSql = "SELECT * FROM east_verify_ex I WHERE 1=1 ";
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	public String selectEastVerifyEx(Map<String,String> map) {
		String baseSql = "select I.*,D.TABLE_NAME AS REAL_TABLE_NAME,D.FREQENCE FREQENCE from EAST_VERIFY_EX I join "
				+ " dis_template_info D on I.TABLE_NAME = D.TEMPLATE_ID where I.TABLE_NAME like 'east3%'" ;
		
		return JdbcUtil.makeSqlCondition(map,baseSql,true);	 
		
	}
	public String getEastVerifyExCount(Map<String,String> map) {
		String baseSql = "select count(*) from EAST_VERIFY_EX I where I.TABLE_NAME like 'east3%'" ;
		
		return JdbcUtil.makeSqlCondition(map,baseSql,true);	 	
	}

	/**
	 * 条件查询校验表名的名称，一对多
	 * @param map
	 * @return
	 */
	public String getTableNameList(Map<String,String> map) {
		// DISTINCT yields each table name once, even when several rules share it.
		String baseSql = "SELECT DISTINCT TABLE_NAME FROM east_verify_ex I WHERE 1=1 ";		
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	
	public String getTableNameListCount(Map<String,String> map) {
		// COUNT(DISTINCT ...) counts the same set that getTableNameList returns.
		String baseSql = "SELECT COUNT(DISTINCT TABLE_NAME) FROM east_verify_ex I WHERE 1=1 ";		
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	public String getBatchUpdateList(Map<String,String> map) {
		String baseSql = "SELECT * FROM east3_batch_update I WHERE 1=1 ";		
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	
	public String getBatchUpdateListCount(Map<String,String> map) {
		String baseSql = "SELECT count(1) FROM east3_batch_update I WHERE 1=1 ";		
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	public String getDataList(Map<String,String> map) {
		String baseSql = "select I.*,S.SUB_ID,S.EXPLAIN_USER,S.EXPLAIN_TIME,S.EXPLAIN_CONTENT from east3_batch_update I LEFT JOIN east3_batch_update_sub S ON "
				+ "I.ITEM_ID = S.ITEM_ID WHERE 1=1 ";		
		String sql = JdbcUtil.makeSqlCondition(map,baseSql);
		// ORDER BY is appended after the conditions, because it must follow the WHERE clause.
		return sql + " ORDER BY S.EXPLAIN_TIME ASC ";	
	}
	public String getTemplateList4V2B(Map<String,String> map) {
		// Only templates with V2 = 'B' are considered, both here and in the matching count.
		String baseSql = "SELECT TEMPLATE_ID,TEMPLATE_NAME,TABLE_NAME,V3 FROM dis_template_info I WHERE I.V2 = 'B' ";		
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	public String getTemplateListCount4V2B(Map<String,String> map) {
		String baseSql = "SELECT count(*) FROM dis_template_info I WHERE I.V2 = 'B' ";		
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}	
	public String updateSelectFlagByParam(Map<String, String> map) {
	    StringBuilder sqlBuilder = new StringBuilder();
		// The base WHERE is only 1 = 1, so the rows flagged 'Y' are limited solely by what
		// makeSqlCondition adds from the map.
		sqlBuilder.append("UPDATE east_verify_ex SET SELECTED_FLAG = 'Y' WHERE 1 = 1");
        return JdbcUtil.makeSqlCondition(map, sqlBuilder.toString());
	}
	public String getTableNameErrList(Map<String, String> map) {
		String baseSql = "SELECT SUM(COUNT_OF_RECORD) COUNT_OF_RECORD, TABLE_NAME FROM east_verify_ex I WHERE 1=1 ";
		String sql = JdbcUtil.makeSqlCondition(map,baseSql);
		// GROUP BY goes after the generated conditions so that every filter applies before the
		// sums per table.
		return sql + " GROUP BY TABLE_NAME ";
	}	
	public String getTableNameErrSum(Map<String, String> map) {
		// Reads the institution id of the current login when the SQL is built, so a login must
		// exist in LoginManager at that moment. Rows count only when their bank maps to that
		// institution in RATE_INST_MAPPING_U_TEMP.
		String baseSql = "SELECT SUM(VERIFY_COUNT) COUNT_OF_RECORD, I.TABLE_NAME FROM east_verify_ex I left join EAST3_VERIFY_COUNT b on I.TABLE_NAME=b.TABLE_NAME and I.VERIFY_ID=b.VERIFY_ID join RATE_INST_MAPPING_U_TEMP c on b.BANK_ID=c. INST_C and c.INST_P='"+LoginManager.getLogin().getInstId()+"'";
		String sql = JdbcUtil.makeSqlCondition(map,baseSql);
		// HAVING drops tables whose summed VERIFY_COUNT is zero or less.
		return sql + " GROUP BY I.TABLE_NAME having SUM(VERIFY_COUNT)>0";
	}	
	//导入模板校验表
	public String verifyList(Map<String,String> map) {
		// MyBatis substitutes ${condition} as raw text before the ORDER BY. In LIKE, '_' matches
		// any single character, so 'east3_%' matches any name that is "east3" followed by at least
		// one character.
		String baseSql = "SELECT * FROM east_verify_ex v WHERE  table_name like 'east3_%" +
				"' ${condition} ORDER BY v.TABLE_NAME";
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	
	/**
	 * Uses the same WHERE and ${condition} as verifyList, without the ordering.
	 */
	public String verifyCount(Map<String,String> map) {
		String baseSql = "SELECT count(*) FROM east_verify_ex v WHERE  table_name like 'east3_%" +
				"' ${condition}";
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	
	public String getMaxVerifyId() {
		// Takes no parameters. MAX on a string column compares text, so 'UDF_9' ranks above
		// 'UDF_10'.
		return "SELECT max(verify_id) VERIFY_ID FROM east_verify_ex WHERE verify_id LIKE 'UDF_%'";
	}
	
	public String getTemplateId(Map<String,String> map){
		String baseSql = "SELECT template_id FROM dis_template_info I WHERE 1=1 ";		
		return JdbcUtil.makeSqlCondition(map,baseSql);	
	}
	
	/**
	 * 获取EAST_CONFIG_SMFR配置数据列表sql
	 * @param map
	 * @return
	 */
	public String getSmfrDataList(Map<String,String> map){
		String baseSql = "select CUST_NAME,CUST_TYPE,ENABLE_FLAG,SUBMIT_USER,SUBMIT_BANK,AUDIT_USER,AUDIT_BANK from EAST_CONFIG_SMFR WHERE 1=1";
		String sql = null;
		// Both SUBMIT_USER and SUBMIT_BANK must be present in the map, because calling trim() on a
		// missing value throws a NullPointerException.
		String submitUser = map.get("SUBMIT_USER").trim();
		String submitBank = map.get("SUBMIT_BANK").trim();
		// Overwrites the caller's map with %-wrapped patterns; the bound placeholders below read
		// these rewritten values.
		map.put("SUBMIT_USER", "%" + submitUser + "%");
		map.put("SUBMIT_BANK", "%" + submitBank + "%");
		// Chooses the filter from which trimmed inputs are non-empty. User only gives a user LIKE,
		// and bank only gives a bank LIKE.
		if(!StringUtil.isEmpty(submitUser) && StringUtil.isEmpty(submitBank)) {//submitUser
			sql = baseSql+ " and submit_user like #{SUBMIT_USER,jdbcType=VARCHAR}";
		}else if(!StringUtil.isEmpty(submitBank) && StringUtil.isEmpty(submitUser)) {
			sql = baseSql+ " and submit_bank like #{SUBMIT_BANK,jdbcType=VARCHAR}";
		}else {
			// Covers both the case where both are given and the case where neither is given. With
			// neither, both patterns are "%%", which match any non-null value.
			sql = baseSql+ " and submit_bank like #{SUBMIT_BANK,jdbcType=VARCHAR}" +" and submit_user like #{SUBMIT_USER,jdbcType=VARCHAR}";
		}
		return JdbcUtil.makeSqlCondition(map,sql);	
	}
	
	/**
	 * 获取同步模板以及列
	 * @param params
	 * @return
	 */
	public String getTemplateColumns(Map<String, String> params) {
		// MyBatis fills ${condition} as raw text, and this method and countTemplateColumns must
		// keep identical FROM and WHERE text.
		String sql="SELECT i.TEMPLATE_ID,i.TEMPLATE_NAME,i.TABLE_NAME,c.COLUMN_ID,c.COLUMN_NAME,c.V2 "
				+ "FROM dis_template_column c JOIN dis_template_info i on c.TEMPLATE_ID = i.TEMPLATE_ID WHERE i.SS_ID = 'EAST3' ${condition}";
		return JdbcUtil.makeSqlCondition(params, sql);
	}
	/**
	 *获取总数
	 * @param params
	 * @return
	 */
	public String countTemplateColumns(Map<String,String> params) {
		String sql="SELECT count(1) FROM dis_template_column c JOIN dis_template_info i on c.TEMPLATE_ID = i.TEMPLATE_ID WHERE i.SS_ID = 'EAST3' ${condition}";
		return JdbcUtil.makeSqlCondition(params, sql);
	}
	
	/**
	 * 查询所有未同步的模板
	 * @param params
	 * @return
	 */
	public String getAllNoSyncTemplate(Map<String,String> params) {
		
		// Keeps EAST3 templates whose template_id differs from table_name minus its last two
		// characters. The substring expression is produced by FuncJdbcUtil.substr and
		// FuncJdbcUtil.length.
		String sql = " select * from dis_template_info where template_id!="+FuncJdbcUtil.substr("table_name", "1", FuncJdbcUtil.length("table_name")+"-2")
				+"and ss_id='EAST3'";
		
		return JdbcUtil.makeSqlCondition(params, sql);
	}
	/**
	 * 分页获取指标模板
	 */
	public String getIndexTemplateByPage(Map<String,String> params) {
		// Tables are schema-qualified with jesdev, unlike the other queries here.
		String sql = "SELECT * FROM jesdev.east3_index_template WHERE (1=1)";
		
		return JdbcUtil.makeSqlCondition(params, sql);
	}
	/**
	 * 获取指标模板总数
	 */
	public String getIndexTemplateCount(Map<String,String> params) {
	    StringBuilder sqlBuilder = new StringBuilder();
	    sqlBuilder.append("SELECT COUNT (*) FROM jesdev.east3_index_template");
		return JdbcUtil.makeSqlCondition(params, sqlBuilder.toString());
	}
	/**
	 * 获取全部指标模板
	 */
	public String selectAllIndexTemplate(Map<String,String> params) {
		String sql="SELECT * FROM jesdev.east3_index_template";
		return JdbcUtil.makeSqlCondition(params, sql);
	}	
	/**
	 * 分页获取口径指标结果
	 */
	public String getIndexResultByPage(Map<String,String> params) {
		// The map must supply caliberId and index1104Id, which MyBatis binds as VARCHAR
		// parameters.
		String baseSql = "SELECT r.* FROM jesdev.east3_index_result r LEFT JOIN jesdev.east3_index_template t ON r.CALIBER_ID = t.CALIBER_ID and r.INDEX_1104_ID=t.INDEX_1104_ID "
				+ "WHERE r.CALIBER_ID=#{caliberId,jdbcType=VARCHAR} and r.INDEX_1104_ID=#{index1104Id,jdbcType=VARCHAR}"; 
		return JdbcUtil.makeSqlCondition(params,baseSql);	
	}
	/**
	 * 获取口径指标结果总数
	 */
	public String getIndexResultCount(Map<String,String> params) {
		String baseSql = "SELECT COUNT (*) FROM jesdev.east3_index_result WHERE CALIBER_ID=#{caliberId,jdbcType=VARCHAR} and INDEX_1104_ID=#{index1104Id,jdbcType=VARCHAR}"; 
		return JdbcUtil.makeSqlCondition(params,baseSql);	
	}
	/**
	 * 获取所有报文进度
	 */
	public String getAllTask(Map<String, String> params) {
		// Chains task template, instance, report link, template info, per-institution status and
		// institution name, restricted to SS_ID 'EAST3'.
		String baseSql = "select t.TT_NAME as TT_NAME,i.DATA_DATE as DATA_DATE,dt.TEMPLATE_NAME as TEMPLATE_NAME,st.INST_ID as INST_ID,st.STEP_ID as STEP_ID,st.REPORT_ID as TEMPLATE_ID, "
				+ "t.FREQUENCY as FREQUENCY,ji.INST_NAME,t.FLOW_ID from vine_task_template t join vine_task_instance i on i.TASK_TEMPLATE_ID=t.TT_ID join vine_tt_report r on "
				+ "r.TT_ID=t.TT_ID and r.SS_ID=t.SS_ID and r.BUS_TYPE=t.BUS_TYPE join dis_template_info dt on dt.TEMPLATE_ID=r.REPORT_ID join dis_task_inst_status st on "
				+ "st.REPORT_ID=r.REPORT_ID join jes_inst ji on ji.INST_ID=st.INST_ID where t.SS_ID='EAST3' and 1=1";
		return JdbcUtil.makeSqlCondition(params,baseSql);	
	}
	/**
	 * 获取所有报文进度条数
	 */
	public String getAllTaskCount(Map<String, String> params) {
		// Counts over the task joins without the jes_inst table.
		String baseSql = "select count(1) from vine_task_template t join vine_task_instance i on i.TASK_TEMPLATE_ID=t.TT_ID join vine_tt_report r on "
				+ "r.TT_ID=t.TT_ID and r.SS_ID=t.SS_ID and r.BUS_TYPE=t.BUS_TYPE join dis_template_info dt on dt.TEMPLATE_ID=r.REPORT_ID join dis_task_inst_status st on "
				+ "st.REPORT_ID=r.REPORT_ID  where t.SS_ID='EAST3' and 1=1";
		return JdbcUtil.makeSqlCondition(params,baseSql);	
	}
	/**
	 * 报文阻断信息
	 */
	public String getCheckWarningList(Map<String, String> params) {
		String baseSql = "SELECT c.*,i.DATA_DATE,i.INST_ID FROM dis_verify_info i JOIN dis_verify_config c ON i.RULE_IMP_ID=c.RULE_IMP_ID "
				+ "WHERE c.ss_id='EAST3' and 1=1";
		return JdbcUtil.makeSqlCondition(params,baseSql);	
	}
	/**
	 * 报文阻断条数
	 */
	public String getCheckWarningCount(Map<String, String> params) {
		String baseSql = "SELECT count(1) FROM dis_verify_info i JOIN dis_verify_config c ON i.RULE_IMP_ID=c.RULE_IMP_ID "
				+ "WHERE c.ss_id='EAST3' and 1=1";
		return JdbcUtil.makeSqlCondition(params,baseSql);	
	}
	/**
	 * 阻断信息
	 * @param params
	 * @return
	 */
	public String getAllLeadersList(Map<String, String> params) {
		// The SS_ID = 'EAST3' test is part of the ON clause of the jes_inst join, not a separate
		// WHERE.
		String baseSql = "SELECT * FROM vine_task_template t join vine_task_instance i on t.TT_ID=i.TASK_TEMPLATE_ID join dis_task_inst_status s on t.TT_ID=s.TT_ID JOIN jes_inst j ON s.INST_ID=j.INST_ID "
				+ "and SS_ID ='EAST3' and 1=1";
		return JdbcUtil.makeSqlCondition(params,baseSql);	
	}
	
	/**
	 * 备注审核日志
	 * @param params
	 * @return
	 */
	public String getRemarkList(Map<String, String> params) {
		// Limits audit rows to keys containing "toStepId=audit".
		String baseSql = "SELECT OPER_CONTENT FROM jes_audit_log where OPER_OBJECT_KEY like '%toStepId=audit%' and 1=1 ";
		return JdbcUtil.makeSqlCondition(params,baseSql);	
	}
}
