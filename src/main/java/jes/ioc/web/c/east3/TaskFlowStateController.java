/*
 * Shows the state of tasks in a flow. The page method gathers the frequencies for ssId, task
 * templates, task names and the steps of the given flow, serialises each to JSON text, and merges
 * them with the organisation tree into a JS template. getAllTask reads one page of tasks and its
 * total from TaskFlowStateService. It then looks up each task's flow in FlowService and adds the
 * matching step's combined id and display name to the row.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.s.east3.TaskFlowStateService;
import jes.ioc.s.vine.FlowService;
import jes.subsystem.s.InstTreeService;
import jes.tools.frequence.FrequenceModel;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;
import jes.vine.entity.Step;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TaskFlowStateController {
	
	@Autowired
	private TaskFlowStateService	taskFlowStateService;
	@Autowired
	private InstTreeService instTreeService;
	@Autowired
	private FlowService flowService;
	
	/**
	 * 跳转到查询页面
	 * @param map
	 * @param ssId
	 * @param flowId
	 * @return
	 */

	@RequestMapping(value="taskFlowState.do",params={"f=EAST3.0606"})
	public String taskFlowState(ModelMap map,@RequestParam("ssId") String ssId,@RequestParam("flowId") String flowId) {
		Map<String,Object> params = new HashMap<String, Object>();
		List<HashMap<String,String>> freqs=FrequenceModel.getFreqs(ssId);
		List<Map<String, String>> taskTemplate=taskFlowStateService.getTaskTemplate();
		List<Map<String, String>> taskName=taskFlowStateService.getTaskName();
		// These values are passed as JSON strings, while organList and ssId are passed as objects.
		params.put("freqs", StringUtil.jsonFromObject(freqs));
		params.put("taskTemplate", StringUtil.jsonFromObject(taskTemplate));
		params.put("organList", instTreeService.makeAuthorityTree(ssId));
		params.put("taskName", StringUtil.jsonFromObject(taskName));
		params.put("flowAndStepList", StringUtil.jsonFromObject(taskFlowStateService.getFlowAndStep(flowId)));
		params.put("ssId", ssId);
		map.put("jsContent", TextTemplateUtil.mergingByClassPath("vm/east3/taskFlowState.js", params));		
		return "nojsp4js";
	}
	
	/**
	 * 得到所有task的信息，包括任务的名称，应完成时间，未完成时间，状态，操作等
	 * @param start
	 * @param limit
	 * @param paramMap
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="getAllTask.ajax",params={"f=EAST3.0607"})
	public Map<String, Object> getAllTask(@RequestParam("start") int start,
										  @RequestParam("limit") int limit,
										  @RequestParam Map<String, String> paramMap){
		
		Map<String, Object> resultMap = new HashMap<String,Object>();
		List<Map<String,String>> list = taskFlowStateService.getAllTask(paramMap,start,limit);
		// The count depends only on the filter map, not on start and limit, so it is the total for
		// the pager.
		int count = taskFlowStateService.getAllTaskCount(paramMap);
		for (Map<String, String> map : list) {
			String flowId = map.get("FLOW_ID");
			String stepId = map.get("STEP_ID");
			// Every step of the task's flow is scanned; when STEP_ID matches, flowAndStepId is the
			// flow id followed by the step id, so flow "F1" and step "S2" give "F1S2". Rows with
			// no matching step get neither key, and if several steps matched, the last one would
			// win.
			for (Map.Entry<String, Step> entry : flowService.getFlow(flowId).getSteps().entrySet()) {
				Step step = entry.getValue();
				if(stepId.equals(step.getStepId())){
					map.put("flowAndStepId", flowId+step.getStepId());
					map.put("flowAndStepName", step.getStepName());
				}
			}
		}
		// The keys here are "list" and "count", not the "datas"/"total" pair used by the other
		// list endpoints.
		resultMap.put("list", list);
		resultMap.put("count", count);
		return resultMap;
	}

}
