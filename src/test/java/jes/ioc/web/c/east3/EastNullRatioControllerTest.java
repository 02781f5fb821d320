/*
 * Tests the null ratio and report count features of EAST3.0310. call adds the function and
 * subsystem parameters and then the given name/value pairs; json, word and excel wrap it to parse
 * the response as JSON, as the first table of a Word document or as the first sheet of an xls
 * workbook. Updates are checked first on a matching key and then on a key that matches no row.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;

import jes.AbstractWebTest;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * EAST3空值率与报送清单
 */
public class EastNullRatioControllerTest extends AbstractWebTest {

	/**
	 * The report set id used as the filter value in most requests.
	 */
	private static final String REPORT = "EAST3_B0001H111000001_M01";

	private MockHttpServletResponse call(MockHttpServletRequestBuilder req, String... params) throws Exception {
		req.param("f", "EAST3.0310").param("ssId", "EAST3");
		// Parameters come as name, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		return mvc.perform(req).andReturn().getResponse();
	}

	private JsonNode json(String url, String... params) throws Exception {
		// Every list request asks for the first 20 rows.
		return new ObjectMapper().readTree(call(get(url).param("start", "0").param("limit", "20"), params).getContentAsString());
	}

	private XWPFTable word(String url, String... params) throws Exception {
		MockHttpServletResponse resp = call(get(url), params);
		// The content type is checked before the body is parsed as a document.
		assertEquals("application/msword", resp.getContentType());
		return new XWPFDocument(new ByteArrayInputStream(resp.getContentAsByteArray())).getTables().get(0);
	}

	private HSSFSheet excel(String url, String... params) throws Exception {
		MockHttpServletResponse resp = call(get(url), params);
		assertEquals("application/vnd.ms-excel", resp.getContentType());
		return new HSSFWorkbook(new ByteArrayInputStream(resp.getContentAsByteArray())).getSheetAt(0);
	}

	@Test
	public void pageListsReportSetsAndTables() throws Exception {
		mvc.perform(get("/eastNullRatio.do").param("f", "EAST3.0310").param("ssId", "EAST3")).andExpect(view().name("nojsp4jsDownload"))
				.andExpect(model().attribute("jsContent", containsString("[ '" + REPORT + "', 'EAST3月报' ]")))
				.andExpect(model().attribute("jsContent", containsString("[ 'east3_dgkhxxb', '对公客户信息表' ]")));
	}

	/** 空值率=空值数/记录数*100，记录数为0时取配置的NULL_RATIO(默认0) */
	@Test
	public void nullRatioIsNullCountOverRecordCount() throws Exception {
		// Ratios are rounded to two decimals, so 1 of 3 records null gives 33.33 and 2 of 3 gives
		// 66.67.
		JsonNode page = json("/eastNullRatio.ajax", "f.a.REPORT_ID:eq", REPORT, "f.a.DATA_DATE:eq", "2024-01-31");
		assertEquals(4, page.get("total").asInt());
		StringBuilder ratios = new StringBuilder();
		for (JsonNode row : page.get("datas")) {
			ratios.append(row.get("COLUMN_ID").asText()).append('=').append(row.get("NULL_RATIO").asText()).append(' ');
		}
		assertThat(ratios.toString(), containsString("ZJHM=33.33 "));
		assertThat(ratios.toString(), containsString("JRXKZH=66.67 "));
		assertThat(ratios.toString(), containsString("KHMC=0 "));
		// Filtering on the template alone finds the single east3_dgkhxxb row.
		assertEquals(1, json("/eastNullRatio.ajax", "f.a.TEMPLATE_ID:eq", "east3_dgkhxxb").get("total").asInt());
	}

	/** 保存空值说明；没有该行时保存失败 */
	@Test
	public void nullReasonIsSavedOnItsRow() throws Exception {
		// The key holds name, value pairs that pick one row; concat copies it, so the later change
		// to key[1] does not affect this first call.
		String[] key = { "COLUMN_ID", "KHMC", "TEMPLATE_ID", "east3_dgkhxxb", "DATA_DATE", "2024-01-31", "REPORT_ID", REPORT };
		assertEquals("保存成功", call(post("/updateEastNullRatioDatas.ajax"), concat(key, "NULL_REASON", "当月无对公客户")).getContentAsString());
		assertEquals("当月无对公客户", json("/eastNullRatio.ajax", "f.a.TEMPLATE_ID:eq", "east3_dgkhxxb").get("datas").get(0).get("NULL_REASON")
				.asText());
		// key[1] is COLUMN_ID's value; no column NOSUCH exists, so nothing is saved.
		key[1] = "NOSUCH";
		assertEquals("保存失败！", call(post("/updateEastNullRatioDatas.ajax"), key).getContentAsString());
	}

	@Test
	public void nullRatioExcelHoldsEveryRow() throws Exception {
		HSSFSheet sheet = excel("/exportNullRatioEx.do", "f.a.REPORT_ID:eq", REPORT, "f.a.DATA_DATE:eq", "2024-01-31");
		// A last index of 4 means the header plus four data rows.
		assertEquals(4, sheet.getLastRowNum());
		assertEquals("空值率(%)", sheet.getRow(0).getCell(3).getStringCellValue());
	}

	@Test
	public void nullRatioWordFillsTheTemplateTable() throws Exception {
		XWPFTable table = word("/exportNullRatioWord.do", "f.a.REPORT_ID:eq", REPORT, "f.a.TEMPLATE_ID:eq", "east3_grkhxxb");
		// The table holds the header and three filled rows, with the table name in the second cell
		// of each data row.
		assertEquals(4, table.getNumberOfRows());
		assertEquals("序号", table.getRow(0).getCell(0).getText());
		assertEquals("个人客户信息表", table.getRow(1).getCell(1).getText());
	}

	@Test
	public void reportCountsOfAReportSetAndDate() throws Exception {
		JsonNode page = json("/searchEastCount.ajax", "REPORT_SET_ID", REPORT, "DATA_DATE", "2024-01-31");
		// The response reports the count under the key tatals; a date with no data gives 0.
		assertEquals(2, page.get("tatals").asInt());
		assertEquals(0, json("/searchEastCount.ajax", "DATA_DATE", "2099-12-31").get("tatals").asInt());
	}

	@Test
	public void reportCountRemarksAreSaved() throws Exception {
		String[] key = { "REPORT_ID", REPORT, "TEMPLATE_ID", "east3_grkhxxb", "DATA_DATE", "2024-01-31", "REMARKS", "已核对", "BUSINESS_FLAG", "Y" };
		assertEquals("保存成功", call(post("/updateEastReportCountDatas.ajax"), key).getContentAsString());
		// key[5] is the DATA_DATE value; a date with no count row makes the save fail.
		key[5] = "2099-12-31";
		assertEquals("保存失败！", call(post("/updateEastReportCountDatas.ajax"), key).getContentAsString());
	}

	@Test
	public void reportCountWordFillsTheTemplateTable() throws Exception {
		XWPFTable table = word("/exportCountWord.do", "REPORT_ID", REPORT, "DATA_DATE", "2024-01-31");
		// The table holds the header and one row for each of the two counts.
		assertEquals(3, table.getNumberOfRows());
		assertEquals("记录数", table.getRow(0).getCell(1).getText());
	}

	/** 有数据时导出，没有数据时不导出 */
	@Test
	public void reportCountExcelOnlyWhenThereAreRows() throws Exception {
		HSSFSheet sheet = excel("/exportCountEx.do", "REPORT_ID", REPORT, "DATA_DATE", "2024-01-31");
		assertEquals(2, sheet.getLastRowNum());
		MockHttpServletResponse none = call(get("/exportCountEx.do"), "REPORT_ID", REPORT, "DATA_DATE", "2099-12-31");
		// No rows means no workbook, and the body is empty.
		assertEquals(0, none.getContentAsByteArray().length);
	}

	private static String[] concat(String[] a, String... b) {
		// Returns a new array with a's entries followed by b's, leaving both inputs unchanged.
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
