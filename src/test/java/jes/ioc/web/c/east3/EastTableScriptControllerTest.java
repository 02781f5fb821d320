/*
 * Runs the script-generation endpoints and the workflow trigger service against the test database,
 * checking both the SQL text they produce and its effect on the O, R and H tables. script()
 * fetches an endpoint and returns its "msg" field, run() executes a returned script one statement
 * at a time, and trigger() calls the service under an admin login. Some endpoints also execute
 * what they generate, so row counts are compared before and after. Tests that change template,
 * column or rule rows undo them in finally blocks, and the verify script runs inside a transaction
 * that is rolled back.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import jes.AbstractWebTest;
import jes.ioc.s.east3.EastExecScriptService;
import jes.pub.entity.User;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.vine.context.ActionContext;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class EastTableScriptControllerTest extends AbstractWebTest {

	@Autowired
	private EastExecScriptService eastExecScriptService;

	@Autowired
	private JdbcTemplate jt;

	@Autowired
	private PlatformTransactionManager txManager;

	/**
	 * Sends a GET with f=EAST3.0501 and the template id, parses the body with Jackson and returns
	 * msg as text; a reply without msg makes get return null and asText throw
	 * NullPointerException.
	 */
	private String script(String action, String templateId) throws Exception {
		String body = mvc.perform(get("/" + action + ".ajax").param("f", "EAST3.0501").param("templateId", templateId))
				.andReturn().getResponse().getContentAsString();
		return new ObjectMapper().readTree(body).get("msg").asText();
	}

	/**
	 * Splits on every semicolon, so a semicolon inside a string literal in the script would cut
	 * that statement in two.
	 */
	private void run(String script) {
		for (String sql : script.split(";")) {
			jt.execute(sql);
		}
	}

	/**
	 * The table name is concatenated into the SQL, so only fixed names written in this class are
	 * passed.
	 */
	private int count(String table) {
		return jt.queryForObject("select count(*) from " + table, Integer.class);
	}

	/**
	 * Sets the admin login for the call and clears it in finally so it does not carry over into
	 * other tests. The int comes from the service; these tests expect 1 when the step completes
	 * and 0 when a statement in its script fails.
	 */
	private int trigger(String reportId) {
		LoginManager.setLogin(new Login(jt.queryForObject("select * from jes_user where USER_ID='admin'", new BeanPropertyRowMapper<User>(User.class))));
		try {
			ActionContext context = new ActionContext();
			context.put("reportId", reportId);
			return eastExecScriptService.trigger(context);
		} finally {
			LoginManager.setLogin(null);
		}
	}

	@Test
	public void screenListsBaseTemplatesAndMakesScripts() throws Exception {
		mvc.perform(get("/eastTableScript.do").param("f", "EAST3.0501").param("ssId", "EAST3"))
				.andExpect(content().string(containsString("generationScript")));
		JsonNode list = new ObjectMapper().readTree(mvc.perform(get("/getReportList.ajax").param("f", "EAST3.0501"))
				.andReturn().getResponse().getContentAsString()).get("reportsList");
		StringBuilder ids = new StringBuilder();
		// Each template id is joined to its execFlag with a trailing space, so "east3_grkhxxbY "
		// matches only that id with flag Y and not a longer id that starts with it.
		for (JsonNode t : list) {
			ids.append(t.get("templateId").asText()).append(t.get("execFlag").asText()).append(' ');
		}
		assertTrue(ids.toString(), ids.toString().contains("east3_grkhxxbY ") && !ids.toString().contains("east3_grkhxxb_fh"));
		String s = script("generationScript", "east3_grkhxxb");
		// Expects the exact text: a delete of R, then an insert into R selecting from O, with the
		// spacing and CRLF as generated.
		assertTrue(s, s.startsWith("DELETE FROM east3_grkhxxb_r; \r\nINSERT INTO  east3_grkhxxb_r (KHTYBH,KHXM,ZJHM,JRXKZH,CJRQ) SELECT KHTYBH,KHXM,ZJHM,JRXKZH,CJRQ FROM east3_grkhxxb_o o"));
		// Only O rows whose key columns match H but whose other columns differ are selected.
		assertTrue(s, s.contains("WHERE 1=1  AND o.KHTYBH = h.KHTYBH AND o.CJRQ = h.CJRQ AND (  o.KHXM != h.KHXM OR o.ZJHM != h.ZJHM OR o.JRXKZH != h.JRXKZH  ) )"));
		// 不选模板时为全部基础模板
		assertTrue(script("generationScript", "").contains("DELETE FROM east3_dgkhxxb_r"));
	}

	@Test
	public void oTableGoesToRAndTransferScriptFillsH() throws Exception {
		// This endpoint also executes the script it returns, so R ends up with as many rows as O.
		String s = script("execTableOH2R", "east3_grkhxxb");
		assertTrue(s, s.startsWith("DELETE FROM east3_grkhxxb_r; \r\nINSERT INTO  east3_grkhxxb_r"));
		assertEquals(count("east3_grkhxxb_o"), count("east3_grkhxxb_r"));
		String transfer = script("generationTransferScript", "east3_grkhxxb");
		assertTrue(transfer, transfer.contains("SELECT 1 FROM east3_grkhxxb_r WHERE 1=1  AND KHTYBH = east3_grkhxxb_h.KHTYBH ) "));
		// Running the transfer twice must leave H the same size as R, which shows the correlated
		// check against R stops rows from being inserted twice.
		run(transfer);
		run(transfer);
		assertEquals(count("east3_grkhxxb_r"), count("east3_grkhxxb_h"));
		// 执行迁移只取V3为Y的模板
		assertEquals("", script("execTransferScript", "east3_grkhxxb"));

		// 插入失败时删除回退，报失败
		int r = count("east3_grkhxxb_r");
		// A column that does not exist makes the generated insert fail, and R must keep its
		// earlier row count after the failed call.
		jt.update("insert into dis_template_column (TEMPLATE_ID, COLUMN_ID) values ('east3_grkhxxb', 'NO_SUCH_COL')");
		try {
			String body = mvc.perform(get("/execTableOH2R.ajax").param("f", "EAST3.0501").param("templateId", "east3_grkhxxb"))
					.andReturn().getResponse().getContentAsString();
			assertTrue(body, body.startsWith("{\"success\":false"));
			assertEquals(r, count("east3_grkhxxb_r"));
		} finally {
			jt.update("delete from dis_template_column where COLUMN_ID='NO_SUCH_COL'");
		}
	}

	@Test
	public void verifyExScriptIsMadeFromRuleConfig() throws Exception {
		// A config row whose rule does not exist; the script must leave it out, as checked by the
		// absence of VC_T1.
		jt.update("insert into dis_verify_config (RULE_IMP_ID, RULE_ID, TEMPLATE_ID, COL_NAME, SS_ID) values ('VC_T1', 'NO_SUCH_RULE', 'east3_grkhxxb', 'KHXM', 'EAST3')");
		try {
			String s = mvc.perform(get("/generationVerifyExScript.ajax").param("f", "EAST3.0501")).andReturn().getResponse().getContentAsString();
			s = new ObjectMapper().readTree(s).get("msg").asText();
			assertTrue(s, s.startsWith("DELETE FROM east_verify_ex ; \r\nINSERT INTO east_verify_ex"));
			// The embedded rule SQL has its quotes doubled (''B%'') because it sits inside a
			// string literal in the generated insert.
			assertTrue(s, s.contains("VALUES('R002','east3_grkhxxb','ZJHM','3','SELECT COUNT(1) FROM east3_grkhxxb_o WHERE LENGTH(ZJHM) > 18 AND JRXKZH LIKE ''B%''','证件号码长度不超过18位'"));
			assertTrue(s, s.contains("VALUES('R001','east3_grkhxxb','KHXM','1','SELECT COUNT(1) FROM east3_grkhxxb_o WHERE KHXM IS NULL AND  1=1 '") && !s.contains("VC_T1"));
			// 脚本在库上可执行：清空并重填east_verify_ex(事务回滚，不影响其他测试)
			final String made = s;
			// The generated statements run, and their effect is checked, inside a transaction
			// marked rollback-only, so the rows of east_verify_ex are restored afterwards; this
			// holds only if jt runs on the connection that txManager binds.
			new TransactionTemplate(txManager).execute(new TransactionCallbackWithoutResult() {
				@Override
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					run(made);
					assertEquals("[R001, R002, R003]", jt.queryForList("select VERIFY_ID from east_verify_ex order by 1", String.class).toString());
					status.setRollbackOnly();
				}
			});
		} finally {
			jt.update("delete from dis_verify_config where RULE_IMP_ID='VC_T1'");
		}
	}

	@Test
	public void workflowStepRunsTheTemplateScript() {
		// R is emptied first so that the count check afterwards shows the trigger refilled it.
		jt.update("delete from east3_grkhxxb_r");
		assertEquals(1, trigger("east3_grkhxxb"));
		assertEquals(count("east3_grkhxxb_o"), count("east3_grkhxxb_r"));
		// 物理表不是O表的模板没有脚本
		assertEquals(1, trigger("east3_dgkhxxb"));
		// This template has no R table, so the script the trigger builds for it fails and trigger
		// returns 0.
		jt.update("insert into dis_template_info (TEMPLATE_ID, TABLE_NAME, SS_ID, V2) values ('east3_nort', 'east3_nort_o', 'EAST3', 'B')");
		jt.update("insert into dis_template_column (TEMPLATE_ID, COLUMN_ID) values ('east3_nort', 'X')");
		try {
			// R表不存在：脚本中的语句失败
			assertEquals(0, trigger("east3_nort"));
		} finally {
			jt.update("delete from dis_template_column where TEMPLATE_ID='east3_nort'");
			jt.update("delete from dis_template_info where TEMPLATE_ID='east3_nort'");
		}
	}
}
