/*
 * Serves the EAST advanced report-message settings page and its AJAX calls, each selected by the f
 * request parameter. The page handler gathers the report sets, frequencies and cluster service
 * names for ssId and adds a "please select" entry. It turns each list into JSON and merges them
 * into a script template returned through the nojsp4js view. The other handlers pass their request
 * data straight to EastTableSeniorConfigService and return its result as the response body, so
 * listing, adding, saving and deleting all happen in that service.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.entity.dis.DisTemplateInfo;
import jes.ioc.entity.east3.EastTemplateInfo;
import jes.ioc.s.east3.EastTableSeniorConfigService;
import jes.pub.entity.ReportSets;
import jes.pub.model.EasyResult4FormSubmit;
import jes.subsystem.dao.ClusterRegMapper;
import jes.subsystem.dao.ReportSetMapper;
import jes.tools.frequence.FrequenceModel;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * east高级报文设置
 */
@Controller
public class EastTableSeniorConfigController {

	@Autowired
	private ReportSetMapper reportSetMapper;
	@Autowired
	private ClusterRegMapper clusterRegMapper;
	@Autowired
	private EastTableSeniorConfigService eastTableSeniorConfigService;
	
	//java请求jsp调用
	  @RequestMapping(value = {"eastTableSeniorConfig.do" }, params = { "f=EAST3.0103"})
	    public String seniorConfig( 
	    		final ModelMap modelMap,@RequestParam("ssId") String ssId) {
		  // One map object serves as the "please select" entry in all three lists, so its keys,
		  // including freqs, appear in each JSON array.
		  Map placeholder = new HashMap();
		  Map params = new HashMap();
			// 获取报表集合列表数据
		    List<Map<String, String>> reportSetData = reportSetMapper.getReportSetData(ssId);
		    //获取频度列表数据
		   List<Map<String, String>> freqs=FrequenceModel.getFreqs(ssId);
		  // 获取集群服务名列表数据
		   List<Map<String, String>> serverNames=clusterRegMapper.getServerNameList();
		 //添加"请选择"选项
			placeholder.put("REPORT_SET_ID", "");
			placeholder.put("REPORT_SET_NAME", "请选择");
			// The freqs JSON is taken before the placeholder is added, so it holds only the
			// frequencies returned by FrequenceModel.
			placeholder.put("freqs",StringUtil.jsonFromObject(freqs));
			// The report-set and server lists get the entry at index 0, but the frequency list
			// gets it appended at the end.
			reportSetData.add(0,placeholder);
			freqs.add(placeholder);
			serverNames.add(0,placeholder);
			
			// These are the template's only values: ssId and the three lists as JSON strings.
			params.put("ssId", ssId);
			params.put("freqs", StringUtil.jsonFromObject(freqs));
			params.put("reportSetData", StringUtil.jsonFromObject(reportSetData));
			params.put("serverNames", StringUtil.jsonFromObject(serverNames));
			
			modelMap.put("jsContent",
					TextTemplateUtil.mergingByClassPath("vm/east3/eastTableSeniorConfig.js", params));
	        return "nojsp4js";
	    }
	  
	  //获取报文模板列表
	  @ResponseBody
	    @RequestMapping(value = "getTemplateList.ajax", params = { "f=EAST3.0103.getTemplateList" })
	    public List<DisTemplateInfo>  getTemplateList(
	    		@RequestParam("ssId") String ssId) {
	        return eastTableSeniorConfigService.getTemplateList(ssId);
	    }
	  //获取报文
	  @ResponseBody
	    @RequestMapping(value = "getReportList.ajax", params = { "f=EAST3.0103.getReportList" })
	    public List<EastTemplateInfo> getReportList(@RequestParam("ssId") String ssId,@RequestParam("reportSetType") String reportSetType) {
	        return eastTableSeniorConfigService.getReportList(ssId,reportSetType);
	    }
	  //报文模板新增保存
	  @ResponseBody
	    @RequestMapping(value = "addReportList.ajax", params = { "f=EAST3.0103.addReportList" })
	    public EasyResult4FormSubmit addReportList(ReportSets reportSets)  {
	        // ReportSets is filled from form fields by name, while the save and delete handlers
	        // below read a JSON array from the request body.
	        return eastTableSeniorConfigService.addReportList(reportSets);
	    }
	  //报文模板保存
	  	@ResponseBody
	    @RequestMapping(value = "updateReportList.ajax", params = { "f=EAST3.0103.updateReportList" })
	    public  int updateReportList(@RequestBody List<ReportSets> reportSets)  {
	        return eastTableSeniorConfigService.updateReportList(reportSets);
	    }
	  //模板删除
		 @ResponseBody
		    @RequestMapping(value = "deleteReportBytemplateId.ajax", params = { "f=EAST3.0103.deleteReportBytemplateId" })
		    public int deleteReportBytemplateId(@RequestBody List<ReportSets> reportSets, @RequestParam("reportSetType") String reportSetType) {
			 return eastTableSeniorConfigService.deleteReportByName(reportSets,reportSetType);
		    }
}
