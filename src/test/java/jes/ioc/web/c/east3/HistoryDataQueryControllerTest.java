/*
 * Tests the history data query for function *.EAST0301: the page script, templates by user grant,
 * row queries, display metadata, single-row detail and the dictionary lookup. tableType chooses
 * the table kind: source, temporary, or logTable, the version table whose rows carry VERSION_TIME.
 * json appends name/value pairs to a request and parses the response. rows and detail fix the
 * paging and template parameters, so each test passes only what varies. The expected counts rely
 * on fixed test data for east3_grkhxxb_ri and east3_grkhtj_ri.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import jes.AbstractWebTest;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 历史数据查询
 */
public class HistoryDataQueryControllerTest extends AbstractWebTest {

	/**
	 * params are read in pairs, name then value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	private JsonNode json(MockHttpServletRequestBuilder req, String... params) throws Exception {
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		// The status is not checked, so failed queries are examined through their JSON success
		// field instead.
		return new ObjectMapper().readTree(mvc.perform(req).andReturn().getResponse().getContentAsString());
	}

	private JsonNode rows(String... params) throws Exception {
		// Asks for the first page of up to 20 rows for EAST3; callers add templateId, tableType
		// and conditions.
		return json(get("/getQueryReportDatas.ajax").param("f", "*.EAST0301").param("ssId", "EAST3").param("start", "0")
				.param("limit", "20"), params);
	}

	private JsonNode detail(String tableType, String row) throws Exception {
		// Sends the chosen row as a JSON body. templateId is fixed, so every detail check uses
		// east3_grkhxxb_ri.
		return json(post("/getDetailInfo.ajax").param("f", "*.EAST0301").param("templateId", "east3_grkhxxb_ri")
				.param("tableType", tableType).contentType(MediaType.APPLICATION_JSON).content(row));
	}

	/** 页面带上用户的模板、字节校验脚本，配置了版本表前缀时可选版本表 */
	@Test
	public void pageOffersTheUsersTemplatesAndTheLogTable() throws Exception {
		// The content must offer 'logTable' as a table choice but not 'fileTable'.
		mvc.perform(get("/historyDataQuery.do").param("f", "*.EAST0301").param("ssId", "EAST3")).andExpect(view().name("nojspDownload"))
				.andExpect(model().attribute("content", containsString("个人客户证件号长度")))
				.andExpect(model().attribute("content", containsString("function byteVerify")))
				.andExpect(model().attribute("content", containsString("'logTable'")))
				.andExpect(model().attribute("content", not(containsString("'fileTable'"))));
	}

	/** 只列出用户有权限的 _ri 模板 */
	@Test
	public void templatesOfTheDataSourceFollowTheUsersGrants() throws Exception {
		// Without a user parameter two templates are listed, while user1 is granted only the
		// personal _ri template.
		assertEquals(2, json(get("/getTemplateIdAndName.ajax"), "f", "*.EAST0301", "ssId", "EAST3").get("tmplateIdAndNames").size());
		JsonNode user1 = json(get("/getTemplateIdAndName.ajax"), "f", "*.EAST0301", "ssId", "EAST3", "user", "user1").get("tmplateIdAndNames");
		assertEquals(1, user1.size());
		assertEquals("east3_grkhxxb_ri", user1.get(0).get("TEMPLATE_ID").asText());
	}

	/** 查询条件、机构权限；版本表按主键只取最新版本，主键不是模板字段时查询失败 */
	@Test
	public void rowsAreFilteredByConditionsInstitutionsAndVersions() throws Exception {
		// count is the total number of matches and reportData the current page; with 3 rows, both
		// are 3.
		JsonNode all = rows("templateId", "east3_grkhxxb_ri", "tableType", "source");
		assertEquals(3, all.get("count").asInt());
		assertEquals(3, all.get("reportData").size());
		// A like on KHXM keeps 2 of the 3 rows.
		assertEquals(2, rows("templateId", "east3_grkhxxb_ri", "tableType", "source", "f.KHXM:like", "张").get("count").asInt());
		// In the temporary table, user1's institution rights leave only C0002.
		JsonNode user1 = rows("templateId", "east3_grkhxxb_ri", "tableType", "temporary", "user", "user1");
		assertEquals(1, user1.get("count").asInt());
		assertEquals("C0002", user1.get("reportData").get(0).get("KHTYBH").asText());

		// Without VERSION_TIME_PK all 3 versions return. With KHTYBH,CJRQ as the key only the
		// newest version of each key remains, so C0001 yields one row with the later name.
		assertEquals(3, rows("templateId", "east3_grkhxxb_ri", "tableType", "logTable").get("count").asInt());
		JsonNode latest = rows("templateId", "east3_grkhxxb_ri", "tableType", "logTable", "VERSION_TIME_PK", "KHTYBH,CJRQ",
				"f.KHTYBH:eq", "C0001");
		assertEquals(1, latest.get("count").asInt());
		assertEquals("张三丰", latest.get("reportData").get(0).get("KHXM").asText());
		// A key column that is not a template field makes the query fail with success false.
		assertEquals("false", rows("templateId", "east3_grkhxxb_ri", "tableType", "logTable", "VERSION_TIME_PK", "NOSUCH").get("success").asText());
		// 版本表不存在
		assertEquals("false", rows("templateId", "east3_dgkhxxb", "tableType", "logTable").get("success").asText());
	}

	/** 按模板的查询sql查询：条件加在sql外，like不区分大小写 */
	@Test
	public void selectSqlTemplateIsQueriedThroughItsSql() throws Exception {
		// Conditions wrap the template's SQL, so ZJHMCD, a column of that SQL, can be filtered;
		// the value 9 matches only C0002.
		JsonNode rows = rows("templateId", "east3_grkhtj_ri", "tableType", "source", "f.ZJHMCD:eq", "9");
		assertEquals(1, rows.get("count").asInt());
		assertEquals("C0002", rows.get("reportData").get(0).get("KHTYBH").asText());
		// Lowercase c0001 still matches 2 rows, which shows that like ignores case.
		assertEquals(2, rows("templateId", "east3_grkhtj_ri", "tableType", "source", "f.KHTYBH:like", "c0001").get("count").asInt());
	}

	/** 查询字段、列表列(字典列带渲染脚本)、查询sql中模板外的字段 */
	@Test
	public void displayInfoBuildsQueryFieldsAndColumns() throws Exception {
		JsonNode info = json(get("/getDisplayInfo.ajax"), "f", "*.EAST0301", "ssId", "EAST3", "templateId", "east3_grkhxxb_ri", "tableType",
				"logTable");
		// The fields are turned into text so substrings such as the field names and the dictionary
		// URL can be checked.
		String fields = info.get("fields").toString();
		assertThat(fields, containsString("f.KHXM:like"));
		assertThat(fields, containsString("getDisDict.ajax?f=*.EAST0201"));
		// pkNames lists the business key columns in key order.
		assertEquals("[\"KHTYBH\",\"CJRQ\"]", info.get("pkNames").toString());
		// The dictionary column at index 2 gets a renderer script whose mapping includes code "2".
		assertThat(info.get("columns").get(2).get("rendererScript").asText(), containsString("\"2\":{\"value\":\"护照\""));
		// For the version table, column 6 is VERSION_TIME.
		assertEquals("VERSION_TIME", info.get("columns").get(6).get("dataIndex").asText());

		JsonNode sql = json(get("/getDisplayInfo.ajax"), "f", "*.EAST0301", "ssId", "EAST3", "templateId", "east3_grkhtj_ri", "tableType",
				"source");
		// Column 3 of the SQL template is ZJHMCD, which comes from its query SQL and is not a
		// template field.
		assertEquals("ZJHMCD", sql.get("columns").get(3).get("dataIndex").asText());
		// An unrecognised tableType returns an empty JSON result of size 0.
		assertEquals(0, json(get("/getDisplayInfo.ajax"), "f", "*.EAST0301", "ssId", "EAST3", "templateId", "east3_grkhxxb_ri", "tableType",
				"other").size());
	}

	/** 单行详情：源表按行中的字段值，业务表按业务主键，版本表含时间戳 */
	@Test
	public void detailShowsTheChosenRowReadOnly() throws Exception {
		// Source detail is matched on the row's field values and rendered with readOnly set.
		String source = detail("source", "{\"KHTYBH\":\"C0002\",\"CJRQ\":\"20240229\"}").get("detailInfo").toString();
		assertThat(source, containsString("李四"));
		assertThat(source, containsString("readOnly : true"));
		// Matching the name followed by an escaped quote checks the exact value 张三, so 张三丰 would
		// not pass.
		assertThat(detail("temporary", "{\"KHTYBH\":\"C0001\",\"CJRQ\":\"20240131\"}").toString(), containsString("张三\\\""));
		// The version-table detail adds a timestamp field and returns the version at the given
		// VERSION_TIME, which holds the earlier name, not the latest.
		String log = detail("logTable", "{\"KHTYBH\":\"C0001\",\"CJRQ\":\"20240229\",\"VERSION_TIME\":\"20240301080000\"}").toString();
		assertThat(log, containsString("时间戳"));
		assertTrue(log.contains("张三\\\"") && !log.contains("张三丰"));
	}

	@Test
	public void dictionaryEntriesOfAType() throws Exception {
		// Returns the entries of one dictionary type in order; EAST3_ZJLB has two, and the first
		// is 身份证.
		JsonNode dict = json(get("/getDisDict.ajax"), "f", "*.EAST0201", "type", "EAST3_ZJLB");
		assertEquals(2, dict.size());
		assertEquals("身份证", dict.get(0).get("value").asText());
	}
}
