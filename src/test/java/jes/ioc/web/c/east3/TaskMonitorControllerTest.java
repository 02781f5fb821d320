/*
 * Tests the three task-monitoring screens: flow state, overdue-task leaders and check warnings.
 * Each .do page is checked through its jsContent model attribute. Each .ajax list is checked
 * through the json helper, which adds no default parameters, so every call passes f itself. Paging
 * parameters are varied to show that each total counts the filtered rows rather than the rows on
 * the page.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import jes.AbstractWebTest;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 任务监控：流程状态、逾期任务督办、校验预警
 */
public class TaskMonitorControllerTest extends AbstractWebTest {

	/**
	 * Takes name/value pairs and parses the body as a tree, so lists and objects can be walked in
	 * the same way.
	 */
	private JsonNode json(String url, String... params) throws Exception {
		MockHttpServletRequestBuilder req = get(url);
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		return new ObjectMapper().readTree(mvc.perform(req).andReturn().getResponse().getContentAsString());
	}

	@Test
	public void taskFlowStatePageHoldsTemplatesInstitutionsAndSteps() throws Exception {
		// The same flow id is given twice. The step list must include the flow's audit step but
		// not its start step.
		mvc.perform(get("/taskFlowState.do").param("f", "EAST3.0606").param("ssId", "EAST3").param("flowId", "EAST3_FLOW,EAST3_FLOW"))
				.andExpect(model().attribute("jsContent", containsString("个人客户信息表")))
				.andExpect(model().attribute("jsContent", containsString("示范银行北京分行")))
				.andExpect(model().attribute("jsContent", containsString("EAST3_FLOW=audit")))
				.andExpect(model().attribute("jsContent", not(containsString("EAST3_FLOW=start"))));
	}

	/** 每行带上所处步骤的名称；count 是过滤后的总数，与分页无关 */
	@Test
	public void allTaskRowsCarryTheirStepAndTheFilteredCount() throws Exception {
		// limit 2 returns two rows while count reports all 5.
		JsonNode all = json("/getAllTask.ajax", "f", "EAST3.0607", "start", "0", "limit", "2");
		assertEquals(5, all.get("count").asInt());
		assertEquals(2, all.get("list").size());
		// The filter uses the st alias, which is the step table in the list's SQL, and narrows the
		// list to the two rows at the audit step.
		JsonNode audit = json("/getAllTask.ajax", "f", "EAST3.0607", "start", "0", "limit", "20", "f.st.STEP_ID:eq", "audit");
		assertEquals(2, audit.get("count").asInt());
		assertEquals(2, audit.get("list").size());
		assertEquals("审核", audit.get("list").get(0).get("flowAndStepName").asText());
		// flowAndStepId joins the flow id and step id with no separator: EAST3_FLOW plus audit.
		assertEquals("EAST3_FLOWaudit", audit.get("list").get(0).get("flowAndStepId").asText());
	}

	@Test
	public void taskLeadersPageListsTasksAndTemplates() throws Exception {
		mvc.perform(get("/taskLeaders.do").param("f", "EAST3.0808").param("ssId", "EAST3"))
				.andExpect(model().attribute("jsContent", containsString("EAST3季报")))
				.andExpect(model().attribute("jsContent", containsString("对公客户信息表")));
	}

	/** 只留逾期的任务（TI003按期完成）；total 是全部逾期行数，不是本页行数 */
	@Test
	public void leadersListKeepsOverdueTasksAndPagesThem() throws Exception {
		JsonNode first = json("/getTaskLeadersList.ajax", "f", "EAST3.0809", "start", "0", "limit", "2");
		// start 2 with limit 2 reaches the third and last overdue row, and total is still 3.
		JsonNode second = json("/getTaskLeadersList.ajax", "f", "EAST3.0809", "start", "2", "limit", "2");
		assertEquals(3, first.get("total").asInt());
		assertEquals(3, second.get("total").asInt());
		assertEquals(2, first.get("list").size());
		assertEquals(1, second.get("list").size());
		String days = "";
		// Collects the three overdue rows across both pages as TASK_INST_ID=days pairs.
		for (JsonNode row : new JsonNode[] { first.get("list").get(0), first.get("list").get(1), second.get("list").get(0) }) {
			days += row.get("TASK_INST_ID").asText() + "=" + row.get("days").asText() + " ";
		}
		// Splitting with limit -1 keeps trailing empty parts, so the number of pieces minus one is
		// how often "TI001=5 " occurs. Two of the three rows must be TI001 with 5 days.
		assertEquals(2, days.split("TI001=5 ", -1).length - 1);
		assertThat(days, not(containsString("TI003")));
		// Filtering on one task type leaves a single overdue row.
		assertEquals(1, json("/getTaskLeadersList.ajax", "f", "EAST3.0809", "start", "0", "limit", "20",
				"f.t.TT_ID:eq", "TT_EAST3_Q").get("total").asInt());
	}

	@Test
	public void remarkIsTheTasksAuditRemark() throws Exception {
		// operObjectKey is a query-style string ending in &. A task without an audit remark
		// returns an empty body.
		mvc.perform(get("/remark.ajax").param("f", "EAST3.0810").param("operObjectKey", "taskInstId=TI001&"))
				.andExpect(content().string("逾期原因已说明，同意报送"));
		mvc.perform(get("/remark.ajax").param("f", "EAST3.0810").param("operObjectKey", "taskInstId=TI003&"))
				.andExpect(content().string(""));
	}

	@Test
	public void checkWarningPageListsTasksChecksAndTemplates() throws Exception {
		mvc.perform(get("/checkWarningEnq.do").param("f", "EAST3.0707"))
				.andExpect(model().attribute("jsContent", containsString("EAST3月报")))
				.andExpect(model().attribute("jsContent", containsString("长度校验")))
				.andExpect(model().attribute("jsContent", containsString("个人客户信息表")));
	}

	/** 分页时 total 仍是未分页查询的行数；过滤条件同样作用于 total，空值的条件不起作用 */
	@Test
	public void checkWarningTotalIsTheUnpagedCount() throws Exception {
		// start 1 with limit 1 returns only the second warning row.
		JsonNode page = json("/getCheckWarning.ajax", "f", "EAST3.0708", "start", "1", "limit", "1");
		assertEquals(3, page.get("total").asInt());
		assertEquals(1, page.get("checkWarningList").size());
		// TT_ID is sent empty, so only the rule filter applies and the total is 2. The first row
		// returned carries that rule.
		JsonNode notNull = json("/getCheckWarning.ajax", "f", "EAST3.0708", "start", "0", "limit", "1", "f.c.RULE_ID:eq", "NOT_NULL",
				"f.i.TT_ID:eq", "");
		assertEquals(2, notNull.get("total").asInt());
		assertEquals("NOT_NULL", notNull.get("checkWarningList").get(0).get("RULE_ID").asText());
	}
}
