/*
 * Drives the template configuration page and its list and update endpoints, functions EAST3.0801
 * to EAST3.0803. The list request filters with f.I.<column>:<op> parameters and must return
 * exactly the corporate template. The update sets V3 to 'Y' on east3_dgkhxxb, which is then read
 * back from dis_template_info. The finally block writes 'N' back so later tests see the starting
 * value.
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

public class EastTemplateConfigControllerTest extends AbstractWebTest {

	@Test
	public void pagesFilteredTemplatesAndSavesV3() throws Exception {
		mvc.perform(get("/templateConfig.do").param("f", "EAST3.0801"))
				.andExpect(model().attribute("content", containsString("updateTemplate.ajax?f=EAST3.0803")));
		// A like on the name plus SS_ID equal to OTHER leaves one match, total 1. The personal
		// customer template must not appear.
		mvc.perform(get("/getTemplateList.ajax").param("f", "EAST3.0802").param("start", "0").param("limit", "10")
				.param("f.I.TEMPLATE_NAME:like", "对公").param("f.I.SS_ID:eq", "OTHER"))
				.andExpect(content().string(containsString("\"total\":1")))
				.andExpect(content().string(containsString("east3_dgkhxxb")))
				.andExpect(content().string(not(containsString("east3_grkhxxb"))));
		try {
			mvc.perform(post("/updateTemplate.ajax").param("f", "EAST3.0803").param("v3", "Y").param("templateId", "east3_dgkhxxb"))
					.andExpect(content().string("{\"success\":true,\"msg\":\"操作成功\"}"));
			assertEquals("Y", JdbcSupportDAO.getJdbcTemplate().queryForObject(
					"select V3 from dis_template_info where TEMPLATE_ID='east3_dgkhxxb'", String.class));
		} finally {
			JdbcSupportDAO.getJdbcTemplate().update("update dis_template_info set V3='N' where TEMPLATE_ID='east3_dgkhxxb'");
		}
	}
}
