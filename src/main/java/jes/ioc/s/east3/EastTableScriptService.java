/*
 * Builds SQL that moves EAST3 data between the _o, _r and _h variants of each template table, and
 * in one method also runs it. Each variant's name comes from the template's table name with its
 * last two characters dropped and a new suffix added. Each method gets template rows from the
 * report mapper, loads their columns from the template column mapper, and logs progress under one
 * thread uuid. Statements are collected in StringBuffers and joined into the message of the
 * EasyResult4FormSubmit. Column business-key flags decide which columns match rows and which ones
 * show a change. A separate method turns configured verification rules into a script that refills
 * east_verify_ex.
 */
package jes.ioc.s.east3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jes.ioc.dao.dis.DisTemplateColumnMapper;
import jes.ioc.dao.east3.EastTableReportMapper;
import jes.ioc.dao.east3.EastVerifyExMapper;
import jes.ioc.entity.dis.DisTemplateColumn;
import jes.ioc.entity.east3.EastRule;
import jes.ioc.entity.east3.EastTemplateInfo;
import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.DictionaryService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.subsystem.s.OnlineLogService;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * @Descrite：EAST生成相关脚本
 *
 */
@Service
public class EastTableScriptService {

	private static final Logger logger = Logger.getLogger(EastTableScriptService.class);

	@Autowired
	private OnlineLogService onlineLogService;

	@Autowired
	private EastTableReportMapper eastTableReportMapper;
	
	@Autowired
	private EastVerifyExMapper eastVerifyExMapper;

	@Autowired
	private DisTemplateColumnMapper disTemplateColumnMapper;

	/**
	 * Only execTableOH2R uses this, to open one programmatic transaction around its deletes and
	 * inserts.
	 */
	@Autowired
	private PlatformTransactionManager transactionManager;

	// 生成清空表、从o表插入新增数据和变更数据的脚本
	public EasyResult4FormSubmit generationScript(Map<String,String> params) {
		// Statements are collected per kind and joined only at the end. The result lists every
		// table's DELETE, then every table's new-row INSERT, then every table's changed-row
		// INSERT. Nothing is executed here.
		StringBuffer deleteSql = new StringBuffer();
		StringBuffer insertSql = new StringBuffer(); 
		StringBuffer updateSql = new StringBuffer(); 
		// The uuid returned here is passed to every insertOnlineLog call of this run, so its
		// messages can be grouped.
		String uuid = LoginManager.getLogin().reInitThreadUuid();
		List<EastTemplateInfo> list = eastTableReportMapper.queryEastTemplateInfo(params);
		try {
			for(EastTemplateInfo templateInfo : list){
				String tabName = StringUtil.trim(templateInfo.getTableName());// 表名
				List<DisTemplateColumn> columnList = disTemplateColumnMapper.getTemplateColumnData(templateInfo.getTemplateId()); 
				onlineLogService.insertOnlineLog(uuid, "表:" + tabName + "开始生成脚本...", LoginManager.getUserId());
				String insertColumns = ""; 
				for (DisTemplateColumn column : columnList) {
					insertColumns += "," + column.getColumnId();
				}
				// Drops the leading comma. With an empty column list, substring(1) on an empty
				// string throws, and the catch turns that into a failure result.
				insertColumns = insertColumns.substring(1);
				// Cutting the last two characters maps, for example, east3_loan_o to east3_loan,
				// so this line empties east3_loan_r.
				deleteSql.append("DELETE FROM " + tabName.subSequence(0, tabName.length() - 2) + "_r");
				deleteSql.append("; \r\n");
				// 插入数据脚本
				insertSql.append("INSERT INTO  " + tabName.subSequence(0, tabName.length() - 2) + "_r (" + insertColumns + ") SELECT " + insertColumns + " FROM ");
				insertSql.append(tabName.subSequence(0, tabName.length() - 2) + "_o o WHERE  NOT EXISTS ( ");
				insertSql.append("SELECT 1 FROM " + tabName.subSequence(0, tabName.length() - 2) + "_h h WHERE 1=1 ");
				// 插入
				for (DisTemplateColumn column : columnList) {
					if ("Y".equals(column.getBusinessKey())) {
						insertSql.append(" AND o." + column.getColumnId() + " = h." + column.getColumnId());
					}
				}
				insertSql.append(" ) ");
				insertSql.append("; \r\n");
				// Changed rows are the _o rows that do match an _h row on the keys but differ in
				// at least one non-key column (flagged N). They are also inserted into _r, not
				// updated.
				updateSql.append("INSERT INTO  " + tabName.subSequence(0, tabName.length() - 2) + "_r (" + insertColumns + ") SELECT " + insertColumns + " FROM ");
				updateSql.append(tabName.subSequence(0, tabName.length() - 2) + "_o o WHERE  EXISTS ( ");
				updateSql.append("SELECT 1 FROM " + tabName.subSequence(0, tabName.length() - 2) + "_h h WHERE 1=1 ");
				for (DisTemplateColumn column : columnList) {
					if ("Y".equals(column.getBusinessKey())) {
						updateSql.append(" AND o." + column.getColumnId() + " = h." + column.getColumnId());
					}
				}
				updateSql.append(" AND ( ");
				String changedConditions = "";
				for (DisTemplateColumn column : columnList) {
					if ("N".equals(column.getBusinessKey())) {
						// Columns flagged neither Y nor N take part in neither the key match nor
						// the change test.
						changedConditions += "OR o." + column.getColumnId() + " != h." + column.getColumnId() + " ";
					}
				}
				// Each condition starts with OR, so substring(2) strips the first one: 'OR o.A !=
				// h.A OR o.B != h.B ' becomes ' o.A != h.A OR o.B != h.B '. With no N columns, 1=0
				// keeps the statement valid but selects nothing.
				updateSql.append(StringUtil.isEmpty(changedConditions) ? " 1=0 " : changedConditions.substring(2));
				updateSql.append(" ) ) ");
				updateSql.append("; \r\n");
			}
		} catch (Exception e) {
			// Any failure abandons the whole script. Statements already buffered for earlier
			// tables are discarded, and the exception text goes into the message.
			onlineLogService.insertOnlineLog(uuid, "脚本生成失败:", LoginManager.getUserId());
			logger.error("报文生成失败,方法:exportEastScript", e);
			return new EasyResult4FormSubmit(false, "脚本生成失败:" + e);
		}
		return new EasyResult4FormSubmit(true,deleteSql.toString()+insertSql.toString()+updateSql.toString());
	}
	
	// 执行删除并把o表数据插入到R表
	public EasyResult4FormSubmit execTableOH2R(Map<String,String> params) {
		// Writes the filter into the caller's map, so only templates whose table name matches
		// east3%o are processed, and the caller sees the added key afterwards.
		params.put("f.I.TABLE_NAME:like", "east3%o");
		StringBuffer deleteSql = new StringBuffer();
		StringBuffer insertSql = new StringBuffer(); 
		StringBuffer updateSql = new StringBuffer(); 
		String uuid = LoginManager.getLogin().reInitThreadUuid();
		List<EastTemplateInfo> list = eastTableReportMapper.queryEastTemplateInfo(params);
		// The status is opened before the loop and committed only after the last table, so every
		// table's delete and insert falls between one begin and one commit or rollback.
		TransactionStatus status = transactionManager.getTransaction(new DefaultTransactionDefinition());
		try {
			for(EastTemplateInfo templateInfo : list){
				String tabName = StringUtil.trim(templateInfo.getTableName());// 表名
				List<DisTemplateColumn> columnList = disTemplateColumnMapper.getTemplateColumnData(templateInfo.getTemplateId()); 
				onlineLogService.insertOnlineLog(uuid, "表:" + tabName + "开始生成脚本...", LoginManager.getUserId());
				String insertColumns = ""; 
				for (DisTemplateColumn column : columnList) {
					insertColumns += "," + column.getColumnId();
				}
				insertColumns = insertColumns.substring(1);
				// Each statement is run at once and its text recorded, so the success message
				// lists what was executed. _r is refilled with a plain copy of _o, with no
				// comparison against _h.
				String deleteStatement = "DELETE FROM " + tabName.substring(0, tabName.length() - 2) + "_r";
				deleteSql.append(deleteStatement);
				JdbcSupportDAO.getJdbcTemplate().update(deleteStatement);
				deleteSql.append("; \r\n");
				// 插入数据脚本
				 tabName = tabName.substring(0, tabName.length() - 2);
				String insertStatement = "INSERT INTO  " + tabName + "_r (" + insertColumns + ") SELECT " + insertColumns + " FROM " + tabName + "_o o ";
				insertSql.append(insertStatement);
				JdbcSupportDAO.getJdbcTemplate().update(insertStatement);
				insertSql.append("; \r\n");
			}
			transactionManager.commit(status);
		} catch (Exception e) {
			// The completion check avoids rolling back a status that the commit has already
			// finished, for example when the commit itself throws.
			if (!status.isCompleted()) {
				transactionManager.rollback(status);
			}
			onlineLogService.insertOnlineLog(uuid, "脚本生成失败:", LoginManager.getUserId());
			logger.error("报文生成失败,方法:execTableOH2R", e);
			return new EasyResult4FormSubmit(false, "脚本执行失败:" + e);
		}
		return new EasyResult4FormSubmit(true,deleteSql.toString()+insertSql.toString()+updateSql.toString());
	}
	// h表的删除数据的sql  R表增加到h表
	public EasyResult4FormSubmit generationScriptTableR2H(Map<String, String> params) {
		// Merges _r into _h. It first deletes the _h rows that some _r row matches on the business
		// keys, then inserts all of _r, so matched rows are replaced and unmatched ones added.
		StringBuffer deleteSql = new StringBuffer();
		StringBuffer insertSql = new StringBuffer(); 
		String uuid = LoginManager.getLogin().reInitThreadUuid();
		List<EastTemplateInfo>list = eastTableReportMapper.queryEastTemplateInfo(params);
		String v3 = params.get("f.I.V3:eq");
		try {
			for(EastTemplateInfo templateInfo : list){
				String tabName = StringUtil.trim(templateInfo.getTableName());// 表名
				List<DisTemplateColumn> columnList = disTemplateColumnMapper.getTemplateColumnData(templateInfo.getTemplateId()); 
				onlineLogService.insertOnlineLog(uuid, "表:" + tabName + "开始生成脚本...", LoginManager.getUserId());
				String insertColumns = ""; 
				for (DisTemplateColumn column : columnList) {
					insertColumns += "," + column.getColumnId();
				}
				insertColumns = insertColumns.substring(1);
				deleteSql.append("DELETE FROM " + tabName.subSequence(0, tabName.length() - 2) + "_h WHERE EXISTS ( ");
				deleteSql.append("SELECT 1 FROM " + tabName.subSequence(0, tabName.length() - 2) + "_r WHERE 1=1 ");
				for (DisTemplateColumn column : columnList) {
					// CJRQ is left out of the match whatever its case. The unqualified column
					// resolves to _r inside the subquery, while the _h side is named by table.
					if ("Y".equals(column.getBusinessKey()) && !"CJRQ".equals(column.getColumnId().toUpperCase())) {
						deleteSql.append(" AND " + column.getColumnId() + " = " + tabName.subSequence(0, tabName.length() - 2) + "_h." + column.getColumnId());
					}
				}
				deleteSql.append(" ) ");
				deleteSql.append("; \r\n");
				// 插入数据脚本
				insertSql.append("INSERT INTO  " + tabName.subSequence(0, tabName.length() - 2) + "_h  (" + insertColumns +") ");
				insertSql.append("SELECT " + insertColumns + " FROM " + tabName.subSequence(0, tabName.length() - 2) + "_r");
				insertSql.append("; \r\n");
			}
		} catch (Exception e) {
			onlineLogService.insertOnlineLog(uuid, "脚本生成失败:", LoginManager.getUserId());
			logger.error("报文生成失败,方法:exportEastScript", e);
			return new EasyResult4FormSubmit(false, "脚本生成失败:" + e);
		}
		return new EasyResult4FormSubmit(true,deleteSql.toString()+insertSql.toString());
	}
	//生成校验规则的内置语句的脚本
	public EasyResult4FormSubmit generationVerifyExScript(Map<String, String> params){
		// The output starts with a DELETE of east_verify_ex and adds one INSERT per usable rule
		// configuration. Configurations that cannot be used are skipped and only logged after the
		// loop.
		StringBuffer script = new StringBuffer();
		Set<String> errorruleids = new HashSet<String>();
		Set<String> checkruleids = new HashSet<String>();
		String uuid = LoginManager.getLogin().reInitThreadUuid();
		try {
			List<String> deleteAndInsertSql = new ArrayList<String>();
			// Maps a rule id to the RULE_TYPE value written into each generated row.
			Map<String, String> ruleconver = getDictMap("EAST3_RULE_CONVERT");//关系映射
			List<EastRule> ruleList = eastVerifyExMapper.queryRule();//获得所有的规则
			Map<String, EastRule> ruleMap = new HashMap<String, EastRule>();
			for(EastRule row:ruleList){
				ruleMap.put(row.getRuleId(), row);
			}
			List<Map<String, String>> ruleConfigs = eastVerifyExMapper.queryVerifyConfig("EAST3");//查询出所有配置的规则的所有数据
			script.append("DELETE FROM east_verify_ex "+ "; \r\n");
			deleteAndInsertSql.add(script.toString());//加入删除的sql
			
			for (Map<String, String> map : ruleConfigs) {
				
				String truthString="";
				String countSql="";
				String updateSql="";
				String filterSql="";
				EastRule rule = ruleMap.get(map.get("RULE_ID"));
				// A configuration is skipped when its RULE_ID has no rule definition or no
				// dictionary entry, and both cases go into errorruleids.
				if(rule == null || ruleconver.get(map.get("RULE_ID")) == null){	//规则id不存在规则SQL里或字典表没有映射
					errorruleids.add(map.get("RULE_ID"));
					continue;
				}else{
					// A blank FILTER_SQL is replaced in the row itself by ' 1=1 ', so the rule SQL
					// filled from this row below gets an always-true condition instead of a blank
					// one.
					if(StringUtil.isBlank(map.get("FILTER_SQL"))){ //如果过滤条件为空
						map.put("FILTER_SQL", " 1=1 ");
					}
					
					truthString  = StringUtil.makeTruthString(rule.getDomeSql(), map);
					// A blank filled SQL is recorded in checkruleids and reported under its own
					// log message after the loop.
					if(StringUtil.isBlank(truthString)){
						checkruleids.add(map.get("RULE_ID"));
						continue;
					}
					// The same predicate drives three statements stored with the rule: a count, an
					// update that marks matching rows NOPASS, and a select of those rows.
					countSql = "SELECT COUNT(1) FROM " + map.get("TABLE_NAME")  + " WHERE "+ truthString;
					updateSql = "UPDATE " + map.get("TABLE_NAME")  + " SET DIS_VERIFY_STATUS='NOPASS' WHERE "+ truthString;
					filterSql = "SELECT * FROM " + map.get("TABLE_NAME")  + " WHERE "+ truthString;
					truthString.replaceAll("'", "''");
					// Single quotes are doubled so each statement can sit inside a quoted literal
					// of the INSERT; for example STATUS='A' becomes STATUS=''A''.
					String countSqlHandle = countSql.replaceAll("'", "''");
					String updateSqlHandle = updateSql.replaceAll("'", "''");
					String filterSqlHandle = filterSql.replaceAll("'", "''");
					// VERIFY_ID is taken from RULE_IMP_ID and TABLE_NAME from TEMPLATE_ID. Both
					// flags start as N, and the count and times start at 0. String.valueOf turns a
					// missing COL_NAME or RULE_DES into the text null.
					String insertSql = "INSERT INTO east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_NAME, RULE_TYPE, COUNT_RULE, VERIFY_CONTENT, MARK_RULE, VIEW_RULE,SELECTED_FLAG, RUNNING_FLAG,COUNT_OF_RECORD,TIME_OF_COUNT,TIME_OF_MARK) "
							+ " VALUES('" + map.get("RULE_IMP_ID") + "','" + map.get("TEMPLATE_ID") + "','"
							+ String.valueOf(map.get("COL_NAME")).replaceAll("'", "''") + "','" + ruleconver.get(map.get("RULE_ID")) + "'"
							+ ",'" + countSqlHandle + "','" + String.valueOf(map.get("RULE_DES")).replaceAll("'", "''") + "','" + updateSqlHandle + "','" + filterSqlHandle + "','N','N',0,0,0)  ";
					script.append(insertSql);
					script.append("; \r\n");			
					deleteAndInsertSql.add(insertSql);//加入插入的sql
					
				}
			}
			
		} catch (Exception e) {
			onlineLogService.insertOnlineLog(uuid, "脚本生成失败:", LoginManager.getUserId());
			logger.error("报文生成失败,方法:exportEastScript", e);
			return new EasyResult4FormSubmit(false, "脚本生成失败:" + e);
		}
		// These logs run only when the loop finished without an exception, and the result is still
		// a success.
		for(String ruleId : errorruleids){
			logger.error("有规则在字典表没有配置映射关系,(表[jes_dictionary],类型[EAST3_RULE_CONVERT]),有问题的规则为:"+ruleId);
		}
		for(String ruleId : checkruleids){
			logger.error(",有问题的数字类型规则:"+ruleId);
		}
		return new EasyResult4FormSubmit(true,script.toString());	
		
	}
	  /**
	   * 类型字典
	   */
	  public Map<String, String> getDictMap(String type) {
	    // Cache entries supply 'key' and 'value'. A later duplicate key overwrites the value but
	    // keeps the first position in the LinkedHashMap. A null list from the cache makes
	    // unmodifiableList throw.
	    List<Map<String, Object>> tmpList = DictionaryService.getInstance().getDictListFromCache(type);
	    List<Map<String, Object>> list = Collections.unmodifiableList(tmpList);
	    Map<String, String> cm = new LinkedHashMap<String, String>();
	    for (Map<String, Object> map : list) {
	      cm.put((String) map.get("key"), (String) map.get("value"));
	    }
	    return cm;
	  }
}
