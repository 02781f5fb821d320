/*
 * Serves the EAST report-generation page and the AJAX calls that produce report messages for one
 * or more report sets on a data date. The page handler puts the visible report sets, the
 * frequencies and ssId into the model and renders two script templates from that same model. When
 * EAST3.EAST3_DEPEND_CHECK is "Y", each generation handler first runs a dependency check and stops
 * with flag "false" if any result failed. Otherwise it calls EastTableReportService and returns
 * its status under "s" with flag "true". generationMessage2 and batchGenerationMessage first call
 * exportManyEastDataByReportSetId2, then use promptInfo2 or promptInfo3 to decide whether
 * exportManyEastDataByReportSetId also runs.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.entity.east3.EastTemplateInfo;
import jes.ioc.s.east3.EastTableReportService;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.ReportSetMapper;
import jes.subsystem.dao.ReportSetsMapper;
import jes.subsystem.s.ClusterService;
import jes.subsystem.s.DependService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.frequence.Frequence;
import jes.tools.frequence.FrequenceModel;
import jes.tools.frequence.FrequenceType;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class EastTableSeniorReportController {

	
	@Autowired
	private EastTableReportService eastTableReportService;
	@Autowired
	private ReportSetMapper reportSetMapper;
	@Autowired
	private ReportSetsMapper reportSetsMapper;
	@Autowired
	private ClusterService clusterService;
	@Autowired
	private DependService dependService;
	
	  @RequestMapping(value = {"eastTableSeniorExport.do" }, params = { "f=EAST3.0103"})
	    public String getEastTableReport( final ModelMap modelMap,
	    		@RequestParam("ssId") String ssId) {
		  //判断是否为用户数据权限下
		String isFhReport= JesConfig.getConfigValue(ssId+".IS_FH_REPORT", "N");
		// Report sets are limited to those granted to the logged-in user only when ssId +
		// ".IS_FH_REPORT" is "Y"; the default "N" lists every report set for ssId.
		if("Y".equals(isFhReport)){
			// Authority rows are the left side of the join, so a grant whose RES_IMP_ID matches no
			// report set still gives a row, with null id and name.
			String sql ="select t2.REPORT_SET_ID,t2.REPORT_SET_NAME from "
					+" (select * from jes_res_authority  where res_id ='REPORT_SET' and SS_ID=? and user_id =?) t1 "
					+" left join jes_report_set t2 on (t1.RES_IMP_ID=t2.REPORT_SET_ID)";
			List<Map<String, Object>> reportSetList = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, ssId, LoginManager.getUserId());
			modelMap.put("reportSetData", StringUtil.jsonFromObject(reportSetList));
		}else{
			// 获取报表集合列表数据
			List<Map<String, String>> reportSetData = reportSetMapper.getReportSetData(ssId);
			modelMap.put("reportSetData", StringUtil.jsonFromObject(reportSetData));
		}
	 
		 // ssId and freqs must be in modelMap before the merges below, because modelMap itself is
		 // the template parameter map.
		 modelMap.put("ssId", ssId);
		 //获取频度
	    List<Map<String, String>> freqs=FrequenceModel.getFreqs(ssId);
	    modelMap.put("freqs", StringUtil.jsonFromObject(freqs));
		
	    //事后依赖检查
	    modelMap.put("checkDependFunction", TextTemplateUtil.mergingByClassPath("vm/pub/checkDependFunction.js", modelMap));

		
		// The dependency-check script is merged first and stored in modelMap, so this second
		// template can use it.
		modelMap.put("content", TextTemplateUtil.mergingByClassPath("vm/east3/eastTableSeniorReport.js", modelMap));
	        return "nojsp";
	    }
	  //根据报表集合id获取所有报文
	  @ResponseBody
	    @RequestMapping(value = "getReportList.ajax", params = { "f=EAST3.0102.getReportListTo" })
	    public Map<String, List<EastTemplateInfo>> getReportList(@RequestParam("ssId") String ssId,
	                                              @RequestParam("reportSetId") String reportSetId) {
		  	// Shares the getReportList.ajax path with the settings controller; Spring picks this
		  	// handler only when f is EAST3.0102.getReportListTo.
		  	List<EastTemplateInfo> reportList = eastTableReportService.getReportList(ssId,reportSetId);
		  Map<String, List<EastTemplateInfo>> map = new HashMap<String, List<EastTemplateInfo>>();
	      map.put("reportsList", reportList);
	      return map;
	    }
	  
	  
	//生成报文，依赖检查不通过则中断
	 @ResponseBody
	    @RequestMapping(value = "generationMessage.ajax", params = { "f=EAST3.0102.generationMessage" })
	     public Map<String,Object> generationMessage(@RequestParam("dataDate") String dataDate, @RequestParam("ssId") String ssId,
	                                   @RequestParam("reportSetId") String reportSetId) {
		 String s = null;
		 Map<String,Object> result=new HashMap<String,Object>();
		 //获取配置文件中是否进行事后依赖检查
		 if("Y".equals(JesConfig.getConfigValue("EAST3.EAST3_DEPEND_CHECK", "N").trim())){
			 // Checks BSYS/DJOB dependencies for this report set and date; one failed result is
			 // enough to stop, and an empty list lets the export run.
			 List<DependService.DependResult> dependList = dependService.getCheckDependInfo(reportSetId, dataDate, "BSYS", "DJOB");
			 boolean flag=false;
			 for(DependService.DependResult d:dependList){
					if(!d.isSuccess()){
						flag=true;
					}
				}
				// On failure nothing is exported, and the response has busId and dataDate instead
				// of "s".
				if(flag){
					result.put("flag", "false");
					result.put("busId", reportSetId);
					result.put("dataDate", dataDate);
					return result;
				}
		 }
		 

		 s = eastTableReportService.exportManyEastDataByReportSetId(ssId,dataDate,reportSetId);
	       result.put("data", dataDate);
	        result.put("s", s);
	        result.put("flag", "true");
	        return result;
	    }
	  //生成报文，成功后再按月频度数据日期生成
	 @ResponseBody
	    @RequestMapping(value = "generationMessage2.ajax", params = { "f=EAST3.0102.generationMessage" })
	     public HashMap<String, Object> generationMessage2(@RequestParam("dataDate") String dataDate, @RequestParam("ssId") String ssId,
	                                   @RequestParam("reportSetId") String reportSetId) {
		 String s = null;
		 HashMap<String,Object> result=new HashMap<String,Object>();
		 //获取配置文件中是否进行事后依赖检查
		 if("Y".equals(JesConfig.getConfigValue("EAST3.EAST3_DEPEND_CHECK", "N").trim())){
			 List<DependService.DependResult> dependList = dependService.getCheckDependInfo(reportSetId, dataDate, "BSYS", "DJOB");
			 boolean flag=false;
			 for(DependService.DependResult d:dependList){
					if(!d.isSuccess()){
						flag=true;
					}
				}
				if(flag){
					result.put("flag", "false");
					result.put("busId", reportSetId);
					result.put("dataDate", dataDate);
					return result;
				}
		 }
		 s = eastTableReportService.exportManyEastDataByReportSetId2(ssId,dataDate,reportSetId);
	       // frequenceDate is the date Frequence gives for dataDate under the monthly type M; it,
	       // not dataDate, is returned under "data" on every path below.
	       String frequenceDate = Frequence.getInstance(dataDate, FrequenceType.getTypeByString("M")).getDataDate();
	       //判断报文文件存在状态如果存在则不调用文件生成等操作，不存在直接调用跑批时相应方法
	       if(eastTableReportService.promptInfo2(ssId,frequenceDate,reportSetId).isEmpty()){
	    	   // The second export, on the monthly date, runs only when promptInfo2 finds nothing
	    	   // and export2 returned exactly "success"; otherwise export2's status is returned as
	    	   // is.
	    	   if("success".equals(s)){//先将文件跑出来入库，然后再跑一次数据归全频度处理
	    	   	   s = eastTableReportService.exportManyEastDataByReportSetId(ssId,frequenceDate,reportSetId);
	    	   	   result.put("data", frequenceDate);
	    	   	   result.put("s", s);
	    	   	   result.put("flag", "true");
		    	   return result;
	    	    }else{
	    	    	result.put("data", frequenceDate);
		    	   	 result.put("s", s);
		    	   result.put("flag", "true");
		    	   return result;
	    	    }
	       }else{
	    	   result.put("data", frequenceDate);
	    	   result.put("s", s);
	    	   result.put("flag", "true");
	    	   return result;
	       }
	    }
	//提示信息
	  @ResponseBody
	    @RequestMapping(value = "getPromptInfo.ajax", params = { "f=EAST3.0102.generationMessage" })
	    public Map<String, Object> getPromptInfo(@RequestParam("dataDate") String dataDate, @RequestParam("ssId") String ssId,
	                                   @RequestParam("reportSetId") String reportSetId) {
		  	Map<String, Object> map = new HashMap<String, Object>();
		  	//根据频度获取跑批时间
			String frequenceDate = Frequence.getInstance(dataDate, FrequenceType.getTypeByString("M")).getDataDate();
			// Uses the same promptInfo2 lookup on the monthly date that generationMessage2 uses to
			// decide on its second export.
			map.put("promptInfo", eastTableReportService.promptInfo2(ssId, frequenceDate,reportSetId));
			return map;
	    }
	  
	  
	  //批量出数
	  @ResponseBody
	    @RequestMapping(value = "batchGenerationMessage.ajax", params = { "f=EAST3.0102.batchGenerationMessage" })
		public Map<String, Object> batchGenerationMessage(@RequestParam("dataDate") String dataDate, @RequestParam("ssId") String ssId,
                @RequestParam("reportSetId") String reportSetId) {
		  String s = null;
		  		Map<String, Object> result = new HashMap<String, Object>();
		  		// Ids arrive comma-separated: "A,B" gives two report sets handled in order, while
		  		// "," gives none, so the loop is skipped and an empty map is returned.
		  		String[] reportSetIds = reportSetId.split(",");
		  		for (int i = 0; i < reportSetIds.length; i++) {
		  			 //获取配置文件中是否进行事后依赖检查
		  			 if("Y".equals(JesConfig.getConfigValue("EAST3.EAST3_DEPEND_CHECK", "N").trim())){
		  				 List<DependService.DependResult> dependList = dependService.getCheckDependInfo(reportSetIds[i], dataDate, "BSYS", "DJOB");
		  				 boolean flag=false;
		  				 for(DependService.DependResult d:dependList){
		  						if(!d.isSuccess()){
		  							flag=true;
		  						}
		  					}
		  					if(flag){
		  						result.put("flag", "false");
		  						// busId holds the whole id array, not just the failing id, and
		  						// earlier ids have already been exported by this point.
		  						result.put("busId", reportSetIds);
		  						result.put("dataDate", dataDate);
		  						return result;
		  					}
		  			 }
		  			s = eastTableReportService.exportManyEastDataByReportSetId2(ssId, dataDate,reportSetIds[i]);
		  	    	// promptInfo3 is checked on the request date itself, whereas
		  	    	// generationMessage2 checks the monthly date.
		  	    	List<Map<String, Object>>  promptInfoList= eastTableReportService.promptInfo3(ssId, dataDate,reportSetIds[i]);
		  	    	//判断报文文件存在状态如果存在则不调用文件生成等操作，不存在直接调用跑批时相应方法
			       if("success".equals(s)&&promptInfoList.isEmpty()){
			    	   // Only this branch runs the full export; the dispatch message moves the
			    	   // loop to the next id, and any other status ends the batch with this id's
			    	   // result.
			    	   s = eastTableReportService.exportManyEastDataByReportSetId(ssId, dataDate,reportSetIds[i]);
			    	   result.put("data", dataDate);
		        	   result.put("s", s);
		        	   result.put("flag", "true");
		        	   // 下发成功则接着生成下一个报文集
		        	   if("任务下发成功,请稍候检查是否生成完毕!".equals(s)){
		        		   continue;
		        	   }
		        	   return result;
			       }else{
			    	   // When export2 did not return "success" or promptInfo3 found rows, the full
			    	   // export is skipped, and the loop continues only if export2 returned
			    	   // "success".
			    	   result.put("data", dataDate);
		        	   result.put("s", s);
		        	   result.put("flag", "true");
			       }
			       if(!"success".equals(s)){
			    	   return result;
			       }
		  		}
		  		// After a full run, result holds only the values from the last id processed.
		  		return result;
	    }
	  
	  //批量出数
	  @ResponseBody
	    @RequestMapping(value = "batchGenerationMessage2.ajax", params = { "f=EAST3.0102.batchGenerationMessage" })
		public Map<String, Object> batchGenerationMessage2(@RequestParam("dataDate") String dataDate, @RequestParam("ssId") String ssId,
                @RequestParam("reportSetId") String reportSetId) {
		  
		  		Map<String, Object> result = new HashMap<String, Object>();
		  		String[] reportSetIds = reportSetId.split(",");
		  		for (int i = 0; i < reportSetIds.length; i++) {
		  			 //获取配置文件中是否进行事后依赖检查
		  			 if("Y".equals(JesConfig.getConfigValue("EAST3.EAST3_DEPEND_CHECK", "N").trim())){
		  				 List<DependService.DependResult> dependList = dependService.getCheckDependInfo(reportSetIds[i], dataDate, "BSYS", "DJOB");
		  				 boolean flag=false;
		  				 for(DependService.DependResult d:dependList){
		  						if(!d.isSuccess()){
		  							flag=true;
		  						}
		  					}
		  					if(flag){
		  						result.put("flag", "false");
		  						result.put("busId", reportSetIds);
		  						result.put("dataDate", dataDate);
		  						return result;
		  					}
		  				
		  			 }
		  			// Runs the full export for every id with no prompt check or status test, so
		  			// one id's status does not stop the batch and only the last status is kept.
		  			String s = eastTableReportService.exportManyEastDataByReportSetId(ssId, dataDate,reportSetIds[i]);
		  			result.put("data", dataDate);
		  			result.put("s", s);
		  			result.put("flag", "true");
		  		}
		  		return result;
	    }
	  
		
		@ResponseBody
	    @RequestMapping(value = "batchGetPromptInfo.ajax", params = { "f=EAST3.0102.batchGetPromptInfo" })
	    public Map<String, Object> batchGetPromptInfo(@RequestParam("dataDate") String dataDate, @RequestParam("ssId") String ssId,
	                                   @RequestParam("reportSetId") String reportSetId) {
		  	
		  	Map<String, Object> map = new HashMap<String, Object>();
			// reportSetId goes to promptInfo3 unsplit, so a comma-separated batch reaches the
			// service as one string, checked on the monthly date.
			String frequenceDate = Frequence.getInstance(dataDate, FrequenceType.getTypeByString("M")).getDataDate();
			map.put("promptInfo", eastTableReportService.promptInfo3(ssId, frequenceDate,reportSetId));
			return map;
	    }
	
}
