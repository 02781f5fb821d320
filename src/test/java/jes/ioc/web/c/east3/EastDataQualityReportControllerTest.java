/*
 * Exercises the data quality report endpoints of EAST3.0303 against the seeded verify results.
 * Dates are computed at class load so that the expectations follow the current month. Values are
 * checked in the page script, in JSON and in chart scripts, including quote escaping of department
 * names. LM is the latest month-end, and LM2 the one before it.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import jes.AbstractWebTest;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;

import org.junit.Test;

/**
 * 种子数据：上月末 D01 错误 5+3、D02 错误 2；上上月末 D01 错误 4、D02 错误 6
 */
public class EastDataQualityReportControllerTest extends AbstractWebTest {

	/**
	 * Computed once per class load; the expected totals assume the seed rows are dated on these
	 * month-ends.
	 */
	private static final String LM = DateUtil.getLastMonthDay();
	/**
	 * The tests treat LM2 as the month-end before LM, the date of the earlier seed figures.
	 */
	private static final String LM2 = DateUtil.getLastMonthTime(LM, "yyyy-MM-dd");

	@Test
	public void reportPageHoldsRuleAndDeptCharts() throws Exception {
		// Without a date the page uses LM: D01 shows 5+3 = 8 and D02 shows 2, and D01's earlier
		// figure of 4 is also present.
		mvc.perform(get("/dataQualityReport.do").param("f", "EAST3.0303").param("ssId", "EAST3"))
				.andExpect(view().name("nojsp4jsWithEcharts"))
				.andExpect(model().attribute("jsContent", allOf(containsString("value : '" + LM + "'"),
						containsString("{ value : 8, deptId : 'D01' }"), containsString("{ value : 4, deptId : 'D01' }"),
						containsString("{ name : '公司业务部', value : 2, deptId : 'D02' }"), containsString("document.getElementById('dateChart')"))));
		// 名称中的引号在脚本的字符串里转义
		JdbcSupportDAO.getJdbcTemplate().update("update jes_department set DEPART_NAME='O''Neil部' where DEPART_ID='D02'");
		// After the rename, the script must show the name as 'O\'Neil部'; the doubled backslash in
		// the Java string stands for a single one.
		try {
			mvc.perform(get("/dataQualityReport.do").param("f", "EAST3.0303").param("ssId", "EAST3"))
					.andExpect(model().attribute("jsContent", allOf(containsString("DEPART_NAME : 'O\\'Neil部'"),
							containsString("{ name : 'O\\'Neil部', value : 2"))));
		} finally {
			// Puts back the seeded name that the later assertions expect.
			JdbcSupportDAO.getJdbcTemplate().update("update jes_department set DEPART_NAME='公司业务部' where DEPART_ID='D02'");
		}
	}

	@Test
	public void figuresByDeptForTheChosenDateOrLastMonth() throws Exception {
		// For LM2, D02 has 6 errors and no earlier month, so LAST_ERROR_TOTAL is 0; the JSONPath
		// filter yields a list, hence hasItem.
		mvc.perform(get("/getVerifyResultStatistic.ajax").param("f", "EAST3.0303").param("dataDate", LM2))
				.andExpect(jsonPath("$.datas[?(@.OWNER_DEPT=='D02')].ERROR_TOTAL", hasItem(6)))
				.andExpect(jsonPath("$.datas[?(@.OWNER_DEPT=='D02')].LAST_ERROR_TOTAL", hasItem(0)));
		// An empty date falls back to LM, so D01's previous-month total is LM2's 4.
		mvc.perform(get("/getVerifyResultStatistic.ajax").param("f", "EAST3.0303").param("dataDate", ""))
				.andExpect(jsonPath("$.datas[?(@.OWNER_DEPT=='D01')].DEPART_NAME", hasItem("零售业务部")))
				.andExpect(jsonPath("$.datas[?(@.OWNER_DEPT=='D01')].LAST_ERROR_TOTAL", hasItem(4)));
	}

	@Test
	public void deptChartScriptForTheChosenDate() throws Exception {
		mvc.perform(get("/getVerifyResultDeptChart.ajax").param("f", "EAST3.0303").param("dataDate", LM2))
				.andExpect(content().string(allOf(containsString("{ value : 6, deptId : 'D02' }"), containsString("'零售业务部'"))));
	}

	@Test
	public void dateChartHasOneSeriesPerRuleTypeWithZeroWhereADateHasNoErrors() throws Exception {
		// LM2's 4+6 = 10 errors are all 强校验, and LM's 5+3+2 = 10 split into 7 and 3; a rule type
		// with no errors on a date shows 0, not a gap.
		mvc.perform(get("/getVerifyResultDateChart.ajax").param("f", "EAST3.0303").param("startDate", LM2).param("endDate", LM))
				.andExpect(content().string(allOf(containsString("data : ['" + LM2 + "','" + LM + "']"),
						containsString("name : '强校验', type : 'line', stack : '总量', data : [10,7]"),
						containsString("name : '提示性校验', type : 'line', stack : '总量', data : [0,3]"))));
		// A range of one day gives one category and a single value per series.
		mvc.perform(get("/getVerifyResultDateChart.ajax").param("f", "EAST3.0303").param("startDate", LM).param("endDate", LM))
				.andExpect(content().string(allOf(containsString("data : ['" + LM + "']"), containsString("data : [7]"))));
	}

	@Test
	public void tableRelationOfADept() throws Exception {
		// D01 owns only the individual customer table, and the posted name is echoed as deptName.
		mvc.perform(get("/eastTableDetails.do").param("f", "EAST3.0303").param("ssId", "EAST3").param("name", "零售业务部").param("id", "D01"))
				.andExpect(content().string(allOf(containsString("name : '个人客户信息表', id : 'east3_grkhxxb'"),
						not(containsString("对公客户信息表")), containsString("deptName : '零售业务部'"))));
		// A quote in the posted name is escaped wherever it reaches the script.
		mvc.perform(get("/eastTableDetails.do").param("f", "EAST3.0303").param("ssId", "EAST3").param("name", "O'Neil部").param("id", "D01"))
				.andExpect(content().string(allOf(containsString("name : 'O\\'Neil部'"), containsString("deptName : 'O\\'Neil部'"))));
	}

	@Test
	public void verifyListPageTakesTheDeptNameFromTheDepartmentTable() throws Exception {
		// The posted deptName x is ignored because D01 exists in the department table, and the
		// dept filter is passed on to the grid.
		mvc.perform(get("/getVerifyListPage.do").param("f", "EAST3.0303").param("deptId", "D01").param("deptName", "x").param("dataDate", LM))
				.andExpect(content().string(allOf(containsString("title : '零售业务部 校验结果'"), containsString("'f.I.OWNER_DEPT:eq' : 'D01'"))));
		// D99 has no department row, so the posted name is used for the title.
		mvc.perform(get("/getVerifyListPage.do").param("f", "EAST3.0303").param("deptId", "D99").param("deptName", "新部门"))
				.andExpect(content().string(containsString("title : '新部门 校验结果'")));
	}

	@Test
	public void failedResultsPagedByDeptRuleTypeAndDate() throws Exception {
		// D01 has 2 failed results in total, while limit 1 returns only one of them.
		mvc.perform(get("/getVerifyListByDimension.ajax").param("f", "EAST3.0303").param("start", "0").param("limit", "1")
				.param("dimension", "dept").param("f.I.OWNER_DEPT:eq", "D01"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.datas", hasSize(1)));
		// Narrowing to LM2 and rule type 1 leaves the single seed result, with 4 failing records.
		mvc.perform(get("/getVerifyListByDimension.ajax").param("f", "EAST3.0303").param("start", "0").param("limit", "20")
				.param("DATA_DATE", LM2).param("f.I.OWNER_DEPT:eq", "D01").param("f.I.RULE_TYPE:eq", "1"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.datas[0].verifyId").value("EAST3_JY001"))
				.andExpect(jsonPath("$.datas[0].countOfRecord").value(4));
	}
}
