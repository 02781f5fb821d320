/*
 * Builds the EAST3 data-quality report. The main page gathers per-department verification results
 * for the last-month date from DateUtil, a recent-date series from EastDataQualityService and
 * per-department statistics. It renders three chart scripts from them and merges everything into
 * one page script. Follow-up requests render a department's table details, a result-list page with
 * its filter lists, paged results, and rule or date charts for a chosen date or range. Every page
 * and chart is produced by merging a model map into a classpath template with TextTemplateUtil.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.east3.EastVerifyExMapper;
import jes.ioc.dao.east3.EastVerifyResultMapper;
import jes.ioc.s.dis.DisReportTableRelationshipService;
import jes.ioc.s.east3.EastDataQualityService;
import jes.ioc.s.east3.EastVerfiyService;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.EasyMap;
import jes.tools.frequence.FrequenceModel;
import jes.utils.DateUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * EAST3.0数据质量报告Controller
 */
@Controller
public class EastDataQualityReportController {
	private static final Logger logger = Logger.getLogger(EastDataQualityReportController.class);

	@Autowired
	private EastVerifyExMapper eastVerifyExMapper;
	@Autowired
	private EastVerifyResultMapper eastVerifyResultMapper;
	@Autowired
	private EastDataQualityService eastDataQualityService;
	@Autowired
	private EastVerfiyService eastVerfiyService;
	@Autowired
	private DisReportTableRelationshipService disReportTableRelationshipService;

	/**
	 * 数据质量主页
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "dataQualityReport.do", params = { "f=EAST3.0303" })
	public String dataQualityReport(ModelMap model, @RequestParam("ssId") String ssId) {
		Map<String, Object> map = new HashMap<String, Object>();

		// The two dates are the last-month day and DateUtil.getLastMonthTime of that day in
		// yyyy-MM-dd form. getVerifyData builds the same pair from a request date, so both views
		// query alike.
		List<Map<String, Object>> statisticDatas = this.eastVerifyResultMapper.getVerifyResultDept(DateUtil.getLastMonthDay(), DateUtil.getLastMonthTime(DateUtil.getLastMonthDay(), "yyyy-MM-dd"));
		// 最近日期数据质量
		Map<String, Object> dateDatas = this.eastDataQualityService.getDateData(null, null);
		
		// The recent-date data above is requested with null start and end;
		// getVerifyResultDateChart passes the request's values instead.
		List<Map<String, Object>> statisticDeptDatas = this.eastVerifyResultMapper.getVerifyResultStatisticDept(DateUtil.getLastMonthDay()); 
		
		map.put("statisticDatas", statisticDatas);
		map.put("statisticDateDatas", dateDatas);
		map.put("currentDate", DateUtil.getLastMonthDay());
		map.put("statisticDeptDatas", statisticDeptDatas);
		
		// Chart scripts are merged one at a time into the same map, so each later template also
		// sees the charts rendered before it, and the final page template sees all three.
		map.put("ruleChart", TextTemplateUtil.mergingByClassPath("vm/east3/echar/ruleChart.js", map));
		map.put("dateChart", TextTemplateUtil.mergingByClassPath("vm/east3/echar/dateChart.js", map));
		map.put("deptChart", TextTemplateUtil.mergingByClassPath("vm/east3/echar/deptChart.js", map));
		//加载页面主体内容
		model.put("jsContent", TextTemplateUtil.mergingByClassPath("vm/east3/echar/dataQuality.js", map));
		return "nojsp4jsWithEcharts";
	}
	
	/**
	 * ajax的方式获取EAST的校验结果
	 * @param map
	 * @return
	 */
	@RequestMapping(value = "getVerifyResultStatistic.ajax", params = { "f=EAST3.0303" })
	@ResponseBody
	public HashMap<String, Object> getVerifyData(@RequestParam Map<String, String> map) {
		String dataDate = map.get("dataDate");
		// A blank or missing dataDate falls back to the last-month day, the same date the main
		// page starts with.
		if(StringUtil.isBlank(dataDate)) {
			dataDate = DateUtil.getLastMonthDay();
		}
		
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		
		returnMap.put("datas", this.eastVerifyResultMapper.getVerifyResultDept(dataDate, DateUtil.getLastMonthTime(dataDate, "yyyy-MM-dd")));
		
		return returnMap;
	}
	
	/**
	 * 数据质量详细页面
	 * 
	 * @param ssId
	 *            公共参数
	 * @param name
	 *            当前部门名称
	 * @param id
	 *            当前部门ID
	 * @param dataCycle
	 *            数据周期：右下角快速切换
	 * @param dataDate
	 *            数据日期：右下角快速切换
	 * @return
	 */
	@RequestMapping(value = "eastTableDetails.do", params = { "f=EAST3.0303" })
	@ResponseBody
	public Object tableRelation(@RequestParam("ssId") String ssId, @RequestParam("name") String name,
			@RequestParam("id") String id, @RequestParam(value = "dataCycle", required = false) String dataCycle,
			@RequestParam(value = "dataDate", required = false) String dataDate) {
		// Only the department's templates, the EAST3_RULE_TYPE dictionary, name, ssId and dataDate
		// reach the template; dataDate is null when it is not sent.
		Map<String, Object> map = new HashMap<String, Object>();
		
		//根据部门id获取报表清单
		map.put("tableName", disReportTableRelationshipService.getTemplatesByDeptId(id));
		//规则类型。
		map.put("ruleTypeData", eastVerfiyService.getDictList("EAST3_RULE_TYPE"));
		//当前部门名称
		map.put("name", name);
		//公共参数
		map.put("ssId", ssId);
		//数据日期：右下角快速切换
		map.put("dataDate", dataDate);

		return TextTemplateUtil.mergingByClassPath("vm/east3/echar/eastTableDetails.js", map);
	}
	
	/**
	 * 质量结果列表页面
	 * 
	 * @param deptId
	 *            部门id
	 * @param deptName
	 *            名称
	 * @param dataCycle
	 *            数据周期：右下角快速切换
	 * @param dataDate
	 *            数据日期：右下角快速切换
	 * 
	 * @return
	 */
	@RequestMapping(value = "getVerifyListPage.do", params = { "f=EAST3.0303" })
	@ResponseBody
	@SuppressWarnings("rawtypes")
	public String verifyListPage(
			@RequestParam("deptId") String deptId,
			@RequestParam("deptName") String deptName,
			@RequestParam(value = "dataCycle", required = false) String dataCycle,
			@RequestParam(value = "dataDate", required = false) String dataDate) {
		// Table and rule-type lists are loaded through both the plain and the NoDef service
		// methods and stored under separate keys.
		Map<String, Object> map = new HashMap<String, Object>();
		//table表名称。
		map.put("tableNameData", this.eastVerfiyService.getTableNameDataList());
		//规则类型，
		map.put("ruleTypeData", this.eastVerfiyService.getDictList("EAST3_RULE_TYPE"));
		//表名，无默认
		map.put("tableNameData1", this.eastVerfiyService.getTableNameDataListNoDef());
		//规则类型，无默认
		map.put("ruleTypeData1", this.eastVerfiyService.getDictListNoDef("EAST3_RULE_TYPE"));
		//开启标志
		map.put("flagData", this.eastVerfiyService.getDictList("EAST3_FLAG"));
		//范围类型,无默认。
		map.put("scopeData",this.eastVerfiyService.getDictListNoDef("EAST3_SCOPE_TYPE"));

        // The department name is re-read from jes_department by deptId. If the query fails, finds
        // no row or finds several, the DataAccessException is ignored and the name sent in the
        // request is kept.
        try {
            String sqlDeptName = "SELECT  DEPART_NAME FROM jes_department where depart_id=?";
            deptName = JdbcSupportDAO.getJdbcTemplate().queryForObject(sqlDeptName, new Object[] { deptId }, String.class);
        } catch (DataAccessException ignored) {
        }
		//ID。
		map.put("deptId", deptId);
		//名称。
		map.put("deptName", deptName);
		//数据周期：右下角快速切换
		map.put("dataCycle", dataCycle);
        //数据周期：右下角快速切换
        List freqs = FrequenceModel.getFreqs("DIS");
        // A placeholder entry with an empty id is inserted at index 0, ahead of the DIS
        // frequencies.
        freqs.add(0, new EasyMap().putValue("id", "").putValue("name", "请选择"));
        map.put("freqs", freqs);

		// The flag is true for an EAST3 technical admin or a real admin; any error while reading
		// the login is logged and leaves the flag false.
		boolean isTechAdmin = false;
		try {
			isTechAdmin = LoginManager.getLogin().getUser().isTechAdmin("EAST3")
					|| LoginManager.getLogin().getUser().isRealAdmin();
		} catch (Exception e) {
			logger.error("getVerify:", e);
		}
		//技术管理员。
		map.put("isTechAdmin", isTechAdmin);
		//在线日志窗口。
		map.put("onlineLogWindow", TextTemplateUtil.mergingByClassPath("vm/pub/onlineLogWindow.js", map));
		// dataDate is added only after the online log window has been merged, so that template
		// does not receive it; the result-list template below does.
		map.put("dataDate", dataDate);
		return TextTemplateUtil.mergingByClassPath("vm/east3/echar/verifyResultList.js", map);
	}

	

	/**
	 * 指定维度获取校验结果
	 * 
	 * @param start
	 * @param limit
	 * @param dimension：维度
	 * @param map
	 * @return
	 */
	@RequestMapping(value = "getVerifyListByDimension.ajax", params = { "f=EAST3.0303" })
	@ResponseBody
	public HashMap<String, Object> getVerifyData(@RequestParam("start") int start,
			@RequestParam("limit") int limit,
			@RequestParam(value = "dimension", required = false) String dimension,
			@RequestParam Map<String, String> map) {

		HashMap<String, Object> returnMap = new HashMap<String, Object>();

		if (StringUtil.isBlank(dimension)) {

		}
		// Rows come through the service with RowBounds paging and the total through
		// EastVerifyExMapper. Both are filtered by the full request map, which also contains
		// start, limit, dimension and f.
		returnMap.put("datas", this.eastVerfiyService.getVerifyDataList(new RowBounds(start, limit), map));
		returnMap.put("total", this.eastVerifyExMapper.getVerifyDataListCount(map));

		return returnMap;
	}

	
	/**
	 * 获取部门检核值的echarts数据
	 * @param map
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "getVerifyResultDeptChart.ajax", params = { "f=EAST3.0303" })
	public String getVerifyResultDeptChart(@RequestParam Map<String, String> map) {
		// Reuses the single-argument getVerifyData, so its date fallback applies, and copies the
		// rows under statisticDatas, the key ruleChart.js also receives on the main page.
		HashMap<String, Object> returnMap = this.getVerifyData(map);
		returnMap.put("statisticDatas", returnMap.get("datas"));
		return TextTemplateUtil.mergingByClassPath("vm/east3/echar/ruleChart.js", returnMap);
	}
	
	/**
	 * 获取最近日期的echarts数据
	 * @param map
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "getVerifyResultDateChart.ajax", params = { "f=EAST3.0303" })
	public String getVerifyResultDateChart(@RequestParam Map<String, String> map) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		// startDate and endDate are passed as sent, so missing ones arrive as null as on the main
		// page; only statisticDateDatas is placed in the template's map.
		returnMap.put("statisticDateDatas", this.eastDataQualityService.getDateData(map.get("startDate"), map.get("endDate")));
		return TextTemplateUtil.mergingByClassPath("vm/east3/echar/dateChart.js", returnMap);
	}
}
