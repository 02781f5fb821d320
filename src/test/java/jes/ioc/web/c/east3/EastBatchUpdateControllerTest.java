/*
 * Covers the batch SQL update workflow as seen through MockMvc. An application is saved, listed,
 * explained by a second user, summed up and deleted, and execution is refused to the applicant.
 * When another user runs it, the result is stored in east3_batch_update, for success and for
 * failing SQL. Every request goes through ajax, and the database is read directly to check what
 * was stored.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import java.util.Map;

import jes.AbstractWebTest;
import jes.subsystem.s.JdbcSupportDAO;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class EastBatchUpdateControllerTest extends AbstractWebTest {

	/**
	 * Every request carries f = EAST3.0701 and a user parameter; the tests switch it between admin
	 * and user1 to act as applicant, explainer and executor.
	 */
	private MockHttpServletRequestBuilder ajax(String name, String user) {
		return post("/" + name + ".ajax").param("f", "EAST3.0701").param("user", user);
	}

	@Test
	public void applicationIsSavedListedExplainedSummedUpAndDeleted() throws Exception {
		JdbcTemplate jdbc = JdbcSupportDAO.getJdbcTemplate();
		mvc.perform(get("/batchUpdate.do").param("f", "EAST3.0701"))
				.andExpect(model().attribute("content", containsString("GRKHXXB-个人客户信息表")));
		mvc.perform(ajax("getColumns", "admin").param("id", "east3_grkhxxb_o"))
				.andExpect(content().string(containsString("KHXM-客户姓名")));
		// The statement sets ZJHM to itself, so saving it touches no customer data, and its text
		// doubles as the key that finds the new row.
		String sql = "update east3_grkhxxb_o set ZJHM = ZJHM where KHTYBH = 'C0003'";
		mvc.perform(ajax("saveSql", "admin").param("applyContent", sql))
				.andExpect(content().string("{\"success\":true,\"msg\":\"操作成功\"}"));
		// The save response carries no id, so the ITEM_ID is looked up by the stored
		// APPLY_CONTENT.
		String itemId = jdbc.queryForObject("select ITEM_ID from east3_batch_update where APPLY_CONTENT=?", String.class, sql);
		// A fresh application is listed once, with execFlagCN 否, meaning not yet executed.
		mvc.perform(ajax("getBatchUpdateList", "admin").param("start", "0").param("limit", "10")
				.param("f.I.ITEM_ID:eq", itemId))
				.andExpect(content().string(containsString("\"total\":1")))
				.andExpect(content().string(containsString("\"execFlagCN\":\"否\"")));
		mvc.perform(ajax("explainSql", "user1").param("itemId", itemId).param("explainContent", "月末修数"))
				.andExpect(content().string(containsString("操作成功")));
		// The summary text combines the applicant from the save, the explainer and reason from
		// explainSql.
		mvc.perform(ajax("getDataList", "admin").param("itemId", itemId))
				.andExpect(content().string(containsString("申请人:admin")))
				.andExpect(content().string(containsString("说明人:user1")))
				.andExpect(content().string(containsString("说明原因:月末修数")));
		// An empty itemId still answers success, with an empty msg.
		mvc.perform(ajax("getDataList", "admin").param("itemId", ""))
				.andExpect(content().string("{\"success\":true,\"msg\":\"\"}"));

		mvc.perform(ajax("deleteSql", "admin").param("itemId", itemId)).andExpect(content().string(containsString("操作成功")));
		// Deleting removes the main row and its rows in east3_batch_update_sub together.
		assertEquals(0, jdbc.queryForInt("select count(*) from east3_batch_update where ITEM_ID=?", itemId));
		assertEquals(0, jdbc.queryForInt("select count(*) from east3_batch_update_sub where ITEM_ID=?", itemId));
	}

	@Test
	public void execRefusesTheApplicantRunsTheSqlAndRecordsTheResult() throws Exception {
		JdbcTemplate jdbc = JdbcSupportDAO.getJdbcTemplate();
		String run = "update east3_grkhxxb_o set JRXKZH = 'B0001H111000001' where KHTYBH = 'C0001'";
		// user1 applied for BU0001, so user1 is refused whether the applicant and content are
		// posted or only the id, and EXEC_FLAG stays N.
		mvc.perform(ajax("execSql", "user1").param("itemId", "BU0001").param("applyUser", "user1").param("applyContent", run))
				.andExpect(content().string("{\"success\":false,\"msg\":\"申请人和执行人不能是同一个人\"}"));
		mvc.perform(ajax("execSql", "user1").param("itemId", "BU0001"))
				.andExpect(content().string("{\"success\":false,\"msg\":\"申请人和执行人不能是同一个人\"}"));
		assertEquals("N", jdbc.queryForObject("select EXEC_FLAG from east3_batch_update where ITEM_ID='BU0001'", String.class));

		// admin is not the applicant, so the run succeeds and records flag Y, executor admin, the
		// success text and the executed statement.
		mvc.perform(ajax("execSql", "admin").param("itemId", "BU0001").param("applyUser", "user1").param("applyContent", run))
				.andExpect(content().string("{\"success\":true,\"msg\":\"操作成功\"}"));
		Map<String, Object> row = jdbc.queryForMap("select * from east3_batch_update where ITEM_ID='BU0001'");
		assertEquals("Y", row.get("EXEC_FLAG"));
		assertEquals("admin", row.get("EXEC_USER"));
		assertEquals("执行成功", row.get("EXEC_DESC"));
		assertEquals(run, row.get("APPLY_CONTENT"));

		// 执行的是保存的申请：只传申请编号即可
		jdbc.update("insert into east3_batch_update (ITEM_ID, APPLY_USER, EXEC_FLAG, APPLY_CONTENT) values ('BU_T6', 'user1', 'N',"
				+ " 'update east3_grkhxxb_o set JRXKZH = JRXKZH where KHTYBH = ''C0001''')");
		// BU_T6 is inserted directly with a no-op update; the doubled quotes are SQL escapes
		// around C0001.
		try {
			mvc.perform(ajax("execSql", "admin").param("itemId", "BU_T6"))
					.andExpect(content().string("{\"success\":true,\"msg\":\"操作成功\"}"));
			assertEquals("执行成功", jdbc.queryForObject("select EXEC_DESC from east3_batch_update where ITEM_ID='BU_T6'", String.class));
		} finally {
			jdbc.update("delete from east3_batch_update where ITEM_ID='BU_T6'");
		}

		// The statement names a table that does not exist, so execution fails and the stored
		// EXEC_DESC starts with the failure prefix followed by the error detail.
		jdbc.update("insert into east3_batch_update (ITEM_ID, APPLY_USER, EXEC_FLAG, APPLY_CONTENT) values ('BU_T5', 'user1', 'N', 'update no_such_table set A = 1')");
		try {
			mvc.perform(ajax("execSql", "admin").param("itemId", "BU_T5").param("applyUser", "user1")
					.param("applyContent", "update no_such_table set A = 1"))
					.andExpect(content().string("{\"success\":false,\"msg\":\"操作失败,sql有问题\"}"));
			assertTrue(jdbc.queryForObject("select EXEC_DESC from east3_batch_update where ITEM_ID='BU_T5'", String.class)
					.startsWith("执行失败,sql有问题:"));
		} finally {
			// The rows inserted here are deleted even when an assertion fails.
			jdbc.update("delete from east3_batch_update where ITEM_ID='BU_T5'");
		}
	}
}
