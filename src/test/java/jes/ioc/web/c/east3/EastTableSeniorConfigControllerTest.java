/*
 * Exercises the EAST3 report-set configuration endpoints through the MockMvc instance from
 * AbstractWebTest. The template-list test adds, changes and deletes the EAST3.EAST3_TABLE_TYPE row
 * in jes_config. With no row only east3_dgkhxxb is listed, with 'O' only east3_grkhxxb, and with
 * 'ALL' both. The set test inserts report set EAST3_T5_M01 directly, then adds, updates and
 * deletes its template rows through the endpoints. Both tests remove their rows in finally blocks
 * so the shared database returns to its starting state.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import jes.AbstractWebTest;
import jes.subsystem.s.JdbcSupportDAO;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

public class EastTableSeniorConfigControllerTest extends AbstractWebTest {

	/**
	 * Report set id used by add and by the set test; the set test inserts and deletes this set row
	 * itself.
	 */
	private static final String SET = "EAST3_T5_M01";

	private ResultActions templates() throws Exception {
		// The response is searched as text for template ids, not parsed, so any occurrence of an
		// id counts.
		return mvc.perform(get("/getTemplateList.ajax").param("f", "EAST3.0103.getTemplateList").param("ssId", "EAST3"));
	}

	private ResultActions add(String templateId, String name) throws Exception {
		// resId2 is fixed to "-"; the update and delete bodies later send the same resId1/resId2
		// pair to address these rows.
		return mvc.perform(post("/addReportList.ajax").param("f", "EAST3.0103.addReportList")
				.param("reportSetId", SET).param("resId1", templateId).param("resId2", "-").param("resName1", name));
	}

	@Test
	public void templateListFollowsTheTableTypeSetting() throws Exception {
		// The first request runs before any config row is inserted, so the corporate-only default
		// depends on no EAST3.EAST3_TABLE_TYPE row existing at the start.
		JdbcTemplate jdbc = JdbcSupportDAO.getJdbcTemplate();
		templates().andExpect(content().string(containsString("east3_dgkhxxb")))
				.andExpect(content().string(not(containsString("east3_grkhxxb"))));
		try {
			jdbc.update("insert into jes_config (CONFIG_KEY, CONFIG_VALUE) values ('EAST3.EAST3_TABLE_TYPE', 'O')");
			templates().andExpect(content().string(containsString("east3_grkhxxb")))
					.andExpect(content().string(not(containsString("east3_dgkhxxb"))));
			jdbc.update("update jes_config set CONFIG_VALUE='ALL' where CONFIG_KEY='EAST3.EAST3_TABLE_TYPE'");
			templates().andExpect(content().string(containsString("east3_grkhxxb")))
					.andExpect(content().string(containsString("east3_dgkhxxb")));
		} finally {
			// Deleting in finally brings back the no-row default even when an expectation fails,
			// so later tests again see only east3_dgkhxxb.
			jdbc.update("delete from jes_config where CONFIG_KEY='EAST3.EAST3_TABLE_TYPE'");
		}
	}

	@Test
	public void templatesAreAddedChangedAndRemovedInASet() throws Exception {
		JdbcTemplate jdbc = JdbcSupportDAO.getJdbcTemplate();
		// Opens the page before the test set exists; its generated script must contain the monthly
		// report set name.
		mvc.perform(get("/eastTableSeniorConfig.do").param("f", "EAST3.0103").param("ssId", "EAST3"))
				.andExpect(model().attribute("jsContent", containsString("EAST3月报")));
		// The parent set row is created before any template is added to it, and it is deleted only
		// after its jes_report_sets child rows in the finally block.
		jdbc.update("insert into jes_report_set (REPORT_SET_ID, REPORT_SET_NAME, SS_ID, REPORT_FREQENCE) values (?, '测试集', 'EAST3', 'M')", SET);
		try {
			add("east3_dgkhxxb", "对公客户信息表").andExpect(content().string("{\"success\":true,\"msg\":\"添加成功\"}"));
			add("east3_grkhxxb", "个人客户信息表").andExpect(content().string(containsString("添加成功")));
			// A second add of the same template is refused with a message naming it, so a template
			// can appear only once in a set.
			add("east3_dgkhxxb", "对公客户信息表").andExpect(content().string("{\"success\":false,\"msg\":\"报文集中已含有：对公客户信息表\"}"));
			mvc.perform(get("/getReportList.ajax").param("f", "EAST3.0103.getReportList").param("ssId", "EAST3").param("reportSetType", SET))
					.andExpect(content().string(containsString("east3_dgkhxxb")))
					.andExpect(content().string(containsString("east3_grkhxxb")));

			// Each entry addresses a row by set id, resId1 and resId2, and resName2 carries SQL
			// condition text; the queries below show that text is stored unchanged.
			String body = "[{\"reportSetId\":\"" + SET + "\",\"resId1\":\"east3_dgkhxxb\",\"resId2\":\"-\",\"resName2\":\"KHTYBH like 'C%'\"},"
					+ "{\"reportSetId\":\"" + SET + "\",\"resId1\":\"east3_grkhxxb\",\"resId2\":\"-\",\"resName2\":\"1=1\"}]";
			mvc.perform(post("/updateReportList.ajax").param("f", "EAST3.0103.updateReportList").contentType(MediaType.APPLICATION_JSON).content(body))
					.andExpect(content().string("2"));
			assertEquals("KHTYBH like 'C%'", jdbc.queryForObject(
					"select RES_NAME2 from jes_report_sets where REPORT_SET_ID=? and RES_ID1='east3_dgkhxxb'", String.class, SET));
			assertEquals("1=1", jdbc.queryForObject(
					"select RES_NAME2 from jes_report_sets where REPORT_SET_ID=? and RES_ID1='east3_grkhxxb'", String.class, SET));

			// Delete takes the same JSON body. The count of 2 and the zero row count afterwards
			// show that both templates left the set.
			mvc.perform(post("/deleteReportBytemplateId.ajax").param("f", "EAST3.0103.deleteReportBytemplateId").param("reportSetType", SET)
					.contentType(MediaType.APPLICATION_JSON).content(body))
					.andExpect(content().string("2"));
			assertEquals(0, jdbc.queryForInt("select count(*) from jes_report_sets where REPORT_SET_ID=?", SET));
		} finally {
			// Child rows go before the set row, the reverse of the insert order.
			jdbc.update("delete from jes_report_sets where REPORT_SET_ID=?", SET);
			jdbc.update("delete from jes_report_set where REPORT_SET_ID=?", SET);
		}
	}
}
