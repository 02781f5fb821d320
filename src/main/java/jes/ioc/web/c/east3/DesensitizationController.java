/*
 * Controller for the EAST3 desensitization screen. The page request merges the available
 * desensitization types, as JSON, into a client script. The ajax requests then list template ids,
 * page through templates with a count, re-fetch the types, and update template columns either as
 * one record or by a condition, both read from the request parameters.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.s.east3.DesensitizationService;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DesensitizationController {
	@Autowired
	private DesensitizationService desensitizationService;
	
	@RequestMapping(value = "desensitization.do", params = {"f=EAST3.0105"})
	public String desensitization(ModelMap model) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("desensitization", StringUtil.jsonFromObject(this.desensitizationService.desensitizationType()));
		model.put("content", TextTemplateUtil.mergingByClassPath("vm/east3/desensitization.js", map));
		return "nojsp";
	}
	
	@ResponseBody
	@RequestMapping(value = "listTemplateId.ajax", params = {"f=EAST3.0105.listTemplateId"})
	public List<Map<String, String>> listTemplateId() {
		return this.desensitizationService.listTemplateId();
	}
	
	@ResponseBody
	@RequestMapping(value = "listTemplate.ajax", params = {"f=EAST3.0105.listTemplate"})
	public Map<String, Object> listTemplate(@RequestParam("start") int start, @RequestParam("limit") int limit, @RequestParam Map<String, String> map) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		// List and count are two separate service calls over the same parameter map, which also
		// holds start, limit and f because the whole request is bound into it.
		List<Map<String, String>> list = this.desensitizationService.listTemplate(start, limit, map);
		int count = this.desensitizationService.countTemplate(map);
		returnMap.put("list", list);
		returnMap.put("count", count);
		return returnMap;
	}
	
	@ResponseBody
	@RequestMapping(value = "desensitizationType.ajax", params = {"f=EAST3.0105.desensitizationType"})
	public List<Map<String, String>> desensitizationType() {
		return this.desensitizationService.desensitizationType();
	}
	
	@ResponseBody
	@RequestMapping(value = "updateDisTemplateColumn.ajax", params = {"f=EAST3.0105.updateDisTemplateColumn"})
	public String updateDisTemplateColumn(@RequestParam Map<String, String> map) {
		int i = this.desensitizationService.updateDisTemplateColumn(map);
		// Reports success when at least one row changed and the literal text false otherwise, so
		// an update that matches no rows looks like a failure to the client.
		return i > 0 ? "success" : "false";
	}
	
	@ResponseBody
	@RequestMapping(value = "updateDisTemplateColumnByCondition.ajax", params = {"f=EAST3.0105.updateDisTemplateColumnByCondition"})
	public String updateDisTemplateColumnByCondition(@RequestParam Map<String, String> map) {
		int i = this.desensitizationService.updateDisTemplateColumnByCondition(map);
		// Same result rule as the single-column update: any positive count is success, and zero
		// gives false.
		return i > 0 ? "success" : "false";
	}
}
