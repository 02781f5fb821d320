/*
 * Builds the EAST3 dashboard page and serves the small requests that page makes afterwards. The
 * main handler gathers department error statistics, a risk trend, data volumes per category, the
 * template list and the user's pending tasks into one EasyMap, then merges Velocity-style
 * classpath templates into script and style strings. These go into the ModelMap for a shared view.
 * The remaining handlers return JSON lists, merged chart scripts built from a comma-joined `text`
 * parameter, or an Excel export of verify details for one table.
 */
package jes.ioc.web.c.east3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jes.ioc.dao.dna.DnaReportRelationshipMapper;
import jes.ioc.dao.east3.EastVerifyResultMapper;
import jes.ioc.entity.dna.DnaReportRelationship;
import jes.ioc.s.dis.DisBankTakeRateService;
import jes.ioc.s.dis.DisReportTableRelationshipService;
import jes.ioc.s.dna.DnaReportSubjectService;
import jes.ioc.s.eagles.RiskStatisticsService;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.SubSystemConfigMapper;
import jes.subsystem.s.ExcelExportService;
import jes.subsystem.s.MyTasksService;
import jes.tools.EasyMap;
import jes.utils.DateUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class EastMainController {
	/**
	 * EAST3检验结果
	 */
	@Autowired
	private EastVerifyResultMapper eastVerifyResultMapper;
	/*
	 * 风险统计
	 */
	@Autowired
	private RiskStatisticsService riskStatisticsService;
	/**
	 * 获取待办任务
	 */
	@Autowired
	private MyTasksService myTasksService;
	/**
	 * 数据采集
	 */
	@Autowired
	private DnaReportSubjectService dnaReportSubjectService;
	/**
	 * 模板填报及采集关系
	 */
	@Autowired
	private DisBankTakeRateService disBankTakeRateService;
	/**
	 * 模块下的报表与报表关系（一层）
	 */
	@Autowired
	private DisReportTableRelationshipService disReportTableRelationshipService;
	/**
	 * excel 导出
	 */
	@Autowired
	private ExcelExportService excelExportService;
	/**
	 * 报表与数据表关系
	 */
	@Autowired
	private DnaReportRelationshipMapper dnaReportRelationshipMapper;
	
	@Autowired
	private SubSystemConfigMapper subSystemConfigMapper;
	/**
	 * 首页
	 * @param request
	 * @param map
	 * @param params
	 * @return
	 */
	@RequestMapping(method = RequestMethod.GET, value = "east3Main.do")
	public String east3(HttpServletRequest request, ModelMap map, @RequestParam Map<String, Object> params) {
		// The context path is prefixed to each resource URL so the stylesheet and scripts resolve
		// wherever the application is deployed.
		String contextPath = request.getContextPath();
		map.put("before_content", 
				new StringBuilder().
			append("<link type=\"text/css\" href=\""+contextPath+"/res/db/bootstrap/css/bootstrap.min.css\" rel=\"stylesheet\" />").
			append("<script type=\"text/javascript\" src=\""+contextPath+"/res/js/jq/jquery.js\" ></script> ").
			append("<script type=\"text/javascript\" src=\""+contextPath+"/res/db/echarts/echarts.js\"></script> ").
			append("<script type=\"text/javascript\" src=\""+contextPath+"/res/db/echarts/theme/infographic.js\"></script> ").
			toString()
		);
		
		map.put("content" , TextTemplateUtil.mergingByClassPath("vm/east3/east3Main.css"));
		
		EasyMap easyMap = new EasyMap();
		easyMap.putValue("jesLogo", "getFile.html?ssId=BSYS&fileKey=main.logo.image");
		// Logo width and height fall back to 40 and 30 when the configuration holds no value.
		easyMap.putValue("jeslogoWidth", JesConfig.getConfigValue("JES_LOGIN_LOGO_WIDTH", 40L));
		easyMap.putValue("jeslogoHeight", JesConfig.getConfigValue("JES_LOGIN_LOGO_HEIGHT", 30L));
		easyMap.putValue("productName", JesConfig.getConfigValue("JES_PROCUCTNAME", "JES v2.0"));
		easyMap.putValue("vendor", JesConfig.getConfigValue("JES_VENDOR", "team of jes"));
		easyMap.putValue("user", LoginManager.getLogin().getUser().getUserCname());
		//校验结果部分
		String dataDate = DateUtil.getLastMonthDay();
		easyMap.putValue("dataDate",dataDate);
		// Queries error totals per department for the last-month data date and for a second date
		// derived from that same day in yyyy-MM-dd form.
		List<Map<String, Object>> statisticDatas = eastVerifyResultMapper.getVerifyResultDept(dataDate,DateUtil.getLastMonthTime(DateUtil.getLastMonthDay(), "yyyy-MM-dd"));
		for(Map<String,Object> obj : statisticDatas){
			// Each row keeps its original columns and also gets copies under "value" and "name".
			// The list is later merged into pie.js through easyMap.
			obj.put("value", obj.get("ERROR_TOTAL"));
			obj.put("name", obj.get("DEPART_NAME"));
		}
		easyMap.putValue("statisticDatas", statisticDatas);
		
		//风险趋势
		Map<String,Object> pars = riskStatisticsService.getModelTypeConfig("EAST3", dataDate);
		
		//数据量分析
		List<Map<String,Object>> dataCountBySubName = dnaReportSubjectService.getcountByName();
		// These two limits split each category's total into three colour bands; the defaults are
		// 5000 for colG and 100000 for colR.
		long colR = JesConfig.getConfigValue("MAINDATACOLOR_R", 100000L);
		long colG = JesConfig.getConfigValue("MAINDATACOLOR_G", 5000L);
		for(Map<String,Object> mapResult : dataCountBySubName){
			String category = (String) mapResult.get("CATEGORY");
			List<String> tables = dnaReportRelationshipMapper.getCategoryTable(category);
			// Each category total is the sum of the verify-result counts of all its tables, so a
			// category with no tables counts as 0 and shows green.
			int resultCount = 0;
			for(String table: tables){//根据大类编号，获取大类下全部表名，累加各个表数据量
				resultCount+=dnaReportRelationshipMapper.getVerifyResultCount(table);
			}
			// With the defaults, a total of 3000 is green, 20000 is orange and 200000 is red.
			// Every total gets exactly one colour, because the last branch covers everything above
			// colR.
			if(resultCount<=colG){
				mapResult.put("color", "#26ff1a");
			}else{
				if(resultCount>colG&&resultCount<=colR){
					mapResult.put("color", "#ffae25");
				}else{
					if(resultCount>colR){
						mapResult.put("color", "#ff2d38");
					}
				}
			}
		}
		easyMap.putValue("dataCountBySubName",dataCountBySubName);
		
		easyMap.putValue("riskChart", TextTemplateUtil.mergingByClassPath("vm/east3/echar/bar.js", pars));
		// pie.js is merged with easyMap itself, so at this point it sees everything put so far,
		// such as dataDate and statisticDatas. It does not see templateList, panelList or
		// menuHide, which are added below.
		easyMap.putValue("verifyChart", TextTemplateUtil.mergingByClassPath("vm/east3/echar/pie.js", easyMap));
		// The trailing % is used as a pattern for template names. A tableSuffix request parameter
		// replaces it exactly as given.
		String tableSuffix  = "east3%"; //默认取所有EAST标准的模板
		if(params.get("tableSuffix")!=null){
			tableSuffix = (String)params.get("tableSuffix");
		}
		easyMap.putValue("templateList",disBankTakeRateService.getAllTemplate("EAST3",tableSuffix));
		
		Map<String,Object> taskParams=new HashMap<String,Object>();
		String userId=LoginManager.getLogin().getUserId();
		String instId=LoginManager.getLogin().getInstId();
		// Tasks are scoped to the logged-in user, their institution and the EAST3 subsystem, 20
		// per page. The page size is passed as a string.
		taskParams.put("pageSize", "20");
		taskParams.put("userId",userId);
		taskParams.put("instId",instId);

		taskParams.put("ssId","EAST3");
		easyMap.putValue("panelList",myTasksService.getMyTasksPanelList(taskParams));
		
		easyMap.putValue("menuHide",StringUtil.isY(request.getParameter("menuHide")));
		   
		// Both templates are merged last so they see every value in easyMap, including the already
		// merged riskChart and verifyChart strings.
		map.put("circle", TextTemplateUtil.mergingByClassPath("vm/east3/circle.js", easyMap));
		map.put("jsContent", TextTemplateUtil.mergingByClassPath("vm/east3/east3Main.js", easyMap));
		// Returns a shared view name; the page itself is carried by the before_content, content,
		// circle and jsContent model entries.
		return "nojsp4jsDownload";
	}
	
	/**
	 * 获取模板的采集关系链接
	 * @param templateId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "getRateLinksList.ajax", params = "f=EAST3.0101")
	public List<Map<String, Object>> getRateLinksList(@RequestParam("templateId") String templateId){
		// Passes the template id straight to the service and returns its rows as JSON.
		return disBankTakeRateService.getTakeRateLinks(templateId);
	}
	/**
	 * 获取子表(或表)编号
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "getSubTableList.ajax", params = "f=EAST3.0101")
	public List<DnaReportRelationship> getSubTableList(@RequestParam("category") String category){
		List<DnaReportRelationship> allData = disReportTableRelationshipService.getDatas();
		List<DnaReportRelationship> relationships = new ArrayList<DnaReportRelationship>();
		// "all" returns the service's whole list unfiltered. Any other value keeps only entries
		// whose category equals it exactly, so an unknown category gives an empty list.
		if("all".equals(category)){
			return allData;
		}
		for(DnaReportRelationship obj : allData){
			if(category.equals(obj.getCategory())){
				relationships.add(obj);
			}
		}
		return relationships;
	}
	/**
	 * 加载子表(或表)旭日图
	 * @param text
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "getSubTable.do", params = "f=EAST3.0101")
	public String getSubTable(@RequestParam("ssId") String ssId,@RequestParam("text") String text){
		Map<String,Object> map = new HashMap<String,Object>();
		// text must have the form "category,subName". For example, "A01,Loans" gives category A01
		// and subName Loans; parts after the second are ignored. Text without a comma throws
		// ArrayIndexOutOfBoundsException.
		String[] splitText = text.split(",");
		String category = splitText[0];
		String subName = splitText[1];
		map.put("ssId", ssId);
		map.put("category", category);
		map.put("subName", subName);
		return TextTemplateUtil.mergingByClassPath("vm/east3/circle.js",map);
	}
	
	/**
	 * 加载模板与子(或表)关系图
	 * @param text
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "getTakeRate.do", params = "f=EAST3.0101")
	public String getTakeRate(@RequestParam("ssId") String ssId,@RequestParam("text") String text){
		Map<String,Object> map = new HashMap<String,Object>();
		// Here the order is reversed from getSubTable: the name comes first and the id second. For
		// example, "Deposits,T07" gives templateName Deposits and templateId T07.
		String[] splitText = text.split(",");
		String templateName = splitText[0];
		String templateId = splitText[1];
		map.put("ssId", ssId);
		map.put("templateId", templateId);
		map.put("templateName", templateName);
		return TextTemplateUtil.mergingByClassPath("vm/east3/sankey.js",map);
	}
	
	@ResponseBody
	@RequestMapping(value = "exportTableDetailsExcel.ajax", params = "f=EAST3.0101")
 	public void exportTableDetailsExcel(HttpServletResponse response,@RequestParam(value ="tName") String tName) {
		// Keys and titles pair up by position, so a new column must be added to both lists at the
		// same index.
		List<String> columnKeys = new ArrayList<>();
		columnKeys.add("VERIFY_ID");
		columnKeys.add("COLUMN_NAME");
		columnKeys.add("RULE_TYPE");
		columnKeys.add("VERIFY_CONTENT");
		columnKeys.add("COUNT_OF_RECORD");
		List<String> columnTitles = new ArrayList<>();
		columnTitles.add("校验ID");
		columnTitles.add("字段名");
		columnTitles.add("校验类型");
		columnTitles.add("校验描述");
		columnTitles.add("校验错误数");
		// 转义单引号，防止表名拼入SQL时被注入
		String safeTableName = tName == null ? null : tName.replace("'", "''");
		// Joins each verify rule with its result count by VERIFY_ID, limited to rules whose
		// TABLE_NAME equals the given name.
		String sql = "select e.VERIFY_ID,e.COLUMN_NAME,e.VERIFY_CONTENT,r.COUNT_OF_RECORD,e.RULE_TYPE from east_verify_ex e INNER JOIN east_verify_result r ON e.VERIFY_ID = r.VERIFY_ID WHERE e.TABLE_NAME='"+safeTableName+"'";
		// The export service writes the workbook straight into the HTTP response, which is why the
		// method returns nothing.
		excelExportService.export(sql, response, "指标检验表", columnTitles, columnKeys);
	 }
}
