/*
 * Covers the verification-rule screens: the rule list and its lookups, adding, updating and
 * deleting a rule, the department/template/rule tree, and template synchronisation. Expected
 * counts come straight from east_verify_ex through count, so they follow the fixture data rather
 * than fixed numbers. rules renders a table's rules as one string for exact comparison. The text
 * and json helpers perform a built request and return its body either as a string or as a parsed
 * tree. The add test deletes its own rule, and the sync test restores what it changed in a finally
 * block.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import jes.AbstractWebTest;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class TemplateInfoControllerTest extends AbstractWebTest {

	@Autowired
	private JdbcTemplate jt;

	private String text(MockHttpServletRequestBuilder req) throws Exception {
		return mvc.perform(req).andReturn().getResponse().getContentAsString();
	}

	private JsonNode json(MockHttpServletRequestBuilder req) throws Exception {
		return new ObjectMapper().readTree(text(req));
	}

	/** 节点或行中某字段的值，逗号连接 */
	private String values(JsonNode list, String field) {
		StringBuilder sb = new StringBuilder();
		for (JsonNode n : list) {
			// A comma goes before every value except the first, so two nodes give "a,b" and an
			// empty list gives "". path returns a missing node rather than null, and its asText is
			// empty, so a node without the field adds an empty entry.
			sb.append(sb.length() == 0 ? "" : ",").append(n.path(field).asText());
		}
		return sb.toString();
	}

	private int count(String where) {
		// Counts the rows of east_verify_ex that match the condition text the caller passes.
		return jt.queryForObject("select count(*) from east_verify_ex where " + where, Integer.class);
	}

	private String rules(String table) {
		// Each rule becomes id:flags+count+dept. For example, VERIFY_ID X with SELECTED_FLAG Y,
		// RUNNING_FLAG N, count 0 and dept D01 gives X:YN0D01. The list's toString wraps all the
		// rules in brackets.
		return jt.queryForList("select VERIFY_ID || ':' || SELECTED_FLAG || RUNNING_FLAG || COUNT_OF_RECORD || OWNER_DEPT"
				+ " from east_verify_ex where TABLE_NAME=? order by VERIFY_ID", String.class, table).toString();
	}

	@Test
	public void rulesScreenListsPagesAndLooksUp() throws Exception {
		mvc.perform(get("/verify.do").param("f", "EAST3.0106")).andExpect(content().string(containsString("verifyList.ajax")))
				.andExpect(content().string(containsString("\"TEMPLATE_ID\":\"east3_grkhxxb\"")));
		JsonNode page = json(get("/verifyList.ajax").param("f", "EAST3.0106.verifyList").param("start", "0").param("limit", "50")
				.param("f.v.TABLE_NAME:eq", "east3_grkhxxb").param("f.v.RULE_TYPE:eq", "2"));
		// Both filters together must give the database count, and the list length equals count as
		// long as the matches fit within limit 50.
		assertEquals(count("TABLE_NAME='east3_grkhxxb' and RULE_TYPE='2'"), page.get("count").asInt());
		assertEquals(page.get("count").asInt(), page.get("list").size());
		assertTrue(values(page.get("list"), "verifyId").contains("UDF_0000000001"));
		// A second page of size 1 keeps the unfiltered-by-paging count for the table.
		page = json(get("/verifyList.ajax").param("f", "EAST3.0106.verifyList").param("start", "1").param("limit", "1")
				.param("f.v.TABLE_NAME:eq", "east3_grkhxxb"));
		assertEquals(count("TABLE_NAME='east3_grkhxxb'"), page.get("count").asInt());
		assertEquals(1, page.get("list").size());
		// Wrapping the list in commas makes contains match whole ids, so east3_grkhxxb cannot be
		// found inside east3_grkhxxb_fh.
		String tables = "," + values(json(get("/getTableName.ajax").param("f", "EAST3.0106.getTableName")), "TEMPLATE_ID") + ",";
		assertTrue(tables, tables.contains(",east3_dgkhxxb,") && tables.contains(",east3_grkhxxb,") && tables.contains(",east3_grkhxxb_fh,"));
		// The columns must come back in this exact order.
		assertEquals("KHTYBH,KHMC,CJRQ", values(json(get("/getColumnNameByTableName.ajax").param("f", "EAST3.0106.getColumnNameByTableName")
				.param("tableName", "east3_dgkhxxb")), "COLUMN_ID"));
		JsonNode types = json(get("/verifyType.ajax").param("f", "EAST3.0106.verifyType"));
		// The first rule type's key and value are joined before comparing.
		assertEquals("1强校验", types.get(0).get("key").asText() + types.get(0).get("value").asText());
	}

	@Test
	public void addUpdateDeleteRule() throws Exception {
		String id = text(get("/getNextVerifyId.ajax").param("f", "EAST3.0106.getNextVerifyId"));
		// Ids are UDF_ followed by ten digits. After an add, the next id is the numeric part plus
		// one with zero padding, so UDF_0000000041 is followed by UDF_0000000042.
		assertEquals("UDF_", id.substring(0, 4));
		assertEquals("添加成功", json(post("/addVerify.ajax").param("f", "EAST3.0106.addVerify").param("verifyId", id).param("tableName", "east3_dgkhxxb")
				.param("columnId", "KHMC").param("ruleType", "1").param("verifyContent", "客户名称不能为空")).get("msg").asText());
		String next = text(get("/getNextVerifyId.ajax").param("f", "EAST3.0106.getNextVerifyId"));
		assertEquals(String.format("UDF_%010d", Long.parseLong(id.substring(4)) + 1), next);
		assertEquals("修改成功", json(post("/updateVerify.ajax").param("f", "EAST3.0106.updateVerify").param("verifyId", id)
				.param("verifyContent", "客户名称必填")).get("msg").asText());
		// The update sent only verifyContent, and COLUMN_ID keeps the value it was added with.
		assertEquals("KHMC客户名称必填", jt.queryForObject("select COLUMN_ID || VERIFY_CONTENT from east_verify_ex where VERIFY_ID=?", String.class, id));
		assertEquals("删除成功", json(post("/deleteVerify.ajax").param("f", "EAST3.0106.deleteVerify").param("verifyId", id)).get("msg").asText());
		// Once the rule is deleted, both a second delete and an update of the same id report
		// failure.
		JsonNode again = json(post("/deleteVerify.ajax").param("f", "EAST3.0106.deleteVerify").param("verifyId", id));
		assertEquals("false删除失败", again.get("success").asText() + again.get("msg").asText());
		assertEquals("修改失败", json(post("/updateVerify.ajax").param("f", "EAST3.0106.updateVerify").param("verifyId", id)
				.param("verifyContent", "x")).get("msg").asText());
	}

	@Test
	public void treeHangsTemplatesUnderDepartmentsAndRulesUnderTemplates() throws Exception {
		mvc.perform(get("/eastVerifyEx.do").param("f", "EAST3.0107")).andExpect(content().string(containsString("getVerifyTree.ajax")));
		JsonNode root = json(get("/getVerifyTree.ajax").param("f", "EAST3.0107.getVerifyTree").param("node", "root"));
		JsonNode d01 = null;
		// Keeps the last root node whose id is D01. If there is none, d01 stays null and the next
		// line throws NullPointerException.
		for (JsonNode n : root) {
			d01 = "D01".equals(n.get("id").asText()) ? n : d01;
		}
		// D01's templates are listed in this order, and each is marked TEMPLATE in other2.
		assertEquals("east3_grkhxxb,east3_grkhxxb_fh", values(d01.get("children"), "id"));
		assertEquals("TEMPLATE,TEMPLATE", values(d01.get("children"), "other2"));
		// 无所属部门的模板不在树上
		assertFalse(root.toString().contains("east3_grkhxxb_ri"));
		// Expanding a template node uses other2=TEMPLATE and returns one child per rule on that
		// table.
		JsonNode rules = json(get("/getVerifyTree.ajax").param("f", "EAST3.0107.getVerifyTree").param("node", "east3_grkhxxb").param("other2", "TEMPLATE"));
		assertEquals(count("TABLE_NAME='east3_grkhxxb'"), rules.size());
		assertTrue(values(rules, "id").contains("UDF_0000000001") && values(rules, "other1").contains("金融许可证号"));
		// Requesting department D02 as a node returns an empty JSON array.
		assertEquals("[]", text(get("/getVerifyTree.ajax").param("f", "EAST3.0107.getVerifyTree").param("node", "D02")));
		assertEquals(count("TABLE_NAME='east3_grkhxxb'"), json(get("/getTreeChildNode.ajax").param("f", "EAST3.0107.getChildNode").param("tableName", "east3_grkhxxb")).size());
		// The like filter is given in upper case and still matches lower-case table names. total
		// equals the number of east3_grkhxxb% rows, while limit 2 returns two.
		JsonNode page = json(get("/getEastVerifyEx.ajax").param("f", "EAST3.0107.getEastVerifyEx").param("start", "0").param("limit", "2")
				.param("f.I.TABLE_NAME:like", "GRKHXXB"));
		assertEquals(count("TABLE_NAME like 'east3_grkhxxb%'"), page.get("total").asInt());
		assertEquals(2, page.get("datas").size());
		assertTrue(page.get("datas").get(0).get("realTableName").asText().startsWith("east3_grkhxxb_"));
	}

	@Test
	public void syncCopiesOnlyRulesOnEditableColumnsOnce() throws Exception {
		// Syncing the derived template copies rules from its base template under new ids.
		assertEquals("同步成功！", text(get("/syncTemplate.ajax").param("f", "EAST3.0107.getSync").param("templateId", "east3_grkhxxb_fh")));
		// 只复制KHXM上的规则：ZJHM在派生模板上不可编辑，JRXKZH派生模板没有
		assertEquals("[EAST3_JY001_east3_grkhxxb_fh:YN0D01]", rules("east3_grkhxxb_fh"));
		// A full sync after the single sync leaves exactly one copy, so repeating a sync adds no
		// duplicates.
		assertEquals("同步成功！", text(get("/syncAllTemplate.ajax").param("f", "EAST3.0107.getSyncAll")));
		assertEquals("[EAST3_JY001_east3_grkhxxb_fh:YN0D01]", rules("east3_grkhxxb_fh"));
		// A template filter that matches nothing reports failure.
		assertEquals("同步失败！", text(get("/syncAllTemplate.ajax").param("f", "EAST3.0107.getSyncAll").param("f.template_id:eq", "none")));
		// 基础模板本身：把所属部门写到它的规则上，没有所属部门时不更新
		jt.update("insert into east_verify_ex (VERIFY_ID, TABLE_NAME, SELECTED_FLAG, RUNNING_FLAG, COUNT_OF_RECORD) values ('T_DG1', 'east3_dgkhxxb', 'N', 'N', 0)");
		// The finally block removes the inserted rule and resets the department to D02, the value
		// that the rest of the suite expects for this template.
		try {
			assertEquals("更新成功", text(get("/syncTemplate.ajax").param("f", "EAST3.0107.getSync").param("templateId", "east3_dgkhxxb")));
			assertEquals("D02", jt.queryForObject("select OWNER_DEPT from east_verify_ex where VERIFY_ID='T_DG1'", String.class));
			jt.update("update dis_template_info set OWNER_DEPT=null where TEMPLATE_ID='east3_dgkhxxb'");
			assertEquals("该模板的校验规则不需要更新", text(get("/syncTemplate.ajax").param("f", "EAST3.0107.getSync").param("templateId", "east3_dgkhxxb")));
		} finally {
			jt.update("delete from east_verify_ex where VERIFY_ID='T_DG1'");
			jt.update("update dis_template_info set OWNER_DEPT='D02' where TEMPLATE_ID='east3_dgkhxxb'");
		}
	}
}
