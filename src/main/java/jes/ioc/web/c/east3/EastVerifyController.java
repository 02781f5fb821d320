/*
 * Serves the data-check pages: one request renders the page script, and the rest are Ajax
 * endpoints. Those endpoints page rule lists and results, set per-rule selection flags, start and
 * cancel rule runs, and run or export the SELECT that is stored for a rule. Rule runs go through
 * EastVerfiyService on a background runner. The RUNNING_FLAG column of EAST_VERIFY_EX, which is Y
 * or Z while a rule runs, is the state shared by the running check, the forced restart and the
 * cancel endpoint. Every mapping also requires the request parameter f=EAST3.0601.
 */
package jes.ioc.web.c.east3;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jes.ioc.dao.east3.EastVerifyExMapper;
import jes.ioc.entity.east3.EastVerifyEx;
import jes.ioc.s.dis.DisReportTableRelationshipService;
import jes.ioc.s.east3.EastVerfiyService;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.AsynRunner;
import jes.subsystem.s.ButtonService;
import jes.subsystem.s.CancelableSqlExecutor;
import jes.subsystem.s.ExcelExportService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.EasyMap;
import jes.tools.frequence.Frequence;
import jes.tools.frequence.FrequenceModel;
import jes.tools.frequence.FrequenceType;
import jes.utils.DateUtil;
import jes.utils.JdbcUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 数据校验
 */
@Controller
public class EastVerifyController {
    /**
     * Shared by all handlers; several of them log failures here and answer with a fallback value
     * instead of rethrowing.
     */
    private static final Logger logger = org.apache.log4j.Logger.getLogger(EastVerifyController.class);

    /**
     * Used directly for the count queries and the single-row and all-row selected-flag updates,
     * while the service builds the paged lists.
     */
    @Autowired
    private EastVerifyExMapper eastVerifyExMapper;

    /**
     * 规则校验 服务类
     */
    @Autowired
    private EastVerfiyService eastVerifyService;

    /**
     * Excel导出 服务类
     */
    @Autowired
    private ExcelExportService excelExportService;

    /**
     * Runs the rule check off the request thread so runRule can answer at once.
     */
    @Autowired
    private AsynRunner asynRunner;
    @Autowired
    private ButtonService buttonService;
    /**
     * Cancels a running statement by key; stopEastVerifyEx passes the verify_id of the rule marked
     * Z.
     */
    @Autowired
    private CancelableSqlExecutor cancelableSqlExecutor;
    @Autowired
    private DisReportTableRelationshipService disReportTableRelationshipService;

    /**
     * 数据校验 页面元素配置
     *
     * @param map
     * @return
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping(value = "eastVerify.do", params = {"f=EAST3.0601"})
    public String getVerify(ModelMap map) {

        // Model for both page templates below; each is merged from this map, so every key a
        // template reads must be put in before its merge.
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        // Script snippet for the run button, read from the button configuration of system EAST3
        // under key eastverify.RunButton.
        dataMap.put("runButton", this.buttonService.getButtonByKey("EAST3", "eastverify.RunButton").getExtJsSimpleScript());
        dataMap.put("tableNameData", eastVerifyService.getTableNameDataList());         // 补录表名
        dataMap.put("ruleTypeData", eastVerifyService.getDictList("EAST3_RULE_TYPE"));  // 规则级别
        dataMap.put("tableNameData1", eastVerifyService.getTableNameDataListNoDef());   // 补录表名
        dataMap.put("ruleTypeData1", eastVerifyService.getDictListNoDef("EAST3_RULE_TYPE"));  // 规则级别
        dataMap.put("flagData", eastVerifyService.getDictList("EAST3_FLAG"));  // 标识
        dataMap.put("scopeData", eastVerifyService.getDictListNoDef("EAST3_SCOPE_TYPE"));
        // 频率选择框
        List freqs = FrequenceModel.getFreqs("DIS");
        // 把请选择加进去
        freqs.add(0, new EasyMap().putValue("id", "").putValue("name", "请选择"));
        // The entry at index 0 has an empty id, so choosing it means no frequency is selected.
        dataMap.put("freqs", freqs);

        // 是否有技术管理员身份
        boolean isTechAdmin = false;

        // True for a technical admin of EAST3 or a real admin; if reading the login throws, the
        // flag stays false and the page still renders.
        try {
            isTechAdmin = LoginManager.getLogin().getUser().isTechAdmin(
                    "EAST3") || LoginManager.getLogin().getUser().isRealAdmin();

        } catch (Exception e) {
            logger.error("getVerify:", e);
        }
        dataMap.put("isTechAdmin", isTechAdmin);

        // Merged first and stored in the same map, so the main template merged next can embed the
        // log window script.
        dataMap.put("onlineLogWindow", TextTemplateUtil.mergingByClassPath(
                "vm/pub/onlineLogWindow.js", dataMap));

        // 页面元素
        map.put("content", TextTemplateUtil.mergingByClassPath("vm/east3/eastVerify.js", dataMap));

        // View name; the rendered page script travels in the model key content.
        return "nojspDownload";
    }

    /**
     * 数据校验 获取规则库 数据列表
     *
     * @param param
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getVerifyDataList.ajax", params = {"f=EAST3.0601"})
    public HashMap<String, Object> getVerifyData(@RequestParam("start") int start,
                                                 @RequestParam("limit") int limit,
                                                 @RequestParam Map<String, String> param) {
        // DATA_DATE is derived first because both the list and the count read it from the same
        // param map.
        HashMap<String, Object> resultMap = new HashMap<String, Object>();

        // 调度-频率
        String dataCycleSelect = param.get("dataCycle");
        String dataPicked = param.get("dataDate");
        // Three cases. With a picked date and a cycle, DATA_DATE is derived from the picked date
        // in yyyy-MM-dd. With a cycle only, it is derived from DateUtil.getLastMonthDay().
        // Otherwise the picked date passes unchanged and may be null, e.g. dataCycle set and
        // dataDate blank takes the second branch.
        if (StringUtil.isNotBlank(dataPicked) && StringUtil.isNotBlank(dataCycleSelect)) {
            // 补录日期-部分 数据日期自选
            param.put("DATA_DATE", DateUtil.getLastMonthTime(dataPicked, "yyyy-MM-dd"));
        } else if (StringUtil.isNotBlank(dataCycleSelect)) {
            param.put("DATA_DATE", DateUtil.getLastMonthTime(DateUtil.getLastMonthDay(), "yyyy-MM-dd"));
        } else {
            param.put("DATA_DATE", dataPicked);
        }
        // RowBounds(start, limit) skips start rows and returns at most limit, e.g. start 20 and
        // limit 10 give rows 21 to 30.
        resultMap.put("datas", this.eastVerifyService.getVerifyDataList(
                new RowBounds(start, limit), param));
        // Counted with the same param map, so total reflects the filters and not the page size.
        resultMap.put("total", this.eastVerifyExMapper
                .getVerifyDataListCount(param));
        return resultMap;
    }

    /**
     * 数据校验 中 显示列表明细信息
     *
     * @param tableName
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getTableDetailsList.ajax", params = {"f=EAST3.0601"})
    public HashMap<String, Object> getTableDetailsList(
            @RequestParam("start") int start, @RequestParam("limit") int limit,
            @RequestParam("tableName") String tableName) {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        // Only the table name is passed to the service; the details go back under datas with no
        // total.
        List<Map<String, Object>> evList = this.eastVerifyService.getTableDetailsList(tableName);
        resultMap.put("datas", evList);
        return resultMap;
    }

    @ResponseBody
    @RequestMapping(value = "getVerifyPageDataList.ajax", params = {"f=EAST3.0601"})
    public HashMap<String, Object> getVerifyPageData(
            @RequestParam("start") int start, @RequestParam("limit") int limit,
            @RequestParam Map<String, String> param) {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        // A blank DATA_DATE falls back to the monthly frequence data date for today. In both
        // branches the value goes under key date, which the list and count queries read.
        if (StringUtil.isBlank(param.get("DATA_DATE"))) {

            // 未传数据日期时，按月频率取当前的数据日期
            String dataDate = Frequence.getInstance(
                    DateUtil.getToday(), FrequenceType.month)
                    .getDataDate();

            param.put("date", dataDate);
        } else {
            param.put("date", param.get("DATA_DATE"));

        }

        resultMap.put("datas", this.eastVerifyService.getVerifyPageDataList(
                new RowBounds(start, limit), param));
        // Same param map as the list, so the total matches the filtered rows.
        resultMap.put("total", this.eastVerifyExMapper
                .getVerifyPageDataListCount(param));
        return resultMap;
    }

    /**
     * 获取数据校验表头配置数据信息
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getConfigData.ajax", params = {"f=EAST3.0601"})
    public List<Map<String, Object>> getConfigData() {
        return this.eastVerifyService.getConfigData();

    }

    /**
     * 点击单选框 更新数据库中的 selected_flag 标识
     *
     * @param eve
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateSelectFlag.ajax", params = {"f=EAST3.0601"})
    public Object updateSelectFlag(@ModelAttribute EastVerifyEx eve) {
        // Request fields are bound onto EastVerifyEx, and the mapper's result is returned as the
        // response body.
        return this.eastVerifyExMapper.updateSelectedFlag(eve);
    }

    /**
     * 多选更新数据库中的 selected_flag 标识
     *
     * @param param
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateGjSelectFlag.ajax", params = {"f=EAST3.0601"})
    public Object updateGjSelectFlag(@RequestParam Map<String, String> param) {
        // Multi-row variant; the raw parameter map goes to the service unchanged.
        return this.eastVerifyService.updateGjSelectFlag(param);
    }

    /**
     * 全选更新数据库中的 selected_flag 标识
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateAllSelectFlag.ajax", params = {"f=EAST3.0601"})
    public Object updateAllSelectFlag() {
        // Takes no filter from the request; which rows change is decided by the mapper alone.
        return this.eastVerifyExMapper.updateAllSelectedFlag();
    }

    /**
     * 数据校验 启动规则，异步执行，返回线程标识
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "runRule.ajax", params = {"f=EAST3.0601"})
    public Object runRule(@RequestParam("runModel") final String runModel,
                          @RequestParam("flag") boolean force,
                          @RequestParam(value = "dataDate",required = false) final String dataDate,
                          HttpServletResponse response) {
        // Fresh thread id for the current login; it is both returned to the page and handed to the
        // background run, so both refer to the same run.
        final String threadId = LoginManager.getLogin().reInitThreadUuid();
        // With force, rows left at Y or Z, which getRunningFlag counts as running, are reset to N
        // before a new run starts.
        if (force) {
            // 强制把运行标志 Y、Z 置为 N
            String forceSql = "UPDATE EAST_VERIFY_EX SET RUNNING_FLAG='N' WHERE RUNNING_FLAG='Y' or RUNNING_FLAG='Z'";
            try {
                JdbcSupportDAO.getJdbcTemplate().update(forceSql);
            } catch (Exception e) {
                logger.error("强制校验失败!", e);
                // If the reset fails, null is returned and no run is started.
                return null;
            }

        }
        // runModel and dataDate are final so the anonymous Runnable can capture them; the service
        // does the actual checking.
        this.asynRunner.run(new Runnable() {
            public void run() {
                eastVerifyService.runRule(runModel, threadId, dataDate);
            }
        });
        // Returned before the background run finishes; this response carries no result of the run.
        return threadId;
    }

    /**
     * 获取字段信息
     *
     * @param verifyId
     * @param tableName
     * @param sql
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getFields.ajax", params = {"f=EAST3.0601"})
    public Object excuteSql(@RequestParam("verifyId") String verifyId,
                            @RequestParam("tableName") String tableName,
                            @RequestParam("sql") String sql) {
        // 只执行规则保存的sql
        String targetSql = this.eastVerifyService.getSql(verifyId);
        // A verifyId with no stored SQL yields an empty field list.
        if (StringUtil.isBlank(targetSql)) {
            return new ArrayList<HashMap<String, Object>>();
        }
        // "SELECT".endsWith on a six-character prefix holds only when that prefix equals SELECT.
        // So stored SQL passes only if it is longer than 10 characters and starts with select in
        // any case: "select a from t" passes, " select ..." with a leading space does not.
        if (targetSql.length() > 10 && "SELECT".endsWith(targetSql.substring(0, 6).toUpperCase())) {
            // Column metadata of the stored query; each entry's colId holds a column name.
            List<Map> fields = JdbcSupportDAO.getFieldInfo(targetSql);

            // 获取表头中文名
            Map<String, String> enMap = JdbcSupportDAO
                    .queryForValueMapBy2Column("SELECT COLUMN_ID,COLUMN_NAME FROM dis_template_column WHERE TEMPLATE_ID = ? ",
                            new Object[]{tableName});
            // Each colId becomes the template's column name when dis_template_column has a
            // non-blank entry for it under TEMPLATE_ID = tableName; a colId with no such entry is
            // kept as is.
            for (Map field : fields) {
                field.put("colId", StringUtil.isBlank(enMap.get(field.get("colId")))?(String)field.get("colId"):enMap.get(field.get("colId")));
            }

            return fields;
        }

        // Stored SQL that fails the SELECT test also yields an empty list.
        return new ArrayList<HashMap<String, Object>>();
    }

    /**
     * 分页执行校验sql
     *
     * @param start
     * @param limit
     * @param verifyId
     * @param sql
     * @return
     */
    @ResponseBody
    @SuppressWarnings({"rawtypes"})
    @RequestMapping(value = "getSqlStore.ajax", params = {"f=EAST3.0601"})
    public Map<String, Object> getProjectByPage(@RequestParam("start") int start,
                                                @RequestParam("limit") int limit,
                                                @RequestParam("verifyId") String verifyId,
                                                @RequestParam("sql") String sql) {
        // Unlike getFields, a missing SQL is reported under the key error. Stored SQL that fails
        // the SELECT test gives an empty map with neither total nor datas.
        HashMap<String, Object> resultMap = new HashMap<String, Object>();

        // 只执行规则保存的sql
        String targetSql = this.eastVerifyService.getSql(verifyId);
        if (StringUtil.isBlank(targetSql)) {
            return new EasyMap().putValue("error", "该校验规则,没有配置显示的sql！！");
        }
        if (targetSql.length() > 10 && "SELECT".endsWith(targetSql.substring(0, 6).toUpperCase())) {

            // datas
            String tableSql = JdbcUtil.getPagingSQL(JdbcSupportDAO.getDbType(), targetSql, start, limit);
            // The stored SQL is wrapped for the current database type to fetch only the requested
            // page. It is separately turned into a count query for total, so the grid gets both in
            // one response.
            List list = JdbcSupportDAO.getJdbcTemplate().queryForList(tableSql);
            // total
            String countSql = JdbcUtil.getCountSql(targetSql);
            int total = JdbcSupportDAO.getJdbcTemplate().queryForInt(countSql);

            resultMap.put("total", total);
            resultMap.put("datas", list);
        }
        return resultMap;
    }

    /**
     * 获取sql
     *
     * @param verifyId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getSql.ajax", params = {"f=EAST3.0601"})
    public Object getSql(@RequestParam("verifyId") String verifyId) {

        // Returns the stored SQL text itself; this is the same lookup the execute and export
        // endpoints use.
        return this.eastVerifyService.getSql(verifyId);
    }

    /**
     * Streams the result of the stored query for verifyId as an Excel file, with Chinese headers
     * where a name is known.
     */
    @RequestMapping(value = "exportQueryDatas.do", params = {"f=EAST3.0601"})
    public void exportQueryDatas(HttpServletResponse response,
                                 @RequestParam("fileName") String fileName,
                                 @RequestParam("verifyId") String verifyId,
                                 @RequestParam("tableName") String tableName,
                                 @RequestParam("sql") String sql) {
        try {
            // fileName arrives URL-encoded and is decoded as UTF-8 to become the title.
            String title = java.net.URLDecoder.decode(fileName, "UTF-8");
            // 只导出规则保存的sql的结果
            String targetSql = this.eastVerifyService.getSql(verifyId);
            // Same SELECT test as getFields; if the test fails, nothing is written. A null SQL
            // makes length() throw, and the catch below turns that into status 500.
            if (targetSql.length() > 10 && "SELECT".endsWith(targetSql.substring(0, 6).toUpperCase())) {
                // headers
                Map<String, String> enMap = JdbcSupportDAO
                        .queryForValueMapBy2Column("SELECT COLUMN_ID,COLUMN_NAME FROM dis_template_column WHERE TEMPLATE_ID = ? ",
                                new Object[]{tableName});
                // CollectionUtils.isEmpty also covers null, so a null or empty lookup is replaced
                // with a fresh map that the fixed entries can be added to.
                if (CollectionUtils.isEmpty(enMap)) {
                    enMap = new HashMap<String, String>();
                }
                // The fixed DIS_ names are put after the template lookup, so they win over
                // template rows with the same column id.
                enMap.put("DIS_USER", "操作人");
                enMap.put("DIS_OPERATE_FLAG", "操作标识");
                enMap.put("DIS_DATA_FROM", "补录数据来源");
                enMap.put("DIS_EDIT_LOCK", "是否修改锁定");
                enMap.put("DIS_VERIFY_STATUS", "校验状态");
                enMap.put("DIS_DATA_DATE", "补录日期");
                enMap.put("DIS_BANK_ID", "补录金融机构编号");

                List<String> headers = new LinkedList<String>();
                // Headers follow the query's column order, one per field, so headers.get(i) labels
                // fields.get(i) in the export.
                List<String> fields = JdbcSupportDAO.getFieldName(targetSql);

                // 自动匹配 文字描述
                for (String field : fields) {
                    // For example, field DIS_USER gets the header 操作人, while a field with no entry
                    // keeps its own name.
                    headers.add(StringUtil.isBlank(enMap.get(field))?field:enMap.get(field));
                }

                excelExportService.export(targetSql, response, title, headers, fields);
            }

        } catch (Exception e) {
            // A failure anywhere in decoding, lookup or export is logged and answered with status
            // 500.
            logger.error("exportQueryDatas(HttpServletResponse,String)", e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * 问题表明细查询
     *
     * @param start
     * @param limit
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getTableNameList.ajax", params = {"f=EAST3.0601"})
    public HashMap<String, Object> getTableNameList(
            @RequestParam("start") int start, @RequestParam("limit") int limit,
            @RequestParam Map<String, String> param) {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        // scopeFlag=select limits the list to rows whose SELECTED_FLAG is Y through this filter
        // key; any other value leaves the scope unfiltered.
        if ("select".equals(param.get("scopeFlag"))) {
            param.put("f.I.SELECTED_FLAG:eq", "Y");
        }
        List<EastVerifyEx> evList = this.eastVerifyService
                .getTableNameList(new RowBounds(start, limit), param);
        resultMap.put("datas", evList);
        return resultMap;
    }

    /**
     * 数据校验结果 表格 chart 图形 显示
     *
     * @param param 查询条件，含表名 tableName
     * @return Map<String, Object> 图片数据
     */
    @ResponseBody
    @RequestMapping(value = "getChartData.ajax", params = {"f=EAST3.0601"})
    public HashMap<String, Object> getChartData(@RequestParam Map<String, String> param) {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        // Chart data covers selected rules only, narrowed to TABLE_NAME = tableName; a missing
        // tableName puts null in as the filter value.
        param.put("f.I.SELECTED_FLAG:eq", "Y");
        param.put("f.I.TABLE_NAME:eq", param.get("tableName"));
        List<EastVerifyEx> evList = this.eastVerifyService.getChartData(param);
        resultMap.put("datas", evList);
        return resultMap;
    }

    /**
     * 导出
     *
     * @param response
     * @param params   页面表单条件
     */
    @RequestMapping(value = "exportQueryData.do", params = {"f=EAST3.0601"})
    public void exportQueryData(HttpServletResponse response,
                                @RequestParam Map<String, String> params) {

        // All the work, including writing the response, is done by the service from the form
        // parameters.
        this.eastVerifyService.exportQueryData(response, params);
    }

    /**
     * 统计图表(chart)按表名查表数据
     *
     * @param param
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getTableNameErrList.ajax", params = {"f=EAST3.0601"})
    public HashMap<String, Object> getTableNameErrList(@RequestParam Map<String, String> param) {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        // Like getChartData, only selected rules count, but no table filter is added here.
        param.put("f.I.SELECTED_FLAG:eq", "Y");
        List<EastVerifyEx> evList = this.eastVerifyService
                .getTableNameErrList(param);
        resultMap.put("datas", evList);
        return resultMap;
    }

    @RequestMapping(value = "getRunningFlag.ajax", params = {"f=EAST3.0601"})
    @ResponseBody
    public boolean getRunningFlag() {
        // True while any row is marked Y or Z, the same states that runRule with force resets.
        int runningCount = JdbcSupportDAO.getJdbcTemplate()
                .queryForInt("SELECT COUNT(*) FROM east_verify_ex WHERE RUNNING_FLAG='Y' or RUNNING_FLAG='Z'");

        if (runningCount == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 强制取消
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "stopEastVerifyEx.ajax", params = {"f=EAST3.0601"})
    public String stopEastVerifyEx() {
        // Only the rule marked Z is targeted; queryForObject expects exactly one row.
        String query = "select verify_id from east_verify_ex where running_flag='Z'";
        String verifyId = null;
        try {
            //更新校验选择状态
            this.eastVerifyService.updateAllSelectedFlagToY();
            // No matching row throws EmptyResultDataAccessException, handled as nothing running.
            // More than one Z row throws a different exception and ends in the sql error branch.
            verifyId = JdbcSupportDAO.getJdbcTemplate().queryForObject(query, null, String.class);
        } catch (EmptyResultDataAccessException e) {
            // 没有正在执行的规则
            verifyId = null;
        } catch (Exception e) {
            logger.error("sql执行错误", e);
            return "sql执行失败";
        }
        // The executor is asked to cancel the statement keyed by this verify id; the success text
        // comes back only when it reports a cancellation.
        if (StringUtil.isNotEmpty(verifyId)) {
            if (this.cancelableSqlExecutor.cancelBySskey(verifyId)) {
                return "成功终止数据校验并且已成功终止当前正在执行的sql!!";
            }
        }
        // Reached when no Z row exists or the executor cancels nothing; both cases still report
        // the check as stopped.
        return "成功终止数据校验,因数据量太小或者规则不存在,无法终止当前正在执行的sql!!";
    }

}
