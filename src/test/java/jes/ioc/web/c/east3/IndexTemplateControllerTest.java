/*
 * Drives the index-template screens through MockMvc: the page, the paged template list, the result
 * list, the Excel import and the export. Requests go through the json and upload helpers. json
 * adds the f and ssId parameters and parses the body, while upload posts a workbook and returns
 * the raw body. Workbooks are built in memory by the two xls overloads, and the short overload
 * supplies the standard five-column header. cleanUp deletes every row under caliber T10 after each
 * test, so the G01 fixture rows that the count assertions rely on are never touched.
 */
package jes.ioc.web.c.east3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import jes.AbstractWebTest;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;

public class IndexTemplateControllerTest extends AbstractWebTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@After
	public void cleanUp() {
		// Import tests write new rows only under caliber T10, so deleting that caliber puts the
		// table back as it was.
		jdbcTemplate.update("delete from east3_index_template where CALIBER_ID = 'T10'");
	}

	/**
	 * params are read as name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException
	 * on the last name. The body is parsed as a JSON object holding datas and total.
	 */
	private Map<?, ?> json(String url, String... params) throws Exception {
		MockHttpServletRequestBuilder req = get(url).param("f", "EAST3.0205")
				.param("ssId", "EAST3");
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		return new ObjectMapper().readValue(mvc.perform(req).andReturn().getResponse().getContentAsString(), Map.class);
	}

	private String upload(byte[] xls) throws Exception {
		return mvc.perform(fileUpload("/importIndexMapping.do").file(new MockMultipartFile("filePath", "t.xls", null, xls))
				.param("f", "EAST3.0205")).andReturn().getResponse().getContentAsString();
	}

	/**
	 * Row 0 gets the header and data rows follow it. A short row such as {"T10","A","甲"} creates
	 * only three cells and leaves the two SQL columns without cells.
	 */
	private static byte[] xls(String[]... rows) throws Exception {
		return xls(new String[] { "指标口径", "1104指标id", "EAST指标名称", "EAST取数sql", "EAST明细数据SQL" }, rows);
	}

	private static byte[] xls(String[] header, String[][] rows) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		// r runs up to rows.length inclusive because row 0 is the header, which shifts each data
		// row down by one.
		for (int r = 0; r <= rows.length; r++) {
			String[] row = r == 0 ? header : rows[r - 1];
			HSSFRow line = sheet.createRow(r);
			for (int c = 0; c < row.length; c++) {
				line.createCell(c).setCellValue(row[c]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		wb.close();
		return out.toByteArray();
	}

	@Test
	public void templatePageOpensWithItsGridAndButtons() throws Exception {
		String page = mvc.perform(get("/indexTemplate.do").param("f", "EAST3.0205").param("ssId", "EAST3")).andReturn()
				.getResponse().getContentAsString();
		assertTrue(page.contains("getTemplateList.ajax") && page.contains("importIndexMapping.do")
				&& page.contains("exportIndexTemplateExcel.ajax") && page.contains("indexResult.do"));
	}

	@Test
	public void templateTotalIsKeptPastTheFirstPageAndFollowsTheFilters() throws Exception {
		// Filtering on G01 with start 1 and limit 1 returns one row while total stays 2, so the
		// total is counted before paging.
		Map<?, ?> page2 = json("/getTemplateList.ajax", "start", "1", "limit", "1", "f.CALIBER_ID:eq", "G01");
		assertEquals(1, ((List<?>) page2.get("datas")).size());
		assertEquals(2, page2.get("total"));
		// A like filter on the EAST name leaves one row, and its 1104 id is checked.
		Map<?, ?> loans = json("/getTemplateList.ajax", "start", "0", "limit", "20", "f.INDEX_EAST_NAME:like", "贷款");
		assertEquals(1, loans.get("total"));
		assertEquals("G01_2", ((Map<?, ?>) ((List<?>) loans.get("datas")).get(0)).get("index1104Id"));
	}

	@Test
	public void resultsArePagedAndCountedForTheCaliberOnly() throws Exception {
		Map<?, ?> page2 = json("/getResultList.ajax", "start", "1", "limit", "1", "caliberId", "G01", "index1104Id", "G01_1");
		assertEquals(1, ((List<?>) page2.get("datas")).size());
		assertEquals(2, page2.get("total"));
		String script = mvc.perform(get("/indexResult.do").param("f", "EAST3.0205").param("ssId", "EAST3")
				.param("caliberId", "G01").param("index1104Id", "G01_1")).andReturn().getResponse().getContentAsString();
		assertTrue(script.contains("getResultList.ajax") && script.contains("G01_1"));
	}

	@Test
	public void importInsertsNewKeysUpdatesKnownOnesAndRefusesOtherFiles() throws Exception {
		// The first upload inserts A and B. The second sends A again with a new name. The count
		// stays 2 and A's name changes, so rows are matched on caliber plus 1104 id.
		assertTrue(upload(xls(new String[] { "T10", "A", "甲" }, new String[] { "T10", "B", "乙", "select 1" })).contains("\"success\":true"));
		assertTrue(upload(xls(new String[] { "T10", "A", "甲改" })).contains("\"success\":true"));
		assertEquals(2, jdbcTemplate.queryForObject("select count(*) from east3_index_template where CALIBER_ID='T10'", Integer.class).intValue());
		assertEquals("甲改", jdbcTemplate.queryForObject(
				"select INDEX_EAST_NAME from east3_index_template where CALIBER_ID='T10' and INDEX_1104_ID='A'", String.class));
		// Bytes that are not a workbook must give success false and the message asking for a fresh
		// import.
		String refused = upload("not a workbook".getBytes("UTF-8"));
		assertTrue(refused.contains("\"success\":false") && refused.contains("导入失败，请重新导入！"));
	}

	@Test
	public void importReadsTheFiveColumnsOfASheetThatHasMore() throws Exception {
		// A sixth column is appended to the header. The import must still take the fifth column
		// into EAST_DETAIL_SQL.
		String[] header = { "指标口径", "1104指标id", "EAST指标名称", "EAST取数sql", "EAST明细数据SQL", "备注" };
		assertTrue(upload(xls(header, new String[][] { { "T10", "C", "丙", "select 1", "select 2", "说明" } })).contains("\"success\":true"));
		assertEquals("select 2", jdbcTemplate.queryForObject(
				"select EAST_DETAIL_SQL from east3_index_template where CALIBER_ID='T10' and INDEX_1104_ID='C'", String.class));
	}

	@Test
	public void exportedWorkbookImportsBackUnchanged() throws Exception {
		byte[] xls = mvc.perform(get("/exportIndexTemplateExcel.ajax").param("f", "EAST3.0205")).andReturn().getResponse()
				.getContentAsByteArray();
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(xls));
		// The export must start with the same header text that the import reads.
		assertEquals("指标口径", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		wb.close();
		// The table is ordered by its first two columns so that list equality does not depend on
		// row order. Re-importing the export must leave every column of every row unchanged.
		List<Map<String, Object>> before = jdbcTemplate.queryForList("select * from east3_index_template order by 1, 2");
		assertTrue(upload(xls).contains("\"success\":true"));
		assertEquals(before, jdbcTemplate.queryForList("select * from east3_index_template order by 1, 2"));
	}
}
