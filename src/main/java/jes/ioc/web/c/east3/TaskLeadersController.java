/*
 * Serves a task page and two AJAX calls through TaskLeadersService. The page call turns task names
 * and the template list into JSON, merges them into a script template and returns the "nojsp4js"
 * view. The list call filters and pages rows in memory, and the remark call returns the content of
 * one remark for an object key.
 */
package jes.ioc.web.c.east3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.s.east3.TaskLeadersService;
import jes.utils.DateUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 任务管理
 */
@Controller
public class TaskLeadersController {

	@Autowired
	private TaskLeadersService taskLeadersService;
	
	private static final Logger logger = Logger.getLogger(TaskLeadersController.class);
	
	@RequestMapping(value={"taskLeaders.do"},params={"f=EAST3.0808"})
	public String taskLeaders(ModelMap m,@RequestParam("ssId") String ssId){
		
		// Both lists reach the script as JSON strings under the keys "ttName" and "templateList".
		Map<String, Object> context = new HashMap<String, Object>();
		List<?> ttName = taskLeadersService.getTaskName();
		List<?> templateList = taskLeadersService.getTemplateList();
		context.put("ttName", StringUtil.jsonFromObject(ttName));
		context.put("templateList", StringUtil.jsonFromObject(templateList));
		m.put("jsContent", TextTemplateUtil.mergingByClassPath("vm/east3/taskLeaders.js", context));
		return "nojsp4js";
		
	}
	@ResponseBody
	@RequestMapping(value={"getTaskLeadersList.ajax"},params={"f=EAST3.0809"})
	public Map<String,Object> getAllLeadersTask(
			@RequestParam("start") int start,
			@RequestParam("limit") int limit,
			@RequestParam Map<String,String> params){
		
		Map<String,Object> result = new HashMap<String, Object>();
		// All rows are read and filtered; "total" counts every kept row and "list" is this page of them.
		List<Map<String,String>> allTasks = taskLeadersService.getAllLeadersList(params, 0, Integer.MAX_VALUE);
		List<Map<String,String>> resultList = new ArrayList<Map<String,String>>();
		for(Map<String,String> map : allTasks){
			String endTime = map.get("END_TIME");
			String delayTime = map.get("DELAY_TIME");
			// A row is kept only when DELAY_TIME is not blank and
			// DateUtil.getOffsetDays(DELAY_TIME, END_TIME) is above zero; that offset is then
			// stored on the row as the string "days".
			if(StringUtil.isBlank(delayTime)){
				continue;
			}else{
				int days = DateUtil.getOffsetDays(delayTime, endTime);
				if(days > 0){
					map.put("days",String.valueOf(days));
					resultList.add(map);
				}else{
					continue;
				}
			}
		}
		// Both bounds are clamped to the kept size. With 25 kept rows, start 20 and limit 10
		// return rows 20 to 24, and start 30 returns an empty page instead of throwing.
		result.put("list", resultList.subList(Math.min(start, resultList.size()), Math.min(start + limit, resultList.size())));
		result.put("total", resultList.size());
		return result;
	}
	@ResponseBody
	@RequestMapping(value={"remark.ajax"},params={"f=EAST3.0810"})
	public String getRemarkList(@RequestParam("operObjectKey") String operObjectKey){
		
		Map<String,String> params = new HashMap<String, String>();
		params.put("f.OPER_OBJECT_KEY:like",operObjectKey);
		List<Map<String, String>> remarkList = null;
		String remarkContent = null;
		try {
			remarkList = taskLeadersService.getRemarkList(params);
			// only the first remark is returned
			for(Map<String, String> map : remarkList){
				remarkContent = map.get("OPER_CONTENT");
				break;
			}
		} catch (NullPointerException e) {
			return remarkContent;
		}
		return remarkContent;
	}
	
}
