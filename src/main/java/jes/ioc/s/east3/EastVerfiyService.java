/*
 * Keeps EAST3 verification rules (rows handled through the rule mapper) and serves them to screens
 * with readable labels, runs the selected rules, and exports the results as Excel reports. A run
 * goes through the runRule overloads, which fill in a log id and a data date, into runRuleOld.
 * runRuleOld claims each rule through two running-flag updates and runs its SQL through the
 * cancelable executor in count or mark mode. It then saves timing and counts on the rule and
 * writes a progress entry to the online log at each step. An export goes through exportQueryData,
 * which builds one workbook per template: readExcelModel fills the summary template, then
 * createSheet adds one sheet per rule. writeWorkbook saves each workbook into EXPORT_PATH_NAME,
 * and export streams the saved files to the browser. Table labels come from dis_template_info
 * through getTableNameDataMap, and code labels come from the dictionary cache through getDictMap.
 */
package jes.ioc.s.east3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import jes.ioc.dao.dna.DnaReportRelationshipMapper;
import jes.ioc.dao.east3.EastVerifyExMapper;
import jes.ioc.dao.east3.EastVerifyResultMapper;
import jes.ioc.entity.east3.EastVerifyEx;
import jes.ioc.entity.east3.EastVerifyResult;
import jes.pub.entity.CancelableSql;
import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.LoginManager;
import jes.pub.runtime.dao.SysSpringJdbcDAO;
import jes.subsystem.s.CancelableSqlExecutor;
import jes.subsystem.s.DictionaryService;
import jes.subsystem.s.ExcelExportService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.subsystem.s.OnlineLogService;
import jes.tools.EasyMap;
import jes.utils.DateUtil;
import jes.utils.FileUtil;
import jes.utils.IOUtil;
import jes.utils.StringUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.comparator.ComparableComparator;

/**
 * EastVerifyEx Service
 */
@Service
public class EastVerfiyService {
	private static final Logger logger = Logger.getLogger(EastVerfiyService.class);

	/**
	 * Folder for the temporary export files. writeWorkbook saves workbooks here and export reads
	 * single files back from here. It ends with a separator, so a bare file name is appended
	 * directly.
	 */
	private static final String EXPORT_PATH_NAME = FileUtil.TEMP_PATH_NAME + File.separator + "export" + File.separator;
	@Autowired
	private EastVerifyExMapper eastVerifyExMapper;
	@Autowired
	private OnlineLogService onlineLogService;
	@Autowired
	private ExcelExportService excelExportService;
	@Autowired
	private SysSpringJdbcDAO sysSpringJdbcDAO;
	@Autowired
	private CancelableSqlExecutor cancelableSqlExecutor;
	@Autowired
	private EastVerifyResultMapper eastVerifyResultMapper;

	@Autowired
    private DnaReportRelationshipMapper dnaReportRelationshipMapper;

	static {
		// Runs once when the class loads. mkdir creates only the last folder, so
		// FileUtil.TEMP_PATH_NAME must already exist; if it cannot be created, the result is
		// ignored and later writes into it fail.
		File exportDir = new File(EXPORT_PATH_NAME);
		if (!exportDir.exists()) {
			exportDir.mkdir();
		}
	}

	public List<Map<String, Object>> selectDepartmentByDepartId() {
		return eastVerifyExMapper.selectDepartmentByDepartId();
	}

	public List<EastVerifyEx> selectVerifyByTableName(String table_name) {
		return eastVerifyExMapper.selectVerifyByTableName(table_name);
	}

	/**
	 * RowBounds carries the page window, for example offset 20 and limit 10 for the third page of
	 * ten.
	 */
	public List<EastVerifyEx> getVerifyByPage(int offset, int limit, Map<String, String> params) {
		return eastVerifyExMapper.selectEastVerifyEx(params, new RowBounds(offset, limit));
	}

	/**
	 * Passes the same filter map as getVerifyByPage, so the total it returns lines up with the
	 * pages it serves.
	 */
	public int getEastVerifyEx(int offset, int limit, Map<String, String> params) {
		return eastVerifyExMapper.getEastVerifyExCount(params, new RowBounds(offset, limit));
	}

	public List<EastVerifyEx> getVerifyByTableName(String tableName) {
		return eastVerifyExMapper.getVerifyByTableName(tableName);
	}

	public List<Map<String, Object>> getAllNewTemplate(String tableName, List<String> fileNames) {
		return eastVerifyExMapper.getAllNewTemplate(tableName, fileNames);
	}

	/**
	 * After the query, each rule gets display labels. The table label comes from the template map,
	 * and when nothing matches, the raw table name is kept. Rule type and both flags come from
	 * dictionary lookups, which give null for a code that is not in the dictionary.
	 */
	public List<EastVerifyEx> getVerifyDataList(RowBounds rowBounds, Map<String, String> params) {
		List<EastVerifyEx> list = eastVerifyExMapper.getVerifyDataList(rowBounds, params);

		Map<String, String> tableNameDataMap = getTableNameDataMap();
		Map<String, String> ruleTypeMap = getDictMap("EAST3_RULE_TYPE");
		Map<String, String> flagMap = getDictMap("EAST3_FLAG");
		for (EastVerifyEx eastVerifyEx : list) {
			// getTableNameDataMap is keyed by trimmed TEMPLATE_ID, so the rule's table name is
			// trimmed and matched against template ids.
			eastVerifyEx.setTableNameCN(tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName()))==null ? eastVerifyEx.getTableName():tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName())));
			eastVerifyEx.setRuleTypeCN(ruleTypeMap.get(eastVerifyEx.getRuleType()));
			eastVerifyEx.setRunningFlagCN(flagMap.get(eastVerifyEx.getRunningFlag()));
			eastVerifyEx.setSelectedFlagCN(flagMap.get(eastVerifyEx.getSelectedFlag()));
		}
		return list;
	}

	/**
	 * Adds the same label enrichment as getVerifyDataList, on the paged query.
	 */
	public List<EastVerifyEx> getVerifyPageDataList(RowBounds rowBounds, Map<String, String> params) {
		List<EastVerifyEx> list = eastVerifyExMapper.getVerifyPageDataList(rowBounds,params);

		Map<String, String> tableNameDataMap = getTableNameDataMap();
		Map<String, String> ruleTypeMap = getDictMap("EAST3_RULE_TYPE");
		Map<String, String> flagMap = getDictMap("EAST3_FLAG");
		for (EastVerifyEx eastVerifyEx : list) {
			eastVerifyEx.setTableNameCN(tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName()))==null ? eastVerifyEx.getTableName():tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName())));
			eastVerifyEx.setRuleTypeCN(ruleTypeMap.get(eastVerifyEx.getRuleType()));
			eastVerifyEx.setRunningFlagCN(flagMap.get(eastVerifyEx.getRunningFlag()));
			eastVerifyEx.setSelectedFlagCN(flagMap.get(eastVerifyEx.getSelectedFlag()));
		}
		return list;
	}



	/**
	 * The SQL must take exactly two bind values, in this order: the verify id, then the table
	 * name. The long it returns becomes the rule's record count.
	 */
	private void setVerifyCount(EastVerifyEx eastVerifyEx, String sql){
		Long rs = null;
		JdbcTemplate jt = JdbcSupportDAO.getJdbcTemplate();
		rs = jt.queryForLong(sql, new Object[]{eastVerifyEx.getVerifyId(),eastVerifyEx.getTableName()});
		eastVerifyEx.setCountOfRecord(new BigDecimal(rs));
		return;
	}

	/**
	 * Binds the same two values as setVerifyCount, but hands back the count as an int instead of
	 * storing it.
	 */
	private int getVerifyCount(EastVerifyEx eastVerifyEx,String sql){
		int rs = 0;
		JdbcTemplate jt = JdbcSupportDAO.getJdbcTemplate();
		rs = jt.queryForInt(sql, new Object[]{eastVerifyEx.getVerifyId(),eastVerifyEx.getTableName()});
		return rs;
	}

	public List<Map<String, Object>> getVerifyListMap(Map<String, String> params) {
		return eastVerifyExMapper.getVerifyListMap(params);
	}

	/**
	 * 根据查询条件取得对应模版ID
	 * @param params 查询条件
	 * @return 模版ID列表
	 */
	public List<String> getTemplateId(Map<String, String> params) {
		return eastVerifyExMapper.getTemplateId(params);
	}

	/**
	 * 取得运行时的配置
	 * @return 配置数据
	 */
	public List<Map<String, Object>> getConfigData() {
		// Reads one selected rule. When none is found, an empty entity is used, so both times
		// count as zero and both percentages stay zero.
		EasyMap data = new EasyMap(); 
		data.putValue("f.I.selected_flag:eq", "Y");
		EastVerifyEx eval = eastVerifyExMapper.getVerifyData(data);
		eval = null == eval ? new EastVerifyEx() : eval;
		BigDecimal counttm = eval.getTimeOfCount() == null ? BigDecimal.ZERO : eval.getTimeOfCount();
		BigDecimal markTm = eval.getTimeOfMark() == null ? BigDecimal.ZERO : eval.getTimeOfMark();
		BigDecimal total = counttm.add(markTm);
		BigDecimal countRun = BigDecimal.ZERO;
		BigDecimal markRun = BigDecimal.ZERO;
		// Guarding against a zero total avoids dividing by zero. For example, 30 s of counting and
		// 90 s of marking give a total of 120; 30/120 is 0.25 and becomes 25.00, and 90/120 is
		// 0.75 and becomes 75.00.
		if (BigDecimal.ZERO.compareTo(total) != 0) {
			BigDecimal count = counttm.divide(total, 2, BigDecimal.ROUND_HALF_UP);
			BigDecimal mark = markTm.divide(total, 2, BigDecimal.ROUND_HALF_UP);
			countRun = count.multiply(new BigDecimal("100"));
			markRun = mark.multiply(new BigDecimal("100"));
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		EasyMap run =new  EasyMap();
		// One row per mode, first count and then mark. Both rows show the same rule count, taken
		// from the fetched record.
		run.putValue("runModel", "计数模式").putValue("runTimePercent", countRun).putValue("runTime", getEffTime(counttm)).putValue("ruleNum",eval.getCountOfRecord());
		list.add(run);
		run =new  EasyMap();
		run.putValue("runModel", "标记模式").putValue("runTimePercent", markRun).putValue("runTime", getEffTime(markTm)).putValue("ruleNum",eval.getCountOfRecord());
		list.add(run);
		return list;
	}
	/**
	 * Splits a number of seconds into minutes and seconds. For 125, minute = 2 (rounded toward
	 * zero) and second = 125 - 120 = 5, giving "2分5秒". Any fraction stays in the seconds part, so
	 * 125.5 gives 5.5 seconds.
	 */
	private String getEffTime(BigDecimal effTime) {
		BigDecimal minute = effTime.divide(new BigDecimal("60"), 0, BigDecimal.ROUND_DOWN);
		BigDecimal second = effTime.subtract(minute.multiply(new BigDecimal("60")));
		return minute + "分" + second.abs() + "秒";
	}

	/**
	 * Uses the current login's thread uuid as the log id, the same way runRule(String) does.
	 */
	public Object runRule4djob(String ssId, String mode) {
		String logId = LoginManager.getLogin().getThreadUuid();
		return runRule(mode, logId);
	}
	public Object runRule(String mode){
		String logId = LoginManager.getLogin().getThreadUuid();
		return runRule(mode, logId);
	}
	/**
	 * With no date given, the data date is the last day of the previous month.
	 */
	public Object runRule(String mode, String logId) {
        String dataDate = DateUtil.getLastMonthDay();
        return runRule(mode, logId, dataDate);
    }

    /**
     * Passes no table filter and asks for selected rules only, so every selected rule on every
     * table is run.
     */
    public Object runRule(String mode, String logId, String dataDate) {

        return runRuleOld(mode, logId, null, true, dataDate);
    }

    /**
     * tableName narrows the run to one table when it is non-null. isSelected limits the run to
     * rules whose selected_flag is Y. A blank dataDate falls back to the last day of the previous
     * month.
     */
    private Object runRuleOld(String mode, String logId, String tableName, boolean isSelected, String dataDate) {
		// Name of the data source the rule SQL runs on. If it is not configured, an empty string
		// is passed to the executor.
		String dsn = JesConfig.getConfigValue("EAST3.DATA_SOURCE_NAME", ""); // 数据源
		if(StringUtil.isBlank(dataDate)){
            dataDate = DateUtil.getLastMonthDay();
        }

		EasyMap data = new EasyMap();
		if(isSelected == true){
            data.putValue("f.selected_flag:eq", "Y");
        }
		if (tableName != null) {
            data.putValue("f.TABLE_NAME:eq", tableName);
        }
		// Each filter is added only when it applies, so passing false and null loads every rule.
		List<EastVerifyEx> list = eastVerifyExMapper.getSelectVerifyData(data);
		onlineLogService.insertOnlineLog(logId,"east校验开始.", LoginManager.getUserId());
		Map<String, String> ruleTypeMap = getDictMap("EAST3_RULE_TYPE");
		// Each rule has its own try block, so a failure is logged for that rule and the loop goes
		// on to the next one.
		for (EastVerifyEx evex : list) {
			EastVerifyResult eastVerifyResult = new EastVerifyResult();
			try {

				eastVerifyResult.setDataDate(dataDate);
				eastVerifyResult.setVerifyId(evex.getVerifyId());
				// 设置初始时间
                long startTime = System.currentTimeMillis(); // 获取开始时间
                String startTimeText = DateUtil.getNowTime();
                eastVerifyResult.setStartTime(startTimeText);
                evex.setStartTime(startTimeText);
                // 标记为运行中
				evex.setRunningFlag("Y");

				// The rule is claimed in two updates. If either one changes zero rows, the rule is
				// skipped with continue, so it is neither run nor reset to N by this loop.
				int clsRt = eastVerifyExMapper.updateRunningFlag2Y(evex);
                if (clsRt == 0) {
                    continue;
                }  else {
                    int changeRunningFlag = eastVerifyExMapper.updateNowRunningFlag(evex);
                    if (changeRunningFlag == 0){
                        continue;
                    }
                }

				// Any mode other than "count", including null, takes the mark branch.
				if ("count".equals(mode)) {
					// 记录begin
					onlineLogService.insertOnlineLog(logId, "计数模式;校验id:" + evex.getVerifyId() + ";校验类型:" + ruleTypeMap.get(evex.getRuleType()) + ";校验描述:" + evex.getColumnName() + ":" + evex.getVerifyContent(),LoginManager.getUserId());
					// 执行行级校验计数
					JdbcSupportDAO.getJdbcTemplate().update("delete from east_verify_result where VERIFY_ID =? and DATA_DATE=? ", new Object[] { evex.getVerifyId(), dataDate });

					// The rule's count SQL becomes a subquery that must return ERROR_COUNT and
					// NBJGH columns. Each of its rows is inserted with the verify id, the current
					// time and the data date. The delete just above clears earlier rows for the
					// same id and date, so running again replaces them.
					String countRule = "insert into east_verify_result(VERIFY_ID,COUNT_OF_RECORD,START_TIME,DATA_DATE,BANK_ID) select '"+evex.getVerifyId()+"',ERROR_COUNT,'"+ DateUtil.getNowTime() +"','"+ dataDate +"',NBJGH from (" + evex.getCountRule() + ") r ";
					CancelableSql cancelableSql = new CancelableSql(evex.getVerifyId(), "数据校验", countRule, "EAST3");

					// Runs under the verify id through the cancelable executor on the configured
					// data source. In count mode the value it returns is not used.
					cancelableSqlExecutor.execSql(cancelableSql, dsn);

					// 记录结束时间
                    long endTime = System.currentTimeMillis(); // 获取结束时间
                    // Elapsed time in whole seconds by integer division, so 2,500 ms is stored as
                    // 2. The mark time is cleared because this run was a count run.
                    evex.setTimeOfCount(new BigDecimal((endTime - startTime) / 1000));
                    evex.setTimeOfMark(null);
					// 记录end
					onlineLogService.insertOnlineLog(logId, "计数模式;校验id:" + evex.getVerifyId() + ";校验类型:" + ruleTypeMap.get(evex.getRuleType()) + ";校验描述:" + evex.getColumnName() + ":" + evex.getVerifyContent() + ";本次运行耗时" + new BigDecimal((endTime - startTime) / 1000) + "(秒);",LoginManager.getUserId());
				} else {
					// 记录begin
					onlineLogService.insertOnlineLog(logId,"标记模式;校验id:" + evex.getVerifyId() + ";校验类型:" + ruleTypeMap.get(evex.getRuleType()) + ";校验描述:" + evex.getColumnName() + ":" + evex.getVerifyContent(), LoginManager.getUserId());
					// 执行行级校验标记

					// 默认全部为通过状态
					String clsSql = "update " + evex.getRealTableName() + " set DIS_VERIFY_STATUS ='PASS' where DIS_VERIFY_STATUS!='NOPASS' or DIS_VERIFY_STATUS='' or DIS_VERIFY_STATUS is null ";
					// The update just above sets every row not already NOPASS to PASS, including
					// empty and null status, before the mark rule runs. If it fails, the failure
					// is only logged and marking still goes ahead.
					try {
						JdbcSupportDAO.getJdbcTemplate().execute(clsSql);
					} catch (Exception e) {
						logger.error("runRule(String, String) - exception ignored", e);
					}

					CancelableSql cancelableSql = new CancelableSql(evex.getVerifyId(), "数据校验", evex.getMarkRule(), "EAST3");
					// The executor's return value is read as the number of rows marked. It must
					// parse as a number for the BigDecimal calls below, or the rule ends in the
					// catch block.
					String markedCount = cancelableSqlExecutor.execSql(cancelableSql, dsn);
                    // 记录结束时间
                    long endTime = System.currentTimeMillis(); // 获取结束时间
					evex.setTimeOfMark(new BigDecimal((endTime - startTime) / 1000));
					evex.setCountOfRecord(new BigDecimal(markedCount));
					evex.setTimeOfCount(null);

					//存放数据维度运行信息
					eastVerifyResult.setTimeOfMark(new BigDecimal((endTime - startTime) / 1000));
					eastVerifyResult.setCountOfRecord(new BigDecimal(markedCount));
					eastVerifyResult.setTimeOfCount(null);
					// Clears any earlier result for this verify id and data date, so the insert
					// that follows leaves one mark result per rule and date.
					JdbcSupportDAO.getJdbcTemplate().update("delete from east_verify_result where VERIFY_ID =? and DATA_DATE=? ", new Object[] { evex.getVerifyId(), dataDate });
					eastVerifyResultMapper.insert(eastVerifyResult);
					// 记录end
					onlineLogService.insertOnlineLog(logId,
							"标记模式;校验id:" + evex.getVerifyId() + ";校验类型:" + ruleTypeMap.get(evex.getRuleType()) + ";校验描述:" + evex.getColumnName() + ":" + evex.getVerifyContent() + ";本次运行耗时" + new BigDecimal((endTime - startTime) / 1000) + "(秒);", LoginManager.getUserId());
				}
				
				// 设置修改完成时间
				evex.setEndTime(DateUtil.getNowTime());
				// Sets the running flag back to N and saves the start and end times, durations and
				// counts set above onto the rule row.
				evex.setRunningFlag("N");
				eastVerifyExMapper.updateByPrimaryKeySelective(evex);

                onlineLogService.insertOnlineLog(logId, "更新数据成功;校验id:" + evex.getVerifyId() + ";校验类型:" + ruleTypeMap.get(evex.getRuleType()) + ";校验描述:" + evex.getColumnName() + ":" + evex.getVerifyContent() + ";", LoginManager.getUserId());
			} catch (Exception e) {

				// A failure while resetting the flag is swallowed, so the error still gets logged
				// and written to the online log below.
				try {
					// 设置修改完成时间
					evex.setEndTime(DateUtil.getNowTime());
					evex.setRunningFlag("N");
					eastVerifyExMapper.updateByPrimaryKeySelective(evex);
				} catch (Exception e1) {
					// ignore
				}
				// 更新重置的标记为异常
				logger.error("runRule()", e);
				// -1 marks the failure on the in-memory rule and result. Neither object is saved
				// again after this point in the method.
				evex.setCountOfRecord(new BigDecimal("-1"));
                eastVerifyResult.setCountOfRecord(new BigDecimal("-1"));

				onlineLogService.insertOnlineLog(logId, "异常校验id:" + evex.getVerifyId() + ";校验类型:" + ruleTypeMap.get(evex.getRuleType()) + ";校验描述:" + evex.getColumnName() + ":" + evex.getVerifyContent(), LoginManager.getUserId());
			}
		}
		onlineLogService.insertOnlineLog(logId,"east校验完成.", LoginManager.getUserId());
		// Returns success once the loop ends, whatever happened to individual rules. Per-rule
		// failures show up only in the log and the online log.
		return new EasyResult4FormSubmit(true, "运行完成!");
	}

	/**
	 * Builds a quoted, comma-separated id list: ids A and B become "'A','B'". The substring drops
	 * the leading comma, and an empty list gives "".
	 */
	public String getSelectId() {
		EasyMap data = new EasyMap();
		data.putValue("f.I.selected_flag:eq", "Y");
		List<EastVerifyEx> list = eastVerifyExMapper.getSelectVerifyData(data);
		String idStr = "";
		for (EastVerifyEx evex : list) {
			idStr += ",\'" + evex.getVerifyId() + "\'";
		}
		return idStr.isEmpty() ? idStr : idStr.substring(1);
	}

	/**
	 * Returns the rule's view SQL, or "" when the verify id matches no rule.
	 */
	public String getSql(String verifyId) {
		EasyMap data = new EasyMap();
		data.putValue("f.I.VERIFY_ID:eq", verifyId);
		EastVerifyEx verifyEx = eastVerifyExMapper.getEastVerifyEx(data);
		String sql = "";
		if (null != verifyEx) {
			sql = verifyEx.getViewRule();
		}
		return sql;
	}

	/**
	 * Puts a "please select" entry with an empty ID at the top of the list.
	 */
	public List<Map<String, Object>> getTableNameDataList() {
		List<Map<String, Object>> list = getTableNameDataListNoDef();
		list.add(0, new EasyMap().putValue("ID", "").putValue("TEXT", "请选择"));
		return list;
	}

	/**
	 * The label is the uppercased TABLE_NAME with its first six and last two characters removed,
	 * joined to the template name. For example, "ABCDEFLOAN_R" becomes "LOAN-<name>". A TABLE_NAME
	 * shorter than eight characters throws StringIndexOutOfBoundsException.
	 */
	public List<Map<String, Object>> getTableNameDataListNoDef() {
		List<Map<String, Object>> list = JdbcSupportDAO.getJdbcTemplate().queryForList(" SELECT TEMPLATE_ID AS ID, TEMPLATE_NAME AS TEXT,TABLE_NAME" + " FROM dis_template_info" + " where SS_ID = 'EAST3' order by TEMPLATE_ID"
		);
		for (Map<String, Object> map : list) {
			String tableName = StringUtil.trim(map.get("TABLE_NAME")).toUpperCase().substring(6);
			String tableName_fmt = tableName.substring(0, tableName.length() - 2);
			map.put("TEXT", tableName_fmt + "-" + StringUtil.trim(map.get("TEXT")));
		}
		return list;
	}

	/**
	 * Uses the same label format as getTableNameDataListNoDef, keyed by trimmed TEMPLATE_ID. The
	 * query has no ORDER BY, so entries follow the order in which rows come back.
	 */
	public Map<String, String> getTableNameDataMap() {
		List<Map<String, Object>> list = JdbcSupportDAO.getJdbcTemplate().queryForList(" SELECT TEMPLATE_ID AS ID, TEMPLATE_NAME AS TEXT,TABLE_NAME" + " FROM dis_template_info" + " where SS_ID = 'EAST3' "
		);
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Map<String, Object> m : list) {
			String tableName = StringUtil.trim(m.get("TABLE_NAME")).toUpperCase().substring(6);
			String tableName_fmt = tableName.substring(0, tableName.length() - 2);

			map.put(StringUtil.trim(m.get("ID")),tableName_fmt + "-" + StringUtil.trim(m.get("TEXT")));
		}
		return map;
	}

	/**
	 * Copies the list first, so putting the placeholder entry at the top does not touch the list
	 * taken from the dictionary.
	 */
	public List<Map<String, String>> getDictList(String type) {
		List<Map<String, String>> list = getDictListNoDef(type);
		List<Map<String, String>> targetList = new ArrayList<Map<String, String>>(list);
		targetList.add(0, new EasyMap().putValue("key", "").putValue("value", "请选择"));
		return targetList;
	}
	@SuppressWarnings("unchecked")
	public List<Map<String, String>> getDictListNoDef(String type) {
	    // Hands back a new ArrayList, so callers can add to it. The maps inside are still the
	    // cached instances.
	    List<Map<String, String>> list = DictionaryService.getInstance().getDictListFromCache(type);
	    list = Collections.unmodifiableList(list);
		return new ArrayList<Map<String,String>>(list);
	}

	/**
	 * Builds a code-to-label map in dictionary order. If a key appears twice, the later entry
	 * wins.
	 */
	public Map<String, String> getDictMap(String type) {
	    List<Map<String, String>> list = DictionaryService.getInstance().getDictListFromCache(type);
	    list = Collections.unmodifiableList(list);
	    Map<String, String> map = new LinkedHashMap<String, String>();
	    for (Map<String, String> m : list) {
	        map.put(m.get("key"), m.get("value"));
	    }
	    return map;


	}

	/**
	 * Adds the table label only; rule type and flags are left as they are.
	 */
	public List<EastVerifyEx> getTableNameList(RowBounds rowBounds, Map<String, String> params) {
		List<EastVerifyEx> list = eastVerifyExMapper.getTableNameList(rowBounds, params);
		Map<String, String> tableNameDataMap = getTableNameDataMap();
		for (EastVerifyEx eastVerifyEx : list) {
			eastVerifyEx.setTableNameCN(tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName()))==null?eastVerifyEx.getTableName():tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName())));
		}
		return list;
	}

	/**
	 * Labels the rows the same way as getTableNameList.
	 */
	public List<EastVerifyEx> getTableNameErrList(Map<String, String> params) {
		List<EastVerifyEx> list = eastVerifyExMapper.getTableNameErrList(params);
		Map<String, String> tableNameDataMap = getTableNameDataMap();
		for (EastVerifyEx eastVerifyEx : list) {
			eastVerifyEx.setTableNameCN(tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName()))==null?eastVerifyEx.getTableName():tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName())));
		}
		return list;
	}

	/**
	 * Fills the same labels as getVerifyDataList. It also uses the column name as the chart name
	 * and gives every rule a value of 1, so each rule counts the same in the chart.
	 */
	public List<EastVerifyEx> getChartData(Map<String, String> params) {
		List<EastVerifyEx> list = eastVerifyExMapper.getSelectVerifyData(params);
		Map<String, String> tableNameDataMap = getTableNameDataMap();
		Map<String, String> ruleTypeMap = getDictMap("EAST3_RULE_TYPE");
		Map<String, String> flagMap = getDictMap("EAST3_FLAG");
		for (EastVerifyEx eastVerifyEx : list) {
			eastVerifyEx.setTableNameCN(tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName()))==null?eastVerifyEx.getTableName():tableNameDataMap.get(StringUtil.trim(eastVerifyEx.getTableName())));
			eastVerifyEx.setRuleTypeCN(ruleTypeMap.get(eastVerifyEx.getRuleType()));
			eastVerifyEx.setRunningFlagCN(flagMap.get(eastVerifyEx.getRunningFlag()));
			eastVerifyEx.setSelectedFlagCN(flagMap.get(eastVerifyEx.getSelectedFlag()));
			eastVerifyEx.setName(eastVerifyEx.getColumnName());
			eastVerifyEx.setData(BigDecimal.ONE);
		}
		return list;
	}

	/**
	 * When isNew is Y, updateAllSelectedFlag runs first, then the selection is applied by table
	 * and rule type. The caller's map gets the two IN lists built by strToIn. Any exception turns
	 * into a failure result, not a thrown error.
	 */
	public Object updateGjSelectFlag(Map<String, String> params) {

		try {
			if("Y".equals(params.get("isNew"))){
				eastVerifyExMapper.updateAllSelectedFlag();
			}
			params.put("f.TABLE_NAME:in", strToIn(params.get("tableName")));
			params.put("f.RULE_TYPE:in", strToIn(params.get("ruleType")));
			eastVerifyExMapper.updateSelectFlagByParam(params);
		} catch (Exception e) {
			logger.error("updateGjSelectFlag(Map<String,String>)", e);
			return new EasyResult4FormSubmit(false, "操作失败");
		}
		return new EasyResult4FormSubmit(true, "操作成功");
	}

	/**
	 * Writes the headers into row 0 using a bold, centered style. The header equal to errorCol
	 * gets the red style from getColorStyle. Each call adds two new styles to the workbook.
	 */
	public void makeTitle(List<String> titleNames, HSSFSheet sheet, String errorCol) {
		HSSFCellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		HSSFFont font = sheet.getWorkbook().createFont();
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		cellStyle.setFont(font);
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		HSSFCellStyle hssfCellStyle = getColorStyle(sheet.getWorkbook());

		HSSFRow row = sheet.createRow(0);
		for (int i = 0; i < titleNames.size(); i++) {
			HSSFCell cell = row.createCell(i);
			cell.setCellValue(new HSSFRichTextString(titleNames.get(i)));
			if (null != errorCol && errorCol.equals(titleNames.get(i))) {
				cell.setCellStyle(hssfCellStyle);
			} else {
				cell.setCellStyle(cellStyle);
			}
		}
	}

	/**
	 * Centered style with a solid red fill, used to highlight the error column.
	 */
	public HSSFCellStyle getColorStyle(HSSFWorkbook book) {
		HSSFCellStyle hssfCellStyle = book.createCellStyle();
		hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		hssfCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		hssfCellStyle.setFillForegroundColor(HSSFColor.RED.index);
		return hssfCellStyle;
	}

	@SuppressWarnings("deprecation")
	public void export(HttpServletResponse response, String prefix, List<String> files) {
		try {
			// The one-file path reads files.get(0), so the list must not be empty. exportQueryData
			// calls this only when it has files.
			if (1>=files.size()) {
				String filename = files.get(0);
				response.setContentType("application/bin");
				response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(filename, "UTF-8"));
				FileInputStream in = new FileInputStream(new File(EXPORT_PATH_NAME + filename));
				try {
					IOUtil.copy(in, response.getOutputStream());
				} finally {
					in.close();
				}
				response.flushBuffer();
			} else {
				ZipOutputStream zos = null;
				try {
					response.setContentType("application/bin");
					response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode((prefix == null) ? "null" : prefix, "UTF-8") + ".zip");
					zos = new ZipOutputStream(response.getOutputStream());
				} catch (IOException e) {
					logger.error("导出数据失败：",e);
				}
				for (String filename : files) {
					ZipEntry zipEntry = new ZipEntry(filename);
					// excelExportService writes each named file into the shared zip stream, one
					// entry per file.
					excelExportService.writeZipEntry(filename, zos, zipEntry);
				}
				try {
					zos.flush();
					zos.close();
				} catch (IOException e) {
					logger.error("导出数据失败：",e);
				}
			}
		} catch (Exception e) {
			response.setContentType("text/html;charset=UTF-8");
			try {
				response.getWriter().println("<script>alert('生成文件失败."+"失败原因：" + e.getMessage()+"');window.close();</script>");
				response.flushBuffer();
			} catch (IOException e1) {
				logger.error("$ResultSetExtractor<Object>.extractData(ResultSet)", e1);
			}
		} 
	}

	/**
	 * Saves the workbook as prefix.xls in the export folder. The file name is added to files only
	 * after the write succeeds, so a failed write is logged and left out of the download.
	 */
	public void writeWorkbook(Workbook book, String prefix, List<String> files) {
		String filename = prefix + ".xls";
		try {
			FileOutputStream fot = new FileOutputStream(EXPORT_PATH_NAME + filename);
			try {
				book.write(fot);
			} finally {
				fot.close();
			}
			files.add(filename);
		} catch (Exception e) {
			logger.error("数据导出写入临时文件失败：", e);
		}
	}

	/**
	 * Streams the query through a forward-only, read-only cursor that fetches 1000 rows at a time.
	 * When titleNames is null, the column labels become headers. When titleFields is empty,
	 * columns are read by position; otherwise they are read by those names. A maxRowNum of zero or
	 * less means no row limit.
	 */
	public void createSheet(final String sql, final String sheetName, final HSSFWorkbook book, final List<String> titleNames, final List<String> titleFields, final int maxRowNum, final String errorCol) {
		final HSSFCellStyle hssfCellStyle = getColorStyle(book);
		JdbcSupportDAO.getJdbcTemplate().execute(new ConnectionCallback<Object>() {

			@Override
			public Object doInConnection(Connection con) throws SQLException, DataAccessException {
				ResultSetExtractor<Object> extractor = new ResultSetExtractor<Object>() {
					@Override
					public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
						try {
							List<String> titles = new ArrayList<String>();
							if (null == titleNames) {
								// 设置标题数据
								ResultSetMetaData metaData = rs.getMetaData();
								int colCount = metaData.getColumnCount();
								for (int i = 1; i <= colCount; i++) {
									titles.add(metaData.getColumnLabel(i));
								}
							} else {
								titles = titleNames;
							}
							HSSFSheet sheet = book.createSheet(sheetName);
							makeTitle(titles, sheet, errorCol);
							int rn = 0;
							while (rs.next()) {
								rn += 1;
								// Data rows go in rows 1 to 65535 of a sheet. After record 65535,
								// a new sheet named sheetName + "65535" is started, and record
								// 65536 goes into its row 1.
								HSSFRow row = sheet.createRow((rn - 1) % 65535 + 1);
								if (CollectionUtils.isEmpty(titleFields)) {
									for (int i = 0; i < titles.size(); i++) {
										// 设置内容
										HSSFCell cell = row.createCell(i);
										cell.setCellValue(new HSSFRichTextString(rs.getString(i + 1)));
										if (null != errorCol && errorCol.equals(titles.get(i))) {
											cell.setCellStyle(hssfCellStyle);
										}
									}
								} else {
									for (int i = 0; i < titleFields.size(); i++) {
										// 设置内容
										HSSFCell cell = row.createCell(i);
										cell.setCellValue(new HSSFRichTextString(rs.getString(titleFields.get(i))));
										// Header and field lists are matched by index, so titles
										// needs at least as many entries as titleFields.
										if (null != errorCol && errorCol.equals(titles.get(i))) {
											cell.setCellStyle(hssfCellStyle);
										}
									}
								}
								if (rn % 65535 == 0) {
									sheet = book.createSheet(sheetName + rn);
									makeTitle(titles, sheet, errorCol);
								}
								// The check runs after a row is written, so maxRowNum + 1 rows
								// come out. exportQueryData passes limitNum - 1; with limitNum
								// 100, the loop stops once row 100 is written, giving 100 rows.
								if (maxRowNum>0 && rn>maxRowNum) {
									break;
								}
							}
						} catch (Exception e) {
							// Errors while building rows are logged and swallowed, so rows already
							// written stay in the workbook and the caller goes on.
							logger.error("$ResultSetExtractor<Object>.extractData(ResultSet)", e);
						} 
						return null;
					}
				};
				PreparedStatement ps = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				try {
					ps.setFetchSize(1000);
					ResultSet rs = ps.executeQuery();
					try {
						extractor.extractData(rs);
					} catch (Exception e) {
						logger.error("ps.setFetchSize", e);
					} finally{
						rs.close();
					}
				} finally{
					ps.close();
				}
				return null;
			}
		});
	}

	/**
	 * Headers come from the keys of the first map, and every row is read by those keys. A null or
	 * empty list creates no sheet.
	 */
	public void createSheet(String sheetKey, List<Map<String, Object>> result, String errorCol, HSSFWorkbook book) {
		if (CollectionUtils.isEmpty(result)) {
			return;
		}
		HSSFCellStyle hssfCellStyle = getColorStyle(book);
		List<String> titles = new ArrayList<String>();
		titles.addAll(result.get(0).keySet());
		HSSFSheet sheet = book.createSheet(sheetKey);
		makeTitle(titles, sheet, errorCol);
		int rn = 0;
		for (Map<String, Object> data : result) {
			rn += 1;
			// Each sheet holds rows 1 to 60001. After record 60001, a new sheet named sheetKey +
			// "60001" is started and writing goes on from its row 1.
			HSSFRow row = sheet.createRow((rn - 1) % 60001 + 1);
			for (int i = 0; i < titles.size(); i++) {
				// 设置内容
				HSSFCell cell = row.createCell(i);
				cell.setCellValue(new HSSFRichTextString(StringUtil.trim(data.get(titles.get(i)))));
				if (null != errorCol && errorCol.equals(titles.get(i))) {
					cell.setCellStyle(hssfCellStyle);
				}
			}
			if (rn % 60001 == 0) {
				sheet = book.createSheet(sheetKey + rn);
				makeTitle(titles, sheet, errorCol);
			}
		}
	}

	/**
	 * Splits on commas and quotes each piece, doubling any single quote inside it. "a,b'c" becomes
	 * "'a','b''c'", and a blank input gives "". Spaces around the commas are kept.
	 */
	public String strToIn(String str) {
		String in = "";
		try {
			if (StringUtil.isNotBlank(str)) {
				String[] arr = str.split(",");
				for (String val : arr) {
					in += ",\'" + val.replace("'", "''") + "\'";
				}
				in = in.substring(1);
			}
		} catch (Exception e) {
			// ignore
		}
		return in;
	}
	
	/**
	 * Like getTableNameDataMap, keyed by trimmed TEMPLATE_ID, but the value is the plain template
	 * name with no table prefix.
	 */
	public Map<String, String> getTableDataMap() {
		JdbcTemplate jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
		List<Map<String, Object>> list = jdbcTemplate.queryForList(" SELECT TEMPLATE_ID AS ID, TEMPLATE_NAME AS TEXT,TABLE_NAME" + " FROM dis_template_info" + " where SS_ID = 'EAST3' ");
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Map<String, Object> mps : list) {
			map.put(StringUtil.trim(mps.get("ID")), StringUtil.trim(mps.get("TEXT")));
		}
		return map;
	}
	
	/**
	 * For each matching EAST3 template that has selected rules, builds a workbook from the summary
	 * template, with one extra sheet per rule, and saves it. All saved files are then sent through
	 * export. If nothing was saved, an alert is written instead.
	 */
	public void exportQueryData(HttpServletResponse response, Map<String, String> params) {
		try {
			// limitNum is the export row limit per rule sheet. It is also the smallest total used
			// when no configured total exists. The default is 100.
			int limitNum = Integer.parseInt(JesConfig.getConfigValue("EAST3.EAST3_SAMPLING_EXPORT_NUM", "100"));
			List<String> files = new ArrayList<String>();
			EasyMap templateParams = new EasyMap().putValue("f.I.ss_id:eq", "EAST3");
			if (StringUtil.isNotBlank(params.get("f.I.table_name:eq"))) {
				templateParams.putValue("f.I.template_id:eq", params.get("f.I.table_name:eq"));
			}
			if (StringUtil.isNotBlank(params.get("f.I.freqence:eq"))) {
				templateParams.putValue("f.I.freqence:eq", params.get("f.I.freqence:eq"));
			}
			Map<String, String> tabMap = getTableDataMap();
			List<String> tids = getTemplateId(templateParams);
            Map<String, String> ruleTypeMap = getDictMap("EAST3_RULE_TYPE");
			for (String tid : tids) {
				// The caller's map is overwritten on each pass, so each query returns only the
				// selected rules of this template.
				params.put("f.I.table_name:eq", tid);
				params.put("f.I.selected_flag:eq", "Y");
				List<EastVerifyEx> list = eastVerifyExMapper.getSelectVerifyData(params);
				if (CollectionUtils.isEmpty(list)) {
					continue;
				}
				String v6Sql = "select case when v6 is null then 0 else v6 end as v6 from dis_Template_Info where table_name=?";
				String totRSql = "select max(t.count_of_record) from east_verify_ex t where t.selected_flag = 'Y' and t.table_name = ? ";
				String totLcSql = "select sum(t.count_of_record) from east_verify_ex t where t.selected_flag = 'Y' and t.table_name = ? ";
				// totalRule is the largest error count among the template's selected rules, with
				// null treated as zero.
				BigDecimal totalRule = toDecimal(JdbcSupportDAO.getJdbcTemplate().queryForObject(totRSql, Long.class, new Object[]{tid}));
				
				Long block = null;
				try {
					// v6 is read from the row whose table name is the template id plus "_r". If
					// the query fails or finds nothing, block stays null.
					block = JdbcSupportDAO.getJdbcTemplate().queryForObject(v6Sql, Long.class, new Object[]{tid + "_r"}); 
				}catch (Exception e) {
				}
				// With no usable configured total, the larger of totalRule and limitNum is used.
				// For example, 40 and 100 give 100.
				if (block==null || 0==block) {
					block = new Long(Math.max(totalRule.longValue(), limitNum));
				}
				BigDecimal totalCount = toDecimal(block);
				// totalLCRule is the sum of error counts over the template's selected rules.
				BigDecimal totalLCRule = toDecimal(JdbcSupportDAO.getJdbcTemplate().queryForObject(totLcSql, Long.class, new Object[]{tid}));
				Map<String, String> columnMap = getColumnMap(tid);
				
				List<Map<String, Object>> chartData = new ArrayList<Map<String, Object>>();
				Map<String, Object> summary = new LinkedHashMap<String, Object>();
				
				Set<String> tableColumnNames = new HashSet<String>();
				Set<String> verifyIds = new HashSet<String>();
				List<BigDecimal> totalCounts = new ArrayList<BigDecimal>();
				StringUtil.isY(JesConfig.getConfigValue("EAST3.VERIFY_REPORT_EXPORT_ONLY_ERROR", "Y"));
				for (EastVerifyEx data : list) {
					 // A null count becomes zero, so its error rate comes out as 0.0000%.
					 BigDecimal curr = toDecimal(data.getCountOfRecord());
					Map<String, Object> chart = new LinkedHashMap<String, Object>();
					chart.put("字段名", StringUtil.nvl(columnMap.get(data.getColumnId()), data.getColumnId()));
					tableColumnNames.add(StringUtil.nvl(columnMap.get(data.getColumnId()), data.getColumnId()));
					chart.put("校验类型", StringUtil.nvl(ruleTypeMap.get(data.getRuleType()), data.getRuleType()));
					verifyIds.add(data.getVerifyId());
					chart.put("错误条数", data.getCountOfRecord());
					totalCounts.add(null==data.getCountOfRecord() ? BigDecimal.ZERO : data.getCountOfRecord());
					// Error rate = count / total to four decimals, times 100, capped at 100. For
					// example, 25 of 200 gives 0.1250 and prints as "12.5000%".
					chart.put("错误率", maxv(mul(div(curr, totalCount, 4), toDecimal(100))) + "%");
					chart.put("适用条数", curr);
					chartData.add(chart);
				}
				Collections.sort(totalCounts, new ComparableComparator());
				summary.put("tableNameCN", tabMap.get(tid));
				summary.put("dataDate", DateUtil.getLastMonthDay()); //上月末
				summary.put("ssId","EAST3");
				summary.put("runDate",DateUtil.getToday());//当前日期
				summary.put("tableName",tid);
				summary.put("totalCount",totalCount);
				summary.put("columnCount",tableColumnNames.size());
				summary.put("ruleCount",verifyIds.size());
				summary.put("extraRecordCount",limitNum);

				//最大错误条数/总条数 ~ 错误条数合计/总条数
				summary.put("recordCount",maxv(mul(div(totalRule, totalCount, 4), toDecimal("100"))) + "%~"+maxv(mul(div(totalLCRule, totalCount, 4), toDecimal("100"))) + "%");

				//最大错误条数/(总条数*字段个数) ~ 错误条数合计/总条数
				summary.put("recordColumnCount",maxv(mul(div(totalRule, mul(totalCount, toDecimal(tableColumnNames.size())),4),
						toDecimal("100"))) + "%~"+maxv(mul(div(totalLCRule, totalCount, 4), toDecimal("100"))) + "%");

				//错误条数合计/(总条数*规则个数)
				summary.put("recordRuleCount",maxv(mul(div(totalLCRule, mul(totalCount, toDecimal(verifyIds.size())),4),
						toDecimal("100"))) + "%");



				// In the summary ratios above, take totalRule 40, totalLCRule 90, totalCount 200,
				// three columns and four rules. recordCount is 20.0000%~45.0000%,
				// recordColumnCount starts at 40/600 = 6.6700%, and recordRuleCount is 90/800 =
				// 11.2500%.
				HSSFWorkbook book = readExcelModel(summary, chartData);

				// A rule whose SQL yields no field names is skipped. A failure on one rule's sheet
				// is logged, and the other sheets still get built.
				for (EastVerifyEx data : list) {
					// 生成校验sheet
					String sql = data.getViewRule();
					try {
						// HSSF throws IllegalArgumentException on a duplicate sheet name. Two
						// rules with the same column and rule type therefore lose the second sheet
						// to the catch block.
						String sheetKey = StringUtil.nvl(columnMap.get(data.getColumnId()), data.getColumnId()) + "_" + ruleTypeMap.get(data.getRuleType());
						List<String> titleFields = JdbcSupportDAO.getFieldName(sql);
						if (titleFields==null) {
							continue;
						}
						List<String> titleNames = new LinkedList<String>();
						for (String tf : titleFields) {
							titleNames.add(StringUtil.isBlank(columnMap.get(tf))?tf:columnMap.get(tf));
						}
						createSheet(sql, sheetKey, book, titleNames, titleFields, limitNum-1,StringUtil.nvl(columnMap.get(data.getColumnId()), data.getColumnId()));
					} catch (Exception e) {
						logger.error("sql=" + sql, e);
					}
				}
				// The workbook is saved before close, and writeWorkbook adds the file to the list
				// only if the save works.
				writeWorkbook(book, tid, files);
				book.close();
			}
			// No saved file means no template had selected rules with output, so the user gets an
			// alert instead of an empty download.
			if (CollectionUtils.isEmpty(files)) {
				response.setContentType("text/html;charset=UTF-8");
				try {
					response.getWriter().println("<script>alert('无错误的数据或没有配置规则');window.close();</script>");
					response.flushBuffer();
				} catch (IOException e1) {
					logger.error("$ResultSetExtractor<Object>.extractData(ResultSet)", e1);
				}
			} else {
				export(response , "verify_" + DateUtil.getFullTimeStamp(), files);
			}
		} catch (FileNotFoundException e) {
			// This error page reports that the east_verify.xls template file is missing.
			response.setContentType("text/html;charset=UTF-8");
			try {
				response.getWriter().println("<script>alert('缺失east_verify.xls模板');window.close();</script>");
				response.flushBuffer();
			} catch (IOException e1) {
				logger.error("$ResultSetExtractor<Object>.extractData(ResultSet)", e1);
			}
			logger.error("exportQueryDatas(HttpServletResponse,String)", e);
		}catch (Exception e) {
			logger.error("exportQueryDatas(HttpServletResponse,String)", e);
		}
	}
	
	/**
	 * Opens the template named by getFileEx, swaps placeholder cells in the first sheet for
	 * summary values, and writes the chart rows. The table-name placeholder matches anywhere in a
	 * cell; the other placeholders must be the whole cell text.
	 */
	public HSSFWorkbook readExcelModel(Map<String, Object> params, List<Map<String, Object>> chartData ) throws Exception {
		int m = 0;
			String path = FileUtil.TEMP_PATH_NAME + sysSpringJdbcDAO.getFileEx("EAST3", "east_verify.xls");
			HSSFWorkbook wb = (HSSFWorkbook) WorkbookFactory.create(new File(path));
			HSSFSheet sheet = wb.getSheetAt(0);  
	        Iterator<Row> rows = sheet.iterator();  
	        while (rows.hasNext()) {  
	            Row row = rows.next();  
	            Iterator<Cell> cells = row.iterator();  
	            while (cells.hasNext()) {  
	                Cell cell = cells.next();  
	               
	                String value = cell.toString();
	                //这次填充的值
	                if(value.indexOf("${tableNameCN}")>-1){
	                	cell.setCellValue(StringUtil.trim(params.get("tableNameCN")) + "-校验信息统计");
	                } else if("${dataDate}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("dataDate")));
	                }else if("${ssId}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("ssId")));
	                }else if("${runDate}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("runDate")));
	                }else if("${tableName}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("tableName")));
	                }else if("${totalCount}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("totalCount")));
	                }else if("${columnCount}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("columnCount")));
	                }else if("${ruleCount}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("ruleCount")));
	                }else if("${extraRecordCount}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("extraRecordCount")));
	                }else if("${recordCount}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("recordCount")));
	                }else if("${recordColumnCount}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("recordColumnCount")));
	                }else if("${recordRuleCount}".equals(value)){
	                	cell.setCellValue(StringUtil.trim(params.get("recordRuleCount")));
	                }  
	            } 
	            // m is checked after each row, so at most 16 existing rows are scanned, with m
	            // going from 0 to 15, before the loop stops.
	            if(m>14){
	            	break;
	            }
	            m++;
	        }  
			//第十五行开始写数据
			HSSFCellStyle style = getDataStyle(wb);
			// Index 14 is the 15th row. createRow replaces any template row already at that index,
			// and the next chart entries go in the rows below it.
			int rowNo = 14;
			for(Map<String, Object> chart : chartData){
				HSSFRow row = sheet.createRow(rowNo++);
				for(int i=0;i<=5;i++){
					HSSFCell cell = row.createCell(i);
					// Columns 0 to 5 are filled; setCellValue leaves column 0 empty.
					cell.setCellValue(setCellValue(i, chart));
					cell.setCellStyle(style);
				}
			}
			return wb;
	}
	/**
	 * readExcelModel creates this style once and shares it across all chart cells, so the workbook
	 * gains only one style.
	 */
	public static HSSFCellStyle getDataStyle(HSSFWorkbook wb) {
		// 数据单元格样式：左对齐、细边框
		HSSFCellStyle style = wb.createCellStyle();
		style.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		style.setBorderBottom(HSSFCellStyle.BORDER_THIN); // 下边框
		style.setBorderLeft(HSSFCellStyle.BORDER_THIN);// 左边框
		style.setBorderTop(HSSFCellStyle.BORDER_THIN);// 上边框
		style.setBorderRight(HSSFCellStyle.BORDER_THIN);// 右边框
		HSSFFont font = wb.createFont();
		font.setFontName("宋体");
		font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
		font.setFontHeightInPoints((short) 12);
		style.setFont(font);
		return style;
	}
	/**
	 * Maps the column index to a chart key: 1 is the field name, 2 the rule type, 3 the error
	 * count, 4 the rate and 5 the applicable count. Any other index gives "".
	 */
	private String setCellValue(int i,Map<String, Object> chart){
		if(i==1){
			return StringUtil.trim(chart.get("字段名"));
		} else if(i==2){
			return StringUtil.trim(chart.get("校验类型"));
		}  else if(i==3){
			return StringUtil.trim(chart.get("错误条数"));
		} else if(i==4){
			return StringUtil.trim(chart.get("错误率"));
		} else if(i==5){
			return StringUtil.trim(chart.get("适用条数"));
		} else {
			return "";
		}
		
	}
	
	
	/**
	 * null becomes 0, and anything above 100 is capped: 150 becomes 100. Values of 100 or less,
	 * including negatives, pass through unchanged.
	 */
	public BigDecimal maxv(BigDecimal b) {
		if (b==null) return BigDecimal.ZERO;
		if (b.compareTo(new BigDecimal("100"))==1) {
			return new BigDecimal("100");
		}
		return b;
	}

	/**
	 * Converts through the value's string form, so a Long 5 becomes 5 and null becomes 0. Text
	 * that is not a number throws NumberFormatException.
	 */
	public BigDecimal toDecimal(Object b) {
		return b==null?BigDecimal.ZERO:new BigDecimal(b + "");
	}

	/**
	 * If either side is null the result is zero. Otherwise the scale follows multiply, so 0.1250
	 * times 100 gives 12.5000.
	 */
	public BigDecimal mul(BigDecimal a, BigDecimal b) {
		if (a==null || b==null) return BigDecimal.ZERO;
		return a.multiply(b);
	}

	/**
	 * A null or zero divisor returns 0 instead of throwing. Otherwise it rounds half up at the
	 * given scale: 1/3 at scale 4 gives 0.3333.
	 */
	public BigDecimal div(BigDecimal a, BigDecimal b, int scale) {
		if (a==null || b==null || b.compareTo(BigDecimal.ZERO)==0) return BigDecimal.ZERO;
		return a.divide(b, scale, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Maps column ids of the template to column names. An empty result is replaced by a new map.
	 * The system DIS_ columns are always added and override any rows with the same id.
	 */
	private Map<String,String> getColumnMap(String templateId){
		Map<String,String> map = JdbcSupportDAO.queryForValueMapBy2Column("SELECT COLUMN_ID,COLUMN_NAME FROM dis_template_column WHERE TEMPLATE_ID = ? ", new Object[] {templateId});
		if(CollectionUtils.isEmpty(map)){
		    map = new HashMap<String, String>();
		}
		
		map.put("DIS_USER","操作人");
		map.put("DIS_OPERATE_FLAG","操作标识");
		map.put("DIS_DATA_FROM","补录数据来源");
		map.put("DIS_EDIT_LOCK","是否修改锁定");
		map.put("DIS_VERIFY_STATUS","校验状态");
		map.put("DIS_DATA_DATE","补录日期");
		map.put("DIS_BANK_ID","补录金融机构编号");
		
		return map;
	}

	public int updateAllSelectedFlagToY() {
		return eastVerifyExMapper.updateAllSelectedFlagToY();
	}

    /**
     * Swaps each row's RULE_TYPE code for its dictionary label; codes with no match stay as they
     * are. The list comes from getDictList, so an empty-string RULE_TYPE matches the placeholder
     * entry and becomes "请选择". RULE_TYPE must be a non-null String.
     */
    public List<Map<String, Object>> getTableDetailsList(String tableName){
        List<Map<String, Object>> list =  dnaReportRelationshipMapper.getTableDetailsList(tableName);
        List<Map<String, String>> typeMapList = getDictList("EAST3_RULE_TYPE");
        for (Map<String, Object> listMap : list){
            String ruleType = (String) listMap.get("RULE_TYPE");
            for (Map<String, String> typeMapListMap : typeMapList){
                String key = typeMapListMap.get("key");
                String value = typeMapListMap.get("value");
                if(ruleType.equals(key)){
                    listMap.put("RULE_TYPE", value);
                }
            }
        }
        return list;
    }
}
