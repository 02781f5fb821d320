/*
 * Checks the EAST3 home page and its related endpoints through MockMvc. The model strings are
 * matched piece by piece: menu state, templates, risk categories, department errors, the user's
 * own tasks, and category bubbles whose colour depends on jes_config thresholds. Rate links,
 * sub-table lists, chart scripts and the xls export of table details are also covered.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;

import jes.AbstractWebTest;
import jes.subsystem.s.JdbcSupportDAO;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class EastMainControllerTest extends AbstractWebTest {

	@Test
	public void homePageHoldsChartsTemplatesTasksAndCategories() throws Exception {
		// admin sees its own tasks but not user1's, both templates, the menu shown, and green
		// bubbles with 2 tables in category 01 and 1 in 02.
		mvc.perform(get("/east3Main.do").param("user", "admin")).andExpect(view().name("nojsp4jsDownload"))
				.andExpect(model().attribute("content", startsWith("<style")))
				.andExpect(model().attribute("jsContent", allOf(containsString("hidden : false"),
						containsString("TEMPLATE_NAME : '个人客户信息表'"), containsString("TEMPLATE_NAME : '对公客户信息表'"),
						containsString("'信用风险','操作风险'"), containsString("{ name : '零售业务部', value : 8 }"),
						containsString("审核EAST3报文"), containsString("查看总行数据质量"), not(containsString("补录北京分行客户信息")))))
				.andExpect(model().attribute("circle", allOf(containsString("name : '客户信息', catId : '01', value : 2"),
						containsString("name : '交易信息', catId : '02', value : 1"), containsString("color : '#26ff1a'"))));
	}

	@Test
	public void menuHideTableSuffixAndTasksOfAnotherUser() throws Exception {
		// tableSuffix acts as a LIKE pattern, so east3_dg% keeps only the corporate table; the
		// task list switches to user1's tasks.
		mvc.perform(get("/east3Main.do").param("user", "user1").param("menuHide", "Y").param("tableSuffix", "east3_dg%"))
				.andExpect(model().attribute("jsContent", allOf(containsString("hidden : true"),
						containsString("对公客户信息表"), not(containsString("个人客户信息表")),
						containsString("补录北京分行客户信息"), not(containsString("审核EAST3报文")), not(containsString("查看总行数据质量")))));
	}

	@Test
	public void categoryColourFollowsItsTablesVerifyErrors() throws Exception {
		// The expected strings include the exact newline and tab layout of the script, so any
		// change to the template's whitespace breaks them.
		try {
			JdbcSupportDAO.getJdbcTemplate().update("insert into jes_config (CONFIG_KEY, CONFIG_VALUE) values ('MAINDATACOLOR_G', '10')");
			// With the MAINDATACOLOR_G threshold of 10, category 01 turns #ffae25 while 02 stays
			// green; the bubble size for 2 tables is 2*15+40 = 70.
			mvc.perform(get("/east3Main.do")).andExpect(model().attribute("circle", allOf(
					containsString("catId : '01', value : 2,\n\t\t\t\tsymbolSize : 2 * 15 + 40, itemStyle : { color : '#ffae25' }"),
					containsString("catId : '02', value : 1,\n\t\t\t\tsymbolSize : 1 * 15 + 40, itemStyle : { color : '#26ff1a' }"))));
			JdbcSupportDAO.getJdbcTemplate().update("insert into jes_config (CONFIG_KEY, CONFIG_VALUE) values ('MAINDATACOLOR_R', '15')");
			// Adding MAINDATACOLOR_R at 15 makes a category #ff2d38.
			mvc.perform(get("/east3Main.do")).andExpect(model().attribute("circle", containsString("color : '#ff2d38'")));
		} finally {
			// Both threshold keys are removed, so the other tests see the default colours.
			JdbcSupportDAO.getJdbcTemplate().update("delete from jes_config where CONFIG_KEY like 'MAINDATACOLOR_%'");
		}
	}

	@Test
	public void rateLinksOfATemplate() throws Exception {
		// Rows come back in a fixed order, and TAKE_RATE is serialised as the number 98.5; a
		// template with no links gives an empty array.
		mvc.perform(get("/getRateLinksList.ajax").param("f", "EAST3.0101").param("templateId", "east3_grkhxxb"))
				.andExpect(jsonPath("$", hasSize(2))).andExpect(jsonPath("$[0].SOURCE_NAME").value("信贷系统借款人表"))
				.andExpect(jsonPath("$[1].TAKE_RATE").value(98.5));
		mvc.perform(get("/getRateLinksList.ajax").param("f", "EAST3.0101").param("templateId", "east3_dgkhxxb"))
				.andExpect(jsonPath("$", hasSize(0)));
	}

	@Test
	public void subTablesOfOneOrAllCategories() throws Exception {
		// all returns the 3 tables of every category, and 01 returns its 2.
		mvc.perform(get("/getSubTableList.ajax").param("f", "EAST3.0101").param("category", "all"))
				.andExpect(jsonPath("$", hasSize(3)));
		mvc.perform(get("/getSubTableList.ajax").param("f", "EAST3.0101").param("category", "01"))
				.andExpect(jsonPath("$", hasSize(2))).andExpect(jsonPath("$[1].tableCname").value("个人客户信息表"));
	}

	@Test
	public void sunburstAndSankeyScripts() throws Exception {
		// The text parameter is a comma pair: category code and name here, table name and template
		// id for the rate page.
		mvc.perform(get("/getSubTable.do").param("f", "EAST3.0101").param("ssId", "EAST3").param("text", "01,客户信息"))
				.andExpect(content().string(allOf(containsString("category : '01'"), containsString("name : '客户信息'"))));
		mvc.perform(get("/getTakeRate.do").param("f", "EAST3.0101").param("ssId", "EAST3").param("text", "个人客户信息表,east3_grkhxxb"))
				.andExpect(content().string(allOf(containsString("templateId : 'east3_grkhxxb'"), containsString("个人客户信息表 采集关系"))));
	}

	@Test
	public void tableDetailsExportAsXls() throws Exception {
		byte[] xls = mvc.perform(get("/exportTableDetailsExcel.ajax").param("f", "EAST3.0101").param("tName", "east3_dgkhxxb"))
				.andExpect(header().string("Content-Type", "application/vnd.ms-excel")).andReturn().getResponse().getContentAsByteArray();
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
		assertEquals("校验ID", sheet.getRow(0).getCell(0).getStringCellValue());
		// Row indexes are zero-based, so a last index of 2 means the header plus two data rows.
		assertEquals(2, sheet.getLastRowNum());
		// The quoted value is matched as a plain table name, so the sheet's last row index is 0
		// and no data rows appear.
		xls = mvc.perform(get("/exportTableDetailsExcel.ajax").param("f", "EAST3.0101").param("tName", "x' or 'a'='a"))
				.andReturn().getResponse().getContentAsByteArray();
		assertEquals(0, new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0).getLastRowNum());
	}
}
