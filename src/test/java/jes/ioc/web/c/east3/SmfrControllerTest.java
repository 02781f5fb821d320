/*
 * Exercises the add, list, enable and delete endpoints of the list behind the viewSmfrFiled page,
 * and each endpoint is called with its own f value. The user parameter selects who acts. Adding as
 * admin gives an enabled row, and adding as user1 gives a row waiting for review that admin then
 * enables. Tests delete the names they add, so the fixture rows used by the filter test stay as
 * they are.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import jes.AbstractWebTest;

import org.junit.Test;

public class SmfrControllerTest extends AbstractWebTest {

	@Test
	public void pageOpens() throws Exception {
		mvc.perform(get("/viewSmfrFiled.do").param("f", "EAST3.0800").param("ssId", "EAST3"))
				.andExpect(status().isOk()).andExpect(content().string(containsString("viewSmfrFiled.ajax?f=EAST3.0802")));
	}

	@Test
	public void adminAddsEnabledRowThatTheListShowsAndDeletes() throws Exception {
		// The name is sent with surrounding spaces, but it is later found and deleted without
		// them, so the add trims it.
		mvc.perform(post("/addSmfr.ajax").param("f", "EAST3.0804").param("user", "admin")
				.param("cust_name", " 王五 ").param("cust_type", "1"))
				.andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.msg").value("保存成功!"));
		// An empty SUBMIT_BANK is sent and the row is still found, so an empty filter does not
		// restrict the list.
		mvc.perform(get("/viewSmfrFiled.ajax").param("f", "EAST3.0802").param("SUBMIT_USER", "admin")
				.param("SUBMIT_BANK", "").param("start", "0").param("limit", "10"))
				.andExpect(jsonPath("$.datas[?(@.CUST_NAME=='王五')].ENABLE_FLAG", hasItem("Y")))
				.andExpect(jsonPath("$.datas[?(@.CUST_NAME=='王五')].AUDIT_BANK", hasItem("示范银行总行")));
		mvc.perform(post("/deleteSmfr.ajax").param("f", "EAST3.0803").param("cust_name", "王五"))
				.andExpect(jsonPath("$.msg").value("删除成功！"));
		// Deleting the same name a second time finds nothing and reports failure.
		mvc.perform(post("/deleteSmfr.ajax").param("f", "EAST3.0803").param("cust_name", "王五"))
				.andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("删除失败！"));
	}

	@Test
	public void ordinaryUserRowWaitsForAdminToEnableIt() throws Exception {
		mvc.perform(post("/addSmfr.ajax").param("f", "EAST3.0804").param("user", "user1")
				.param("cust_name", "赵六").param("cust_type", "1"))
				.andExpect(jsonPath("$.success").value(true));
		mvc.perform(get("/viewSmfrFiled.ajax").param("f", "EAST3.0802").param("SUBMIT_USER", "")
				.param("SUBMIT_BANK", "北京").param("start", "0").param("limit", "10"))
				.andExpect(jsonPath("$.datas[?(@.CUST_NAME=='赵六')].AUDIT_USER", hasItem("待审核")));
		// The submitting user is refused permission to change the flag.
		mvc.perform(post("/updateSmfrZt.ajax").param("f", "EAST3.0805").param("user", "user1")
				.param("cust_name", "赵六").param("enable_flag", "N"))
				.andExpect(content().string("你没有此操作的权限"));
		// Sending Y is refused as a repeat enable, and sending N enables the row. enable_flag
		// therefore names the row's current state, not the state wanted.
		mvc.perform(post("/updateSmfrZt.ajax").param("f", "EAST3.0805").param("user", "admin")
				.param("cust_name", "赵六").param("enable_flag", "Y"))
				.andExpect(content().string("请不要重复启用!"));
		mvc.perform(post("/updateSmfrZt.ajax").param("f", "EAST3.0805").param("user", "admin")
				.param("cust_name", "赵六").param("enable_flag", "N"))
				.andExpect(content().string("启动成功"));
		mvc.perform(get("/viewSmfrFiled.ajax").param("f", "EAST3.0802").param("SUBMIT_USER", "user1")
				.param("SUBMIT_BANK", "").param("start", "0").param("limit", "10"))
				.andExpect(jsonPath("$.datas[?(@.CUST_NAME=='赵六')].ENABLE_FLAG", hasItem("Y")));
		// This cleanup delete has no assertion. It removes the row even though the other steps
		// have already been checked.
		mvc.perform(post("/deleteSmfr.ajax").param("f", "EAST3.0803").param("cust_name", "赵六"));
	}

	@Test
	public void submitUserAndBankFiltersApplyTogether() throws Exception {
		// admin combined with the bank filter finds nothing, while user1 with the same bank finds
		// a fixture row, so both filters apply together.
		mvc.perform(get("/viewSmfrFiled.ajax").param("f", "EAST3.0802").param("SUBMIT_USER", "admin")
				.param("SUBMIT_BANK", "北京").param("start", "0").param("limit", "10"))
				.andExpect(jsonPath("$.datas", hasSize(0)));
		mvc.perform(get("/viewSmfrFiled.ajax").param("f", "EAST3.0802").param("SUBMIT_USER", "user1")
				.param("SUBMIT_BANK", "北京").param("start", "0").param("limit", "10"))
				.andExpect(jsonPath("$.datas[*].CUST_NAME", hasItem("张三")));
	}

	@Test
	public void duplicateNameIsNotSaved() throws Exception {
		// No user is sent. BLACKNAME is expected to exist in the fixture data already, so saving
		// it again fails.
		mvc.perform(post("/addSmfr.ajax").param("f", "EAST3.0804").param("cust_name", "BLACKNAME").param("cust_type", "1"))
				.andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("保存失败!"));
	}
}
