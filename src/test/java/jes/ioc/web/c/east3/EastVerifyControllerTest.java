/*
 * Covers the EAST3 data-verification controller: selecting rules, running them asynchronously in
 * count or mark mode, stopping a run, and querying and exporting results. Rules are east_verify_ex
 * rows, and SELECTED_FLAG picks the rules a run uses. runRule returns a thread id, and because the
 * run finishes after the request returns, the tests poll jes_online_log for that id until the
 * completion message appears. restore deletes the rules the tests insert and reselects EAST3_JY001
 * and EAST3_JY002, so every test starts with those two rules selected.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jes.AbstractWebTest;
import jes.subsystem.s.JdbcSupportDAO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 数据校验：规则选择、异步运行与终止、结果查询与导出
 */
public class EastVerifyControllerTest extends AbstractWebTest {

	/**
	 * Function code that req attaches as the f parameter to every verification request.
	 */
	private static final String F = "EAST3.0601";

	private JdbcTemplate jt() {
		return JdbcSupportDAO.getJdbcTemplate();
	}

	private MockHttpServletRequestBuilder req(String url) {
		return post(url).param("f", F);
	}

	private String text(MockHttpServletRequestBuilder r) throws Exception {
		// Fails on any status other than 200 before returning the body as text.
		return mvc.perform(r).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	private JsonNode json(MockHttpServletRequestBuilder r) throws Exception {
		// A body that is not JSON throws here instead of yielding a node.
		return new ObjectMapper().readTree(text(r));
	}

	/** 只选中给定的规则 */
	private void selectOnly(String... ids) {
		// Clearing both flags on every rule first leaves only the given ids selected, and no rule
		// keeps a running flag from an earlier stop.
		jt().update("update east_verify_ex set SELECTED_FLAG='N', RUNNING_FLAG='N'");
		for (String id : ids) {
			jt().update("update east_verify_ex set SELECTED_FLAG='Y' where VERIFY_ID=?", id);
		}
	}

	/** 运行规则，等到该次运行的日志写完 */
	private String runAndWait(String runModel, String dataDate) throws Exception {
		// flag=true together with a data date starts the run. The body is the thread id that the
		// log lines are keyed by.
		String threadId = text(req("/runRule.ajax").param("runModel", runModel).param("flag", "true").param("dataDate", dataDate));
		waitLog(threadId, "east校验完成.");
		return threadId;
	}

	private void waitLog(String threadId, String msg) throws Exception {
		// Up to 200 checks at 100 ms gives the run about 20 seconds to log the message before the
		// AssertionError.
		for (int i = 0; i < 200; i++) {
			if (jt().queryForObject("select count(*) from jes_online_log where THREAD_ID=? and LOG_MSG=?", Integer.class, threadId, msg) > 0) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("日志未出现:" + msg);
	}

	@After
	public void restore() {
		// Removes every rule the tests insert, including one its own test deletes, so a test that
		// fails part-way leaves none behind.
		jt().update("delete from east_verify_ex where VERIFY_ID in ('EAST3_JY_SLOW', 'EAST3_JY_AFTER', 'EAST3_JY_DG')");
		// Reselects the two default rules; through selectOnly this also sets every RUNNING_FLAG
		// back to 'N' after the stop tests.
		selectOnly("EAST3_JY001", "EAST3_JY002");
	}

	@Test
	public void pageOpensWithRunButtonAndLogWindow() throws Exception {
		// The page goes through the nojspDownload view with its script in the content attribute.
		// "hidden: !true" is matched as literal script text.
		mvc.perform(get("/eastVerify.do").param("f", F)).andExpect(status().isOk()).andExpect(view().name("nojspDownload"))
				.andExpect(model().attribute("content", containsString("runEastVerify")))
				.andExpect(model().attribute("content", containsString("showOnlineLogWindow")))
				.andExpect(model().attribute("content", containsString("['east3_grkhxxb','GRKHXXB-个人客户信息表']")))
				.andExpect(model().attribute("content", containsString("hidden: !true")));
	}

	@Test
	public void selectFlagsByConditionOneAndAll() throws Exception {
		// Clearing all selections first means the flags checked below come only from the
		// condition-based update.
		text(req("/updateAllSelectFlag.ajax"));
		assertEquals(0, (int) jt().queryForObject("select count(*) from east_verify_ex where SELECTED_FLAG='Y'", Integer.class));
		// 多选条件：表名与规则级别，值经 strToIn 成为带引号的列表
		text(req("/updateGjSelectFlag.ajax").param("tableName", "east3_grkhxxb,east3_dgkhxxb").param("ruleType", "1").param("isNew", "Y"));
		assertEquals("Y", flag("EAST3_JY001"));
		assertEquals("N", flag("EAST3_JY002"));
		assertEquals("Y", flag("EAST3_JY003"));
		// The single-rule update overrides the condition-based selection for JY003.
		text(req("/updateSelectFlag.ajax").param("verifyId", "EAST3_JY003").param("selectedFlag", "N"));
		assertEquals("N", flag("EAST3_JY003"));
		// Of the selected rules only JY001 is on east3_grkhxxb, so total is 1, and the rule type
		// and table name come back as display texts.
		JsonNode page = json(req("/getVerifyPageDataList.ajax").param("start", "0").param("limit", "20")
				.param("f.I.TABLE_NAME:eq", "east3_grkhxxb").param("f.I.SELECTED_FLAG:eq", "Y"));
		assertEquals(1, page.get("total").asInt());
		assertEquals("EAST3_JY001", page.at("/datas/0/verifyId").asText());
		assertEquals("强校验", page.at("/datas/0/ruleTypeCN").asText());
		assertEquals("GRKHXXB-个人客户信息表", page.at("/datas/0/tableNameCN").asText());
	}

	private String flag(String id) {
		return jt().queryForObject("select SELECTED_FLAG from east_verify_ex where VERIFY_ID=?", String.class, id);
	}

	@Test
	public void countModeWritesResultsPerRuleAndLogs() throws Exception {
		// JY003 is selected as well so the test can show that a rule finding no errors writes no
		// result row.
		selectOnly("EAST3_JY001", "EAST3_JY002", "EAST3_JY003");
		String threadId = runAndWait("count", "2024-01-31");
		// Once the completion message is logged, the running flag reports false.
		mvc.perform(req("/getRunningFlag.ajax")).andExpect(content().string("false"));
		// JY001 and JY002 each record one erroneous record for this date, with the bank id and a
		// start time.
		assertEquals(2, (int) jt().queryForObject("select count(*) from east_verify_result where DATA_DATE='2024-01-31'"
				+ " and VERIFY_ID in ('EAST3_JY001','EAST3_JY002') and COUNT_OF_RECORD=1 and BANK_ID='B0001H111000001' and START_TIME is not null", Integer.class));
		// 无错误数据的规则不写结果
		assertEquals(0, (int) jt().queryForObject("select count(*) from east_verify_result where VERIFY_ID='EAST3_JY003'", Integer.class));
		// 选了频度时，数据日期取所选日期的上月末
		JsonNode list = json(req("/getVerifyDataList.ajax").param("start", "0").param("limit", "20").param("dataCycle", "M")
				.param("dataDate", "2024-02-20").param("f.I.TABLE_NAME:eq", "east3_grkhxxb"));
		// Both results on east3_grkhxxb come back, each counting one record.
		assertEquals(2, list.get("total").asInt());
		assertEquals(1, list.at("/datas/0/countOfRecord").asInt());
		// A per-rule lookup by DATA_DATE. An endTime beginning with "20" shows the run stamped an
		// end time.
		JsonNode rule = json(req("/getVerifyPageDataList.ajax").param("start", "0").param("limit", "20").param("DATA_DATE", "2024-01-31")
				.param("f.I.VERIFY_ID:eq", "EAST3_JY002")).at("/datas/0");
		assertEquals(1, rule.get("countOfRecord").asInt());
		assertTrue(rule.toString(), rule.path("endTime").asText().startsWith("20"));
		// The thread's log begins with the start message, and it records the requesting user as
		// admin.
		JsonNode log = json(post("/getOnlineLog.ajax").param("f", "JES.ONLINELOG").param("threadId", threadId));
		assertEquals("east校验开始.", log.at("/0/LOG_MSG").asText());
		assertEquals("admin", log.at("/0/USER_ID").asText());
		// Table details list the table's rules with the rule type as display text.
		JsonNode details = json(req("/getTableDetailsList.ajax").param("start", "0").param("limit", "20").param("tableName", "east3_grkhxxb"));
		assertEquals("EAST3_JY001", details.at("/datas/0/VERIFY_ID").asText());
		assertEquals("强校验", details.at("/datas/0/RULE_TYPE").asText());
	}

	@Test
	public void markModeFeedsTablesChartsAndReport() throws Exception {
		selectOnly("EAST3_JY001", "EAST3_JY002");
		// Mark mode writes DIS_VERIFY_STATUS on each source row of east3_grkhxxb_o: C0002 fails a
		// selected rule and C0001 passes.
		runAndWait("mark", "2024-01-31");
		assertEquals("NOPASS", jt().queryForObject("select DIS_VERIFY_STATUS from east3_grkhxxb_o where KHTYBH='C0002'", String.class));
		assertEquals("PASS", jt().queryForObject("select DIS_VERIFY_STATUS from east3_grkhxxb_o where KHTYBH='C0001'", String.class));
		boolean found = false;
		// Other tables may appear in the error list, so the loop scans all of them. east3_grkhxxb
		// must be present with 2 erroneous records.
		for (JsonNode t : json(req("/getTableNameErrList.ajax")).get("datas")) {
			if ("east3_grkhxxb".equals(t.get("tableName").asText())) {
				assertEquals(2, t.get("countOfRecord").asInt());
				found = true;
			}
		}
		assertTrue(found);
		// One chart entry per failing rule, named by its column. The names are compared as sets,
		// so their order is not fixed.
		JsonNode chart = json(req("/getChartData.ajax").param("tableName", "east3_grkhxxb")).get("datas");
		assertEquals(2, chart.size());
		assertEquals(names("客户姓名", "证件号码"), names(chart.at("/0/name").asText(), chart.at("/1/name").asText()));
		assertTrue(text(req("/getTableNameList.ajax").param("start", "0").param("limit", "20").param("scopeFlag", "select"))
				.contains("\"tableNameCN\":\"GRKHXXB-个人客户信息表\""));
		// Entry 1 of the config data describes mark mode, here with the two selected rules; entry
		// 0 is count mode, as the run-time test shows.
		JsonNode config = json(req("/getConfigData.ajax"));
		assertEquals("标记模式", config.at("/1/runModel").asText());
		assertEquals(2, config.at("/1/ruleNum").asInt());

		// 按模板导出校验报告：统计页由 east_verify.xls 模板填写，每条规则一页错误数据
		byte[] xls = mvc.perform(req("/exportQueryData.do").param("f.I.table_name:eq", "east3_grkhxxb")).andReturn().getResponse().getContentAsByteArray();
		// Sheet 0 is the statistics page filled from the stored east_verify.xls template.
		HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(xls));
		Sheet stat = book.getSheetAt(0);
		assertEquals("个人客户信息表-校验信息统计", stat.getRow(0).getCell(1).getStringCellValue());
		// Rows 14 and 15, column 1, of the statistics sheet hold the two failing column names, in
		// either order.
		assertEquals(names("客户姓名", "证件号码"), names(stat.getRow(14).getCell(1).getStringCellValue(), stat.getRow(15).getCell(1).getStringCellValue()));
		// Three sheets: the statistics page plus one error sheet per failing rule, named column
		// name, then rule type.
		assertEquals(3, book.getNumberOfSheets());
		assertEquals("BLACKNAME", book.getSheet("客户姓名_强校验").getRow(1).getCell(1).getStringCellValue());
		// 多个表有已选规则时打成zip，每表一个xls
		jt().update("insert into east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_ID, COLUMN_NAME, RULE_TYPE, VIEW_RULE, SELECTED_FLAG) values"
				+ " ('EAST3_JY_DG', 'east3_dgkhxxb', 'KHMC', '客户名称', '1', 'select * from east3_grkhxxb_o where 1=0', 'Y')");
		// With selected rules on two tables and no table filter, the export is a zip. The inserted
		// rule's view SQL matches no rows, yet east3_dgkhxxb still gets its own xls entry.
		MockHttpServletResponse zip = mvc.perform(req("/exportQueryData.do")).andReturn().getResponse();
		assertTrue(zip.getHeader("Content-Disposition").endsWith(".zip"));
		Set<String> entries = new HashSet<String>();
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()));
		for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
			entries.add(e.getName());
		}
		assertTrue(entries.containsAll(names("east3_grkhxxb.xls", "east3_dgkhxxb.xls")));
		// Removing the rule here leaves east3_dgkhxxb without a selected rule for the next export.
		jt().update("delete from east_verify_ex where VERIFY_ID='EAST3_JY_DG'");
		// 没有已选规则的表、缺少模板时返回代码自己的提示
		mvc.perform(req("/exportQueryData.do").param("f.I.table_name:eq", "east3_dgkhxxb")).andExpect(content().string(containsString("无错误的数据或没有配置规则")));
		// Keeps the template bytes so the finally block can put the template back after the
		// missing-template check.
		byte[] template = jt().queryForObject("select FILE_BLOB from jes_file_expand where FILE_NAME='east_verify.xls'", byte[].class);
		jt().update("delete from jes_file_expand where FILE_NAME='east_verify.xls'");
		try {
			mvc.perform(req("/exportQueryData.do").param("f.I.table_name:eq", "east3_grkhxxb")).andExpect(content().string(containsString("缺失east_verify.xls模板")));
		} finally {
			// Reinserts the template under the same file name so later exports find it again.
			jt().update("insert into jes_file_expand (SS_ID, FILE_NAME, FILE_BLOB) values ('EAST3', 'east_verify.xls', ?)", new Object[] {template});
		}
	}

	private Set<String> names(String... names) {
		Set<String> set = new HashSet<String>();
		for (String n : names) {
			set.add(n);
		}
		return set;
	}

	@Test
	public void ruleSqlQueryAndExport() throws Exception {
		// The rule's stored display SQL reads the source table east3_grkhxxb_o.
		String sql = text(req("/getSql.ajax").param("verifyId", "EAST3_JY001"));
		assertTrue(sql.startsWith("select * from east3_grkhxxb_o"));
		// An empty sql parameter means the rule's stored SQL is used. Field 1 maps the customer
		// name label to column KHXM.
		JsonNode fields = json(req("/getFields.ajax").param("verifyId", "EAST3_JY001").param("tableName", "east3_grkhxxb").param("sql", ""));
		assertEquals("客户姓名", fields.at("/1/colId").asText());
		assertEquals("KHXM", fields.at("/1/dataIndex").asText());
		JsonNode store = json(req("/getSqlStore.ajax").param("start", "0").param("limit", "10").param("verifyId", "EAST3_JY001").param("sql", ""));
		assertEquals(1, store.get("total").asInt());
		assertEquals("BLACKNAME", store.at("/datas/0/KHXM").asText());
		// An unknown rule id returns an error field instead of rows.
		assertEquals("该校验规则,没有配置显示的sql！！", json(req("/getSqlStore.ajax").param("start", "0").param("limit", "10")
				.param("verifyId", "NO_SUCH").param("sql", "")).get("error").asText());
		// 窗口中改过的sql不执行：查询、字段和导出都按规则保存的sql
		String edited = "select KHXM from east3_grkhxxb_o order by KHTYBH";
		// The edited SQL selects only KHXM, yet field 1 is still the name column and total is 1,
		// so the stored SQL ran.
		assertEquals("客户姓名", json(req("/getFields.ajax").param("verifyId", "EAST3_JY001").param("tableName", "east3_grkhxxb")
				.param("sql", edited)).at("/1/colId").asText());
		assertEquals(1, json(req("/getSqlStore.ajax").param("start", "0").param("limit", "10").param("verifyId", "EAST3_JY001")
				.param("sql", edited)).get("total").asInt());
		// The export also receives the edited SQL, and the workbook below is compared against the
		// stored SQL's result.
		byte[] xls = mvc.perform(req("/exportQueryDatas.do").param("fileName", "JY001").param("verifyId", "EAST3_JY001")
				.param("tableName", "east3_grkhxxb").param("sql", edited))
				.andReturn().getResponse().getContentAsByteArray();
		HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(xls));
		assertEquals("客户姓名", book.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
		assertEquals("BLACKNAME", book.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
		// getLastRowNum is zero-based, so 1 means a header row plus one data row.
		assertEquals(1, book.getSheetAt(0).getLastRowNum());
	}

	@Test
	public void stopAlsoHoldsSelectedRulesWithoutRunningFlag() throws Exception {
		// A selected rule whose RUNNING_FLAG is null must still become 'Y' after stop, so stop
		// must not depend on the flag being 'N'.
		jt().update("update east_verify_ex set RUNNING_FLAG=null where VERIFY_ID='EAST3_JY002'");
		text(req("/stopEastVerifyEx.ajax"));
		assertEquals("Y", jt().queryForObject("select RUNNING_FLAG from east_verify_ex where VERIFY_ID='EAST3_JY002'", String.class));
	}

	@Test
	public void configShowsWholeMinutesAndTheSecondsLeft() throws Exception {
		// Zeroing every selected rule first leaves JY001 as the only contributor. 90 seconds shows
		// as 1 minute 30 seconds and 30 seconds as 0 minutes 30 seconds.
		jt().update("update east_verify_ex set TIME_OF_COUNT=0, TIME_OF_MARK=0 where SELECTED_FLAG='Y'");
		jt().update("update east_verify_ex set TIME_OF_COUNT=90, TIME_OF_MARK=30 where VERIFY_ID='EAST3_JY001'");
		try {
			JsonNode config = json(req("/getConfigData.ajax"));
			assertEquals("1分30秒", config.at("/0/runTime").asText());
			assertEquals("0分30秒", config.at("/1/runTime").asText());
		} finally {
			// Sets both timing columns on the selected rules back to null so later config checks
			// see no timings.
			jt().update("update east_verify_ex set TIME_OF_COUNT=null, TIME_OF_MARK=null where SELECTED_FLAG='Y'");
		}
	}

	@Test
	public void stopCancelsRunningSqlAndSkipsRemainingRules() throws Exception {
		// The slow rule's count SQL cross-joins two 100,000,000-row H2 system_range sets with a
		// condition that never holds, so it runs long enough to be stopped mid-statement.
		jt().update("insert into east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_NAME, RULE_TYPE, COUNT_RULE, SELECTED_FLAG, RUNNING_FLAG) values"
				+ " ('EAST3_JY_SLOW', 'east3_grkhxxb', '客户姓名', '1', 'select count(*) ERROR_COUNT, ''X'' NBJGH from system_range(1, 100000000) a,"
				+ " system_range(1, 100000000) b where a.x + b.x < 0', 'Y', 'N')");
		// 其后登记的规则(同JY001)
		jt().update("insert into east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_NAME, RULE_TYPE, COUNT_RULE) select 'EAST3_JY_AFTER',"
				+ " TABLE_NAME, COLUMN_NAME, RULE_TYPE, COUNT_RULE from east_verify_ex where VERIFY_ID='EAST3_JY001'");
		// Only these two rules are selected, and JY_AFTER is registered after the slow one.
		selectOnly("EAST3_JY_SLOW", "EAST3_JY_AFTER");
		// Clears results for this far-off date so the JY_AFTER counts before and after the stop
		// cover only this run.
		jt().update("delete from east_verify_result where DATA_DATE='2099-01-31'");
		String threadId = text(req("/runRule.ajax").param("runModel", "count").param("flag", "true").param("dataDate", "2099-01-31"));
		// Polls for up to about 20 seconds until the slow rule's RUNNING_FLAG reads 'Z'.
		for (int i = 0; i < 200 && !"Z".equals(jt().queryForObject("select RUNNING_FLAG from east_verify_ex where VERIFY_ID='EAST3_JY_SLOW'", String.class)); i++) {
			Thread.sleep(100);
		}
		// The extra 300 ms lets the slow statement get under way on the database before stop is
		// sent.
		Thread.sleep(300);
		mvc.perform(req("/getRunningFlag.ajax")).andExpect(content().string("true"));
		// JY_AFTER's result count just before the stop; the run must not add to it afterwards.
		int doneBefore = jt().queryForObject("select count(*) from east_verify_result where VERIFY_ID='EAST3_JY_AFTER' and DATA_DATE='2099-01-31'", Integer.class);
		// A stop while the SQL executes returns the message saying the running SQL was also ended.
		mvc.perform(req("/stopEastVerifyEx.ajax")).andExpect(content().string("成功终止数据校验并且已成功终止当前正在执行的sql!!"));
		waitLog(threadId, "east校验完成.");
		// The cancelled rule is logged as an exception line carrying its id, rule type and
		// description.
		waitLog(threadId, "异常校验id:EAST3_JY_SLOW;校验类型:强校验;校验描述:客户姓名:null");
		// 终止后其余规则不再运行
		assertEquals(doneBefore, (int) jt().queryForObject("select count(*) from east_verify_result where VERIFY_ID='EAST3_JY_AFTER' and DATA_DATE='2099-01-31'", Integer.class));
		// A second stop, with nothing executing, returns the other message, which says the current
		// SQL could not be ended.
		mvc.perform(req("/stopEastVerifyEx.ajax")).andExpect(content().string("成功终止数据校验,因数据量太小或者规则不存在,无法终止当前正在执行的sql!!"));
	}
}
