/*
 * Drives the desensitization pages through MockMvc: the page and its list endpoints, then
 * single-column and condition-based updates of the V2 setting. Each update is checked by reading
 * dis_template_column directly, and the finally block puts V2 for east3_dgkhxxb back to '0'.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import jes.AbstractWebTest;
import jes.subsystem.s.JdbcSupportDAO;

import org.junit.Test;

public class DesensitizationControllerTest extends AbstractWebTest {

	/**
	 * Reads the stored V2 straight from the table, so the checks do not depend on the controller's
	 * own responses.
	 */
	private String v2(String templateId, String columnId) {
		return JdbcSupportDAO.getJdbcTemplate().queryForObject(
				"select V2 from dis_template_column where TEMPLATE_ID=? and COLUMN_ID=?", String.class, templateId, columnId);
	}

	@Test
	public void pageListsTemplatesColumnsAndTypes() throws Exception {
		mvc.perform(get("/desensitization.do").param("f", "EAST3.0105"))
				.andExpect(model().attribute("content", containsString("客户黑名单")));
		mvc.perform(get("/listTemplateId.ajax").param("f", "EAST3.0105.listTemplateId"))
				.andExpect(content().string(containsString("\"TEMPLATE_ID\":\"east3_dgkhxxb\"")));
		// count 5 is the number of rows matching the TEMPLATE_ID filter, even though limit 2 pages
		// the data, and rows of the other template must not appear.
		mvc.perform(get("/listTemplate.ajax").param("f", "EAST3.0105.listTemplate").param("start", "0").param("limit", "2")
				.param("f.i.TEMPLATE_ID:eq", "east3_grkhxxb"))
				.andExpect(content().string(containsString("\"count\":5")))
				.andExpect(content().string(not(containsString("east3_dgkhxxb"))));
		// The type list starts with an entry whose key is empty and whose label is 请选择.
		mvc.perform(get("/desensitizationType.ajax").param("f", "EAST3.0105.desensitizationType"))
				.andExpect(content().string(containsString("请选择")))
				.andExpect(jsonPath("$[0].key").value("")).andExpect(jsonPath("$[0].value").value("请选择"));
	}

	@Test
	public void setsOneColumnOrTheColumnsTheConditionMatches() throws Exception {
		try {
			mvc.perform(post("/updateDisTemplateColumn.ajax").param("f", "EAST3.0105.updateDisTemplateColumn")
					.param("TEMPLATE_ID", "east3_dgkhxxb").param("COLUMN_ID", "CJRQ").param("V2", "3"))
					.andExpect(content().string("success"));
			assertEquals("3", v2("east3_dgkhxxb", "CJRQ"));
			// An unknown COLUMN_ID updates no row and answers "false" instead of "success".
			mvc.perform(post("/updateDisTemplateColumn.ajax").param("f", "EAST3.0105.updateDisTemplateColumn")
					.param("TEMPLATE_ID", "east3_dgkhxxb").param("COLUMN_ID", "NONE").param("V2", "3"))
					.andExpect(content().string("false"));

			// Every east3_dgkhxxb column whose name is like 客户 gets V2 = 4.
			mvc.perform(post("/updateDisTemplateColumnByCondition.ajax").param("f", "EAST3.0105.updateDisTemplateColumnByCondition")
					.param("f.i.TEMPLATE_ID:eq", "east3_dgkhxxb").param("f.c.COLUMN_NAME:like", "客户").param("V2", "4"))
					.andExpect(content().string("success"));
			assertEquals("4", v2("east3_dgkhxxb", "KHTYBH"));
			assertEquals("4", v2("east3_dgkhxxb", "KHMC"));
			// CJRQ keeps the 3 set above because its name does not match, and the same column of
			// east3_grkhxxb stays at its seeded 0 because of the TEMPLATE_ID filter.
			assertEquals("3", v2("east3_dgkhxxb", "CJRQ"));
			assertEquals("0", v2("east3_grkhxxb", "KHTYBH"));

			// A condition that matches no column answers "false".
			mvc.perform(post("/updateDisTemplateColumnByCondition.ajax").param("f", "EAST3.0105.updateDisTemplateColumnByCondition")
					.param("f.i.TEMPLATE_ID:eq", "east3_dgkhxxb").param("f.c.COLUMN_NAME:like", "无此字段").param("V2", "4"))
					.andExpect(content().string("false"));
		} finally {
			// Restores the seeded value that the assertions above and the other tests expect.
			JdbcSupportDAO.getJdbcTemplate().update("update dis_template_column set V2='0' where TEMPLATE_ID='east3_dgkhxxb'");
		}
	}
}
