/*
 * Serves the EAST3 check-warning enquiry screen. The page request loads task names, check types
 * and templates from CheckWarningEnqService, serializes each to JSON and merges them into a client
 * script. The ajax request returns one page of warnings together with a total.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.s.east3.CheckWarningEnqService;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class CheckWarningEnqController {
	
	@Autowired
	private CheckWarningEnqService warningEnqService;
	
	@RequestMapping(value = "checkWarningEnq.do", params = {"f=EAST3.0707"})
	public String checkWarningEnq(ModelMap model) {
		Map<String, String> map = new HashMap<String, String>();
		List<Map<String, String>> taskList = this.warningEnqService.getTaskName();
		List<Map<String, String>> checkList = this.warningEnqService.getCheckType();
		List<Map<String, String>> templateList = this.warningEnqService.getTemplate();
		// Each list is stored as a JSON string so the script template can embed it directly; the
		// nojsp4js view then receives the merged script under jsContent.
		map.put("taskList", StringUtil.jsonFromObject(taskList));
		map.put("checkList", StringUtil.jsonFromObject(checkList));
		map.put("templateList", StringUtil.jsonFromObject(templateList));
		model.put("jsContent", TextTemplateUtil.mergingByClassPath("vm/east3/checkWarningEnq.js", map));
		return "nojsp4js";
	}
	
	@ResponseBody
	@RequestMapping(value = "getCheckWarning.ajax", params = {"f=EAST3.0708"})
	public Map<String, Object> getCheckWarning(@RequestParam("start") int start, @RequestParam("limit") int limit, @RequestParam Map<String, String> map) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		List<Map<String, String>> list = this.warningEnqService.getCheckWarningList(map, start, limit);
		// Spring binds every request parameter into map, so start, limit and the f routing value
		// travel with the filters to both the list call and the count call.
		int total = this.warningEnqService.getCheckWarningCount(map, start, limit);
		returnMap.put("checkWarningList", list);
		returnMap.put("total", total);
		return returnMap;
	}
}
