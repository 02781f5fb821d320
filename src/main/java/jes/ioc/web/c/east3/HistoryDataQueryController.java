/*
 * Backs a history data query screen. gotoHistoryPage merges a page script from classpath text
 * templates. getDisplayInfo, with setListValue per column, builds the query form fields, grid
 * columns and store fields for one template and table type. getQueryReportDatas pages through rows
 * using request filters keyed as "f.<column>:<op>", and getDetailInfo renders one row as read-only
 * editor scripts. The tableType values "temporary", "logTable", "fileTable" and "source" pick
 * which of the template's tables each request reads, and the class keeps no mutable state beyond
 * its injected services.
 */
package jes.ioc.web.c.east3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jes.dis.v.comp.EditorFactory;
import jes.ioc.entity.dis.DisTemplateColumn;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.ioc.s.dis.DisCommonService;
import jes.ioc.s.east3.HistoryDataQueryService;
import jes.ioc.web.c.dis.DataQueryController;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.DictionaryService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.subsystem.s.JesScriptService;
import jes.subsystem.s.MessagesSupport;
import jes.tools.EasyMap;
import jes.utils.BeanUtil;
import jes.utils.DateUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class HistoryDataQueryController {
	private static final Logger logger = Logger
			.getLogger(DataQueryController.class);

	/**
	 * Supplies template lists, paged rows, row counts and single records for the history, log and
	 * file tables.
	 */
	@Autowired private HistoryDataQueryService dataQueryService;
	
	@Autowired private DisCommonService         commonService;
	
	/**
	 * Used only by setListValue, to look up per-column MULTI_FIELD_QUERY scripts that turn a query
	 * field into a remote combobox.
	 */
	@Autowired private JesScriptService         jesScriptService;
	
	/**
	 * Feeds the dictionary maps behind combo column renderers and the list returned by getDisDict.
	 */
	@Autowired private DictionaryService        dictionaryService;
	
	/**
	 * 跳转至历史数据查询页面
	 */
	@RequestMapping(value = "historyDataQuery.do",params="f=*.EAST0301")
	public String gotoHistoryPage(ModelMap model,
			@RequestParam(value="ssId", required=false  ) final String ssId ,
			@RequestParam(value="isShowBf", required=false,defaultValue="Y" ) final String isShowBf) {
		// Model for historyDataQuery.js: the accessible "_RI" template list, the ssId, and whether
		// buffer data is shown, with "Y" as the request default.
		Map<String, Object> paramModel = new HashMap<String, Object>();
		paramModel.put("tmplateIdAndNames",dataQueryService.getAllTtIdAndTtNameRI(ssId));
		paramModel.put("ssId",ssId);
		paramModel.put("isShowBf", isShowBf);
		
	   	Map<String, Object> byteCode = new HashMap<String, Object>();
		// The JES_BYTE_CODE setting, defaulting to 2L, is merged into byteVerify.js, and the
		// resulting script text is embedded in the page model as "byteverify".
		byteCode.put("bytelen", JesConfig.getConfigValue("JES_BYTE_CODE", 2L));
		paramModel.put("byteverify", TextTemplateUtil.mergingByClassPath("/vm/dis/byteVerify.js", byteCode));
				
		// Log and file tabs show only when their table prefix (or, for files, a suffix) is
		// configured for this ssId; a null ssId yields keys like "null.LOG_TABLE_PREFIX".
		boolean isHasLogTable = !StringUtil.isEmpty(JesConfig.getConfigValue(ssId+".LOG_TABLE_PREFIX"));
		boolean isHasFileTable =!StringUtil.isEmpty(JesConfig.getConfigValue(ssId+".FILE_TABLE_PREFIX"))||!StringUtil.isEmpty(JesConfig.getConfigValue(ssId+".FILE_TABLE_SUFFIX"));
		paramModel.put("logShowed", isHasLogTable);
		paramModel.put("fileShowed", isHasFileTable);
		// The merged script goes under "content", and the "nojspDownload" view returns it instead
		// of a JSP page.
		model.put("content", TextTemplateUtil.mergingByClassPath("/vm/east3/historyDataQuery.js", paramModel));
		return "nojspDownload";
	}
	
		
	/**
	 * 根据数据源获取下面的模板
	 */
	@RequestMapping(value = "getTemplateIdAndName.ajax",params="f=*.EAST0301")
	public @ResponseBody Object getTemplateIdAndNamesByDataSource(@RequestParam Map<String, String> param,
			@RequestParam(value="ssId", required=true  ) String ssId) {
		// Returns the templates of this ssId that the current user is granted through
		// jes_res_authority under resource TEMPLATE_TPL. In LIKE, "_" matches any single
		// character, so '%_ri' matches ids ending in "ri" with at least one character before it.
		// The ssId is bound twice, then the user id.
		Map<String, Object> retMap= new HashMap<>();	
		StringBuilder sql = new StringBuilder();
		sql.append("select  TEMPLATE_ID,TEMPLATE_NAME,BUFFER_STATUS,LOG_STATUS,V7 ")
		    .append("from dis_template_info where ss_id=? ")
		.append("and template_id like '%_ri' ")
		.append("and  template_id in (select r.res_imp_id from jes_res_authority r ")
			.append("where  r.ss_id=? and r.res_id= 'TEMPLATE_TPL' ")
			.append("and r.user_id=?) ");
		List<Map<String, Object>> retList= JdbcSupportDAO.getJdbcTemplate().queryForList(sql.toString(),
				ssId, ssId, LoginManager.getUserId());
		retMap.put("tmplateIdAndNames",retList);
		return retMap;
	}
	
	/**
	 * Picks a table name and an authority where clause by tableType, then fetches one page of rows
	 * and a count. Returns {count, reportData}, or {success:"false"} when a version key cannot be
	 * resolved or the plain table query throws.
	 */
	@ResponseBody
	@RequestMapping(value = "getQueryReportDatas.ajax", params = "f=*.EAST0301")
	public Map<String, Object> getQueryReportDatas(
			@RequestParam("start") int start, @RequestParam("limit") int limit,
			@RequestParam Map<String, String> param) {
		DisTemplateInfo disTemplateInfo = commonService.getTemplate(param.get("templateId"));
		String tableName = "";
		String tableType = param.get("tableType");
		String ssId = param.get("ssId");
		List<DisTemplateColumn> columnList = disTemplateInfo.getDisTemplateColumn();
		// Single quotes in ssId are doubled because the value is concatenated into the SQL literal
		// of the institution authority subquery below.
		String safeSsId = ssId == null ? null : ssId.replace("'", "''");
		//权限限制SQL
		String resAuthoritySql = "select inst_id from jes_inst_authority where ss_id='"+safeSsId+"' and user_id= '"+LoginManager.getUserId()+"'";
		String bankColumnId = null;
		String whereClause = "";
		//对colId进行特殊处理
		if (StringUtil.isNotBlank(param.get("colId"))&&!StringUtil.isEmpty(param.get("colValue"))) {
			// A single column/value pair from the page is folded into the same filter form as
			// other fields: colId=ORG_NO, colValue=001 becomes param "f.ORG_NO:eq"="001". The
			// param map is later passed to the service calls.
			param.put("f." + param.get("colId") + ":eq", param.get("colValue"));
		}
		// If several columns are flagged as the bank column, the last one in template order wins;
		// with none, no institution filter is added.
		for (Iterator<DisTemplateColumn> iterator = columnList.iterator(); iterator
				.hasNext();) {
			DisTemplateColumn disTemplateColumn = iterator.next();
			if (disTemplateColumn.bankColumn()) {
				bankColumnId = disTemplateColumn.getColumnId();
			}
		}
		// Any tableType other than the four handled leaves tableName empty and whereClause empty.
		if ("temporary".equals(tableType)) {
			tableName = disTemplateInfo.getBussinessTName();
			if (null != bankColumnId) {
				whereClause += (StringUtil.isBlank(whereClause) ? "" : " and ")+ bankColumnId + " in ("+resAuthoritySql+")";
			}
		}else if ("logTable".equals(tableType) || "fileTable".equals(tableType)){
			// With VERSION_TIME_PK, the table is replaced by a derived table holding only each
			// key's latest version. Every listed name must resolve to a template column, or the
			// request fails.
			tableName = "logTable".equals(tableType) ? disTemplateInfo.getLogTName() : disTemplateInfo.getFileTName();
			String versionTimePk = param.get("VERSION_TIME_PK");
			if(null != versionTimePk && !versionTimePk.equals("")){
				String pkColumns = toTemplateColumnIds(disTemplateInfo, versionTimePk);
				if (pkColumns == null) {
					Map<String, Object> failMap = new HashMap<String, Object>();
					failMap.put("success", "false");
					return failMap;
				}
				tableName = getLogSql(tableName,pkColumns);
			}
			if (null != bankColumnId) {
				whereClause += (StringUtil.isBlank(whereClause) ? "" : " and ")+ bankColumnId + " in ("+resAuthoritySql+")";
			}
		}else if ("source".equals(tableType)){
			tableName = disTemplateInfo.getTableName();
			String targetFilter = disTemplateInfo.getTargetFilter();
			if (!StringUtil.isEmpty(targetFilter)) {
				// Each "= '${BANK_ID}'" in the target filter becomes an IN over the authority
				// subquery: "BANK_ID = '${BANK_ID}'" turns into "BANK_ID  in (select inst_id
				// ...)". The bank column condition is appended only when the filter has no
				// placeholder at all.
				whereClause = targetFilter.replaceAll("\\=\\s*\\'\\$\\{BANK_ID\\}\\'", " in ("+resAuthoritySql+")");
				if(!targetFilter.contains("${BANK_ID}") && null != bankColumnId){
					whereClause += (StringUtil.isBlank(whereClause) ? "" : " and ")
								+ bankColumnId + " in ("+resAuthoritySql+")";
				}
			}else if(null != bankColumnId){
				whereClause += (StringUtil.isBlank(whereClause) ? "" : " and ")+ bankColumnId + " in ("+resAuthoritySql+")";
			}
		}
		// The configured data source name for this ssId, or "", travels to the service calls
		// inside param.
		param.put("dsName", JesConfig.getConfigValue(ssId + ".DATA_SOURCE_NAME", ""));
		List<Map<String, Object>> list = null;
		String selectSql = disTemplateInfo.getSelecteSql();
		EasyMap easyMap = new EasyMap();
		// Carries the bank column id, possibly null, to the template select-SQL data and count
		// calls.
		easyMap.putValue("DIS_BANK_ID",bankColumnId);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// With no template select SQL, the generic table query runs with tableName and
		// whereClause. Otherwise the template's own SQL is run with param and easyMap.
		if (StringUtil.isBlank(selectSql)) {
			try {
				list = dataQueryService.getQueryReportDatas(start, limit,
						tableName, param, whereClause);
			} catch (Exception e) {
				dataMap.put("success", "false");
				e.printStackTrace();
				return dataMap;
			}
		}else{
			list = dataQueryService.getDataList(disTemplateInfo, param,easyMap, start, limit);	
		}
		// Big-data templates skip the count query and report the fixed string "999999". Otherwise
		// the count uses the same path (plain table or select SQL) as the data.
		if("Y".equals(disTemplateInfo.getBigData())){
			dataMap.put("count", "999999");
		}else{
			if (StringUtil.isBlank(selectSql)) {
				dataMap.put("count",dataQueryService.getQueryReportDataCount(tableName,param, whereClause));
			}else{
				dataMap.put("count", dataQueryService.getDataCount(selectSql, param,easyMap));
			}	
		}
		dataMap.put("reportData", list);
		return dataMap;
	}
	
	
	/**
	 * Maps comma-separated field names, each trimmed, to template column ids in order: "A, B" with
	 * columns COL_A and COL_B gives "COL_A,COL_B". Returns null as soon as a name has no column or
	 * a blank id.
	 */
	private String toTemplateColumnIds(DisTemplateInfo template, String pk) {
		StringBuilder columnIds = new StringBuilder();
		for (String p : pk.split(",")) {
			DisTemplateColumn column = template.getColumn(p.trim());
			if (column == null || StringUtil.isBlank(column.getColumnId())) {
				return null;
			}
			if (columnIds.length() > 0) {
				columnIds.append(",");
			}
			columnIds.append(column.getColumnId());
		}
		return columnIds.toString();
	}
	
	/**
	 * 处理版本表的查询：按主键关联每组最大VERSION_TIME的记录
	 * @param tableName 表名
	 * @param pk 逗号分隔的主键列
	 */
	public String getLogSql(String tableName,String pk){
		// Example: tableName T and pk "A,B" give "(select f1.* from T f1 inner join (select
		// A,B,max(VERSION_TIME) as VERSION_TIME from T group by A,B) f2 on f1.A = f2.A and f1.B =
		// f2.B and f1.VERSION_TIME=f2.VERSION_TIME) f0". The result is meant to stand where a
		// table name goes.
		StringBuffer sql = new StringBuffer();
		sql.append("(select f1.* from ").append(tableName)
		   .append(" f1 inner join (select ")
		   .append(pk)
		   .append(",max(VERSION_TIME) as VERSION_TIME from ")
		   .append(tableName)
		   .append(" group by ")
		   .append(pk)
		   .append(") f2 on ");		
		// Key names are not trimmed here, so pk must have no spaces around commas. Every key ends
		// with " and ", which the final VERSION_TIME condition closes. Rows tied on the max
		// VERSION_TIME all come back.
		String[] pks = pk.split(",");
		for(String p : pks){
			sql.append("f1."+p+" = f2."+p)
			   .append(" and ");
		}
		sql.append("f1.VERSION_TIME=f2.VERSION_TIME) f0");
		return sql.toString();
	}
	
	/**
	 * 获取单行详细信息
	 */
	@RequestMapping(value = "getDetailInfo.ajax", params = "f=*.EAST0301")
	public @ResponseBody
	Object getDetailInfo(@RequestParam("templateId") String templateId,
			@RequestParam("tableType") String tableType,
			@RequestBody Map<String, Object> param) {
		// An unknown tableType leaves tableName null and matches neither branch below, so the
		// reply is an empty detailInfo list.
		DisTemplateInfo template = commonService.getTemplate(templateId);
		String tableName = null;
		if ("temporary".equals(tableType)) {
			tableName = template.getBussinessTName();
		} else if ("logTable".equals(tableType)) {
			tableName = template.getLogTName();
		} else if ("fileTable".equals(tableType)) {
			tableName = template.getFileTName();
		} else if ("source".equals(tableType)) {
			tableName = template.getTableName();
		}
		List<Object> detailInfoList = new LinkedList<Object>();
		// Temporary rows are read through commonService using all template columns. Log, file and
		// source rows are read through dataQueryService using physical columns.
		if ("temporary".equals(tableType)) {
			List<DisTemplateColumn> templateColumns = template.getDisTemplateColumn();
			Map<String, Object> recordMap = commonService.getTemplateRecord(
					tableName, templateColumns, param);
			// Only columns with displayInCard "Y" are rendered, each through the editor template
			// named by its itemType, with readOnly forced.
			for (Iterator<DisTemplateColumn> it = templateColumns.iterator(); it.hasNext();) {
				DisTemplateColumn templateColumn = it.next();
				if ("Y".equals(templateColumn.getDisplayInCard())) {
					Map<String, Object> vmModel = EditorFactory.getFieldModel(
							templateColumn, recordMap);
					vmModel.put("readOnly", true);
					detailInfoList.add(TextTemplateUtil.mergingByClassPath(
							"/vm/dis/template/editor/"
									+ templateColumn.getItemType() + ".js",
									vmModel));
				}
			}
		} else if ("logTable".equals(tableType) || "source".equals(tableType)
				|| "fileTable".equals(tableType)) {
			// Log and file rows also carry VERSION_TIME. A synthetic text column for it is
			// appended to the list from getPhysColumns, so it is both fetched and shown on the
			// card.
			DisTemplateColumn versionTimeColumn = new DisTemplateColumn();
			List<DisTemplateColumn> templateColumns = template.getPhysColumns();
			if ("logTable".equals(tableType) || "fileTable".equals(tableType)) {
				versionTimeColumn.setColumnId("VERSION_TIME");
				versionTimeColumn.setColumnName("时间戳");
				versionTimeColumn.setBusinessKey("Y");
				versionTimeColumn.setBankColumn("N");
				versionTimeColumn.setbTNameCol("N");
				versionTimeColumn.setDataDateColumn("N");
				versionTimeColumn.setValueType("S");
				versionTimeColumn.setEditable("N");
				versionTimeColumn.setDisplayInList("Y");
				versionTimeColumn.setDisplayInCard("Y");
				versionTimeColumn.setViewOrder(1000001);
				versionTimeColumn.setMaxLength(50);
				versionTimeColumn.setItemType("textfield");
				templateColumns.add(versionTimeColumn);
			}
			Map<String, Object> recordMap = dataQueryService.getTemplateRecord(
					tableName, templateColumns, param);
			for (Iterator<DisTemplateColumn> it = templateColumns.iterator(); it.hasNext();) {
				DisTemplateColumn templateColumn = it.next();
				if ("Y".equals(templateColumn.getDisplayInCard())) {
					Map<String, Object> vmModel = EditorFactory.getFieldModel(
							templateColumn, recordMap);
					vmModel.put("readOnly", true);
					// The "view" flag is added for log, file and source cards but not for
					// temporary ones.
					vmModel.put("view", "Y");
					detailInfoList.add(TextTemplateUtil.mergingByClassPath(
							"/vm/dis/template/editor/"
									+ templateColumn.getItemType() + ".js",
									vmModel));
				}
			}
		}
		// Replies with {"detailInfo": [script fragments in column order]}.
		return new EasyMap().putValue("detailInfo", detailInfoList);
	}
	
	
	/**
	 * 准备页面显示信息
	 */
	@RequestMapping(value = "getDisplayInfo.ajax", params = "f=*.EAST0301")
	public @ResponseBody
	Object getDisplayInfo(@RequestParam("tableType") String tableType,@RequestParam("templateId") String templateId, @RequestParam("ssId") String ssId){
		// Builds the query form and grid definition for one template. Per-column work is delegated
		// to setListValue, which appends to the lists created here.
		DisTemplateInfo template = commonService.getTemplate(templateId);
		List<String> fields = new LinkedList<String>();
		List<Map<String, Object>> columns = new LinkedList<Map<String, Object>>();
		List<String> storeFields = new LinkedList<String>();
		// For ssId S1 the key is "S1.S1_SHOW_COMMON_FIELD_FLAG". The default "Y" shows the DIS_
		// common columns, and "N" hides them.
		String showCommonFieldFlag = JesConfig.getConfigValue(ssId + "." + ssId + "_SHOW_COMMON_FIELD_FLAG", "Y");
		List<String> queryRequiredColumn = new ArrayList<String>();
		List<Map<String, String>> colConditionList = new ArrayList<Map<String, String>>();
		List<DisTemplateColumn> templateColumnList = null;
		// Without a select SQL, every template column is processed in template order. With one,
		// the SQL's result field names drive the order.
		if (StringUtil.isBlank(template.getSelecteSql())) {
			templateColumnList = template.getDisTemplateColumn();
			for (Iterator<DisTemplateColumn> iterator = templateColumnList
					.iterator(); iterator.hasNext();) {
				DisTemplateColumn templateColumn = iterator.next();
				setListValue(tableType, fields, columns, storeFields,
						showCommonFieldFlag, queryRequiredColumn,
						colConditionList, templateColumn);
			}
		} else {
			List<String> fieldNames = null;
			try {
				fieldNames = JdbcSupportDAO.getFieldName(template.getSelecteSql());
			} catch (Exception e) {
				fieldNames = new ArrayList<String>();
				logger.error("模板id：" + templateId + "的模板查询sql配置有误！", e);
			}
			for (Iterator<String> iterator = fieldNames.iterator(); iterator.hasNext();) {
				String fieldName = iterator.next();
				DisTemplateColumn templateColumn = template.getColumn(fieldName);
				if (templateColumn != null) {
					setListValue(tableType, fields, columns, storeFields,
							showCommonFieldFlag, queryRequiredColumn,
							colConditionList, templateColumn);
				} else if(!fieldName.startsWith("DIS_")){
					DisTemplateColumn userTemplateColumn = template.getColumn("DIS_USER");
					DisTemplateColumn fieldColumn = new DisTemplateColumn();
					BeanUtil.copyProperties(userTemplateColumn,fieldColumn);
					fieldColumn.setColumnId(fieldName);
					fieldColumn.setColumnName(fieldName);
					setListValue(tableType, fields, columns, storeFields,
							showCommonFieldFlag, queryRequiredColumn,
							colConditionList, fieldColumn);
				}
			}
		}
		// 版本表、文件表追加时间戳列
		if ("temporary".equals(tableType)) {
		} else if ("logTable".equals(tableType) || "fileTable".equals(tableType)) {
			Map<String, Object> timeMap = new HashMap<String, Object>();
			timeMap.put("text", MessagesSupport.getMessage("dis.jes.ioc.web.c.dis.DataQueryController.sjc", null, "时间戳", null));
			timeMap.put("align", "center");
			timeMap.put("dataIndex", "VERSION_TIME");
			timeMap.put("width ", "20");
			columns.add(timeMap);
			storeFields.add("VERSION_TIME");
		} else if ("source".equals(tableType)) {
		} else {
			return new EasyMap();
		}
		// pkNames comes from the template's business keys so the page can identify a row, e.g. for
		// getDetailInfo.
		return new EasyMap()
				.putValue("fields", fields)
				.putValue("columns", columns)
				.putValue("storeFields", storeFields)
				.putValue("pkNames", template.getBusinessKeys())
				.putValue("colConditionList", colConditionList)
				.putValue("queryRequiredColumn", queryRequiredColumn);
	}

	/**
	 * Appends one column's contributions to the shared output lists. Every column lands in
	 * storeFields, but only displayInList "Y" columns can add a grid column, form fields or a
	 * condition entry, and source DIS_ columns stop after storeFields.
	 */
	private void setListValue(String tableType, List<String> fields,
			List<Map<String, Object>> columns, List<String> storeFields,
			String showCommonFieldFlag, List<String> queryRequiredColumn,
			List<Map<String, String>> colConditionList,
			DisTemplateColumn templateColumn) {
		// Variables that makeTruthString can substitute into a required column's query default.
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("lastMonthDay", DateUtil.getLastMonthDay());
		vars.put("userId", LoginManager.getUserId());
		vars.put("today", DateUtil.getToday());
		vars.put("bankId", LoginManager.getLogin().getUser().getInstId());
		String columnId = templateColumn.getColumnId();
		String defaultCompare = templateColumn.getDefaultCompare();
		String itemType = templateColumn.getItemType();
		storeFields.add(columnId);
		if ("Y".equals(templateColumn.getDisplayInList())) {
			if ("source".equals(tableType) && columnId.startsWith("DIS_")) {
				return;
			}
			DisTemplateColumn editableColumn = null;
			// Non-editable columns are copied and marked editable so the query editor renders as
			// an input; the template's own column object is left unchanged.
			if (!templateColumn.editable()) {
				editableColumn = new DisTemplateColumn();
				try {
					PropertyUtils.copyProperties(editableColumn, templateColumn);
				} catch (Exception e) {
					logger.error("", e);
				}
				editableColumn.setEditable("Y");
			} else {
				editableColumn = templateColumn;
			}
			Map<String, Object> fieldModel = EditorFactory.getFieldModel(
					editableColumn, null);
			Map<String, Object> columnMap = new HashMap<String, Object>();
			// Required columns are listed in queryRequiredColumn, get allowBlank false, and may
			// get a default value. Optional ones are allowBlank true and are listed in
			// colConditionList.
			if (StringUtil.isY(templateColumn.getQueryRequiredFlag())) {
				queryRequiredColumn.add(columnId);
				fieldModel.put("allowBlank", false);
				if (StringUtil.isNotBlank(templateColumn.getQueryDefault())) {
					fieldModel.put("value", StringUtil.makeTruthString(templateColumn.getQueryDefault(),vars));
				}
			} else {
				fieldModel.put("allowBlank", true);
			}
			// With the flag "N", these seven DIS_ columns stay in the grid as hidden and add no
			// form field or condition.
			if ("N".equals(showCommonFieldFlag)
					&& ("DIS_OPERATE_FLAG".equals(columnId)
							|| "DIS_DATA_FROM".equals(columnId)
							|| "DIS_EDIT_LOCK".equals(columnId)
							|| "DIS_VERIFY_STATUS".equals(columnId)
							|| "DIS_DATA_DATE".equals(columnId)
							|| "DIS_BANK_ID".equals(columnId) || "DIS_USER"
								.equals(columnId))) {
				columnMap.put("hidden", true);
			} else {
				// The script is looked up by "<templateId>_<columnId>", the column's ssId and type
				// MULTI_FIELD_QUERY. A non-blank SCRIPT_CONTENT turns the field into the remote
				// combobox below.
				Map<String, Object> scriptMap = jesScriptService.getScriptMap(
						templateColumn.getTemplateId() + "_"
								+ templateColumn.getColumnId(),
						templateColumn.getSsId(), "MULTI_FIELD_QUERY");
				String script = null;
				if(null != scriptMap)
					script = StringUtil.convertToStr(scriptMap.get("SCRIPT_CONTENT"));
				if (StringUtil.isNotBlank(script)) {
					// V2 overrides the label, falling back to the display name. The combobox loads
					// DICT_KEY and DICT_VALUE from getCustomFieldDict.ajax with this templateId
					// and columnId.
					String label = StringUtil.convertToStr(scriptMap.get("V2"));
					label = StringUtil.isBlank(label) ? templateColumn
							.getDisplayName() : label;
					fieldModel.put("columnId", "f." + columnId + ":eq");
					fields
							.add("{ " + "xtype : 'combobox',"
									+ "\tfieldLabel : '" + label + "',"
									+ "\tlabelWidth : 80," 
									+ "\tname: 'f." + columnId + ":eq',"
									+ "\tqueryMode: 'remote',"
									+ "\tdisplayField: 'DICT_VALUE',"
									+ "\tvalueField: 'DICT_KEY',"
									+ "\tforceSelection: true,"
									+ "\tminChars:2,"
									+ "\tstore:Ext.create('Ext.data.Store', {"
									+ "\t\tautoLoad : true,"
									+ "\t\tfields: ['DICT_KEY', 'DICT_VALUE'],"
									+ "\t      proxy: {"
									+ "\t          type: 'ajax',"
									+ "\t          url: 'getCustomFieldDict.ajax?f=*.DIS0201&ssId="+templateColumn.getSsId()+"',"
									+ "\t          reader: {"
									+ "\t              type: 'json'"
									+ "\t          },"
									+ "\t          extraParams: {"
									+ "\t          \ttemplateId : '" +templateColumn.getTemplateId()+"',"
									+ "\t          \tcolumnId : '" +columnId+"'"
									+ "\t          }"
									+ "\t      }" + "\t})" + "\t}");

				} else if ("combo".equals(itemType)) {
					// Combo columns always filter by equality, whatever defaultCompare says.
					fieldModel.put("columnId", "f." + columnId + ":eq");
					fields.add(TextTemplateUtil.mergingByClassPath(
							"/vm/dis/template/editor/" + itemType + ".js",
							fieldModel));

				} else if ("=".equals(defaultCompare)
						|| StringUtil.isEmpty(defaultCompare)) {
					// "=" or an empty compare filters by equality; sublistwinfield is rendered as
					// a plain textfield.
					fieldModel.put("columnId", "f." + columnId + ":eq");
					if ("sublistwinfield".equals(itemType)) {
						fields.add(TextTemplateUtil.mergingByClassPath(
								"/vm/dis/template/editor/textfield.js",
								fieldModel));
					} else {
						fields.add(TextTemplateUtil.mergingByClassPath(
								"/vm/dis/template/editor/" + itemType + ".js",
								fieldModel));
					}
				} else if ("=><=".equals(defaultCompare)) {
					// Range search emits two editors from the same fieldModel, so each put must
					// come before its merge. Column AMT yields "f.AMT:ge" labelled "AMT>=", then
					// "f.AMT:le" labelled "AMT<=".
					fieldModel.put("columnName", columnId + ">=");
					fieldModel.put("columnId", "f." + columnId + ":ge");
					fields.add(TextTemplateUtil.mergingByClassPath(
							"/vm/dis/template/editor/" + itemType + ".js",
							fieldModel));
					fieldModel.put("columnName", columnId + "<=");
					fieldModel.put("columnId", "f." + columnId + ":le");
					fields.add(TextTemplateUtil.mergingByClassPath(
							"/vm/dis/template/editor/" + itemType + ".js",
							fieldModel));
				} else if ("><".equals(defaultCompare)) {
					// Same as the range above, but with strict bounds: "f.AMT:gt" and "f.AMT:lt".
					fieldModel.put("columnName", columnId + ">");
					fieldModel.put("columnId", "f." + columnId + ":gt");
					fields.add(TextTemplateUtil.mergingByClassPath(
							"/vm/dis/template/editor/" + itemType + ".js",
							fieldModel));
					fieldModel.put("columnName", columnId + "<");
					fieldModel.put("columnId", "f." + columnId + ":lt");
					fields.add(TextTemplateUtil.mergingByClassPath(
							"/vm/dis/template/editor/" + itemType + ".js",
							fieldModel));
				} else if ("like".equals(defaultCompare)) {
					// Any defaultCompare other than the handled ones adds no form field, though
					// the condition entry and grid column are still added.
					fieldModel.put("columnId", "f." + columnId + ":like");
					if ("sublistwinfield".equals(itemType)) {
						fields.add(TextTemplateUtil.mergingByClassPath(
								"/vm/dis/template/editor/textfield.js",
								fieldModel));
					} else {
						fields.add(TextTemplateUtil.mergingByClassPath(
								"/vm/dis/template/editor/" + itemType + ".js",
								fieldModel));
					}
				}
				// Optional columns are offered as extra conditions, carrying their itemType,
				// arguments and compare mode for the page to build inputs.
				if (!StringUtil.isY(templateColumn.getQueryRequiredFlag())) {
					colConditionList
							.add(new EasyMap()
									.putValue("text",
											templateColumn.getDisplayName())
									.putValue("code", columnId)
									.putValue("type",templateColumn.getItemTypeArguments())
									.putValue("itemType", itemType)
									.putValue("defaultCompare", defaultCompare));
				}
			}
			// The grid header uses the column name, or the id if there is none. The width comes
			// from the column's maxLength.
			columnMap.put("text", templateColumn.getColNameOrId());
			columnMap.put("align", "center");
			columnMap.put("dataIndex", columnId);
			columnMap.put("width ", templateColumn.getMaxLength());
			// Combo columns with a dictionary get a renderer with the cached dictionary inlined as
			// JSON. An empty value renders as ''. Key "1" with entry {"value":"Yes"} renders
			// "Yes", and a key missing from the dictionary renders as the raw value plus a
			// bracketed "missing dictionary item" message.
			if ("combo".equalsIgnoreCase(itemType)
					&& !StringUtil.isBlank(templateColumn.getItemTypeArguments())) {
				Map<String, Object> dictMap = dictionaryService.getDictMapFromCache(templateColumn.getItemTypeArguments());
				columnMap.put("rendererScript",new StringBuilder().append(
							"function(value){"
							+ "  if(Ext.isEmpty(value)){return '';}" 
							+ " \n return Ext.isEmpty(").append(
									StringUtil.jsonFromObject(dictMap))
									.append("[value])? value + ").append("'[").append(MessagesSupport.getMessage("dis.jes.ioc.web.c.dis.DataQueryController.zdxqs", null, "字典项缺失", null)).append("]' : ").append(
											StringUtil.jsonFromObject(dictMap))
									.append("[value]['value']}").toString());
			}
			columns.add(columnMap);
		}
	}
		 
		/**
		 * 获取字典值
		 */
		@RequestMapping(value = "getDisDict.ajax", params = "f=*.EAST0201")
		public @ResponseBody
		List<Map<String, String>> getDisDict(
				@RequestParam("type") String type) {
			// Returns the cached entries of dictionary type; this mapping requires f=*.EAST0201
			// rather than the EAST0301 used above.
			return dictionaryService.getDictListFromCache(type);
		}
}
