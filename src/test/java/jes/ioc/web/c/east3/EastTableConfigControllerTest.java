/*
 * Walks one report set through the configuration endpoints via MockMvc, from add through fill,
 * change and removal, checking both the JSON replies and the rows left in jes_report_set,
 * jes_report_sets and jes_djob_reg. Each step depends on the one before it: the frequency change
 * must come before the report can be added, and removal must come before the failing update. The
 * finally block deletes every row the test may have created, so later tests start from the same
 * data even if an assertion fails midway.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import jes.AbstractWebTest;
import jes.subsystem.s.JdbcSupportDAO;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class EastTableConfigControllerTest extends AbstractWebTest {

	/**
	 * The id the added set is stored under once ssId EAST3, lpCode T5 and reportSetId q01 are
	 * posted; the count queries and the cleanup look rows up by it.
	 */
	private static final String SET = "EAST3_T5_Q01";

	/**
	 * Always sends f=EAST3.0101, then reads the varargs as name/value pairs, so an odd number of
	 * arguments throws ArrayIndexOutOfBoundsException.
	 */
	private ResultActions call(String name, String... params) throws Exception {
		MockHttpServletRequestBuilder b = post("/" + name + ".ajax").param("f", "EAST3.0101");
		for (int i = 0; i < params.length; i += 2) {
			b.param(params[i], params[i + 1]);
		}
		return mvc.perform(b);
	}

	/**
	 * The given SQL must have exactly one placeholder, which is bound to SET.
	 */
	private int count(String sql) {
		return JdbcSupportDAO.getJdbcTemplate().queryForInt(sql, SET);
	}

	@Test
	public void reportSetIsAddedFilledChangedAndRemoved() throws Exception {
		JdbcTemplate jdbc = JdbcSupportDAO.getJdbcTemplate();
		mvc.perform(get("/eastTableConfig.do").param("f", "EAST3.0101").param("ssId", "EAST3"))
				.andExpect(model().attribute("content", containsString("EAST3月报")));
		try {
			String[] set = {"ssId", "EAST3", "lpCode", "T5", "reportSetId", "q01", "reportSetName", "测试季报", "reportFreqence", "Q", "v4", "0"};
			call("addReportSet", set).andExpect(content().string("{\"success\":true,\"msg\":\"保存成功！\"}"));
			assertEquals(1, count("select count(*) from jes_djob_reg where DJOB_ID=?"));
			call("addReportSet", set).andExpect(content().string("{\"success\":false,\"msg\":\"报表集已经存在\"}"));
			// The set is still quarterly (Q) here, so the report is refused; after the change to M
			// at the next step, the same add succeeds.
			call("addReportSets", "ids", "east3_dgkhxxb", "reportSetId", SET)
					.andExpect(content().string("{\"success\":false,\"msg\":\"数据频度与报文集频度不符！\"}"));

			call("updateReportSet", "reportSetId", SET, "reportSetName", "测试月报", "reportFreqence", "M", "v4", "0")
					.andExpect(content().string("{\"success\":true,\"msg\":\"修改成功\"}"));
			call("updateReportSelectById", "reportSetId", SET).andExpect(content().string(containsString("\"reportSetName\":\"测试月报\"")));
			call("addReportSets", "ids", "east3_dgkhxxb", "reportSetId", SET).andExpect(content().string(containsString("保存成功！")));
			assertEquals(1, count("select count(*) from jes_report_sets where RES_ID1='east3_dgkhxxb' and REPORT_SET_ID=?"));
			call("getReportList").andExpect(content().string(containsString("测试月报")));
			// 中途失败(east3_grkhtj_ri 在两个报文集中)时，已放入的报表也撤回
			jdbc.update("insert into jes_report_sets (REPORT_SET_ID, RES_ID1) values ('EAST3_T5_X1', 'east3_grkhtj_ri'), ('EAST3_T5_X2', 'east3_grkhtj_ri')");
			// east3_grkhtj_ri already belongs to two other sets, so the save fails on it, and
			// east3_grkhxxb_ri, listed first, must not remain either, which the next count checks.
			call("addReportSets", "ids", "east3_grkhxxb_ri,east3_grkhtj_ri", "reportSetId", SET)
					.andExpect(content().string("{\"success\":false,\"msg\":\"保存失败！\"}"));
			assertEquals(0, count("select count(*) from jes_report_sets where RES_ID1='east3_grkhxxb_ri' and REPORT_SET_ID=?"));

			call("removeReportSet", "reportSetId", SET).andExpect(content().string("删除" + SET + "成功"));
			// The sum is zero only if both the set's report rows and its job registration are
			// gone.
			assertEquals(0, count("select count(*) from jes_report_sets where REPORT_SET_ID=?")
					+ count("select count(*) from jes_djob_reg where DJOB_ID=?"));
			// Once the set is removed, the update finds nothing to change and reports failure.
			call("updateReportSet", "reportSetId", SET, "reportSetName", "x")
					.andExpect(content().string("{\"success\":false,\"msg\":\"修改失败\"}"));
		} finally {
			jdbc.update("delete from jes_report_sets where REPORT_SET_ID in ('EAST3_T5_X1', 'EAST3_T5_X2')");
			jdbc.update("delete from jes_report_sets where REPORT_SET_ID=?", SET);
			jdbc.update("delete from jes_djob_reg where DJOB_ID=?", SET);
			jdbc.update("delete from jes_report_set where REPORT_SET_ID=?", SET);
		}
	}
}
