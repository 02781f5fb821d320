/*
 * Maintains the send range table east_config_smfr through a page, a paged list, and add, delete
 * and enable endpoints. Adding records the current user and bank name: an EAST3 business admin
 * creates an enabled row and is recorded as its auditor, while other users create a disabled row
 * with placeholder auditor values. Enabling is limited to admins and overwrites the auditor fields
 * with the admin's name and bank. Bank names come from the cached bank map, keyed by the logged-in
 * user's institution id.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.Map;

import jes.ioc.dao.east3.EastVerifyExMapper;
import jes.pub.entity.Inst;
import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.TextTemplateUtil;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SmfrController {
	
	@Autowired
	public InstMapper instMapper;
	
	@Autowired
	public EastVerifyExMapper eastVerifyExMapper;

	/**
	 * 查看送表范围
	 * @param map
	 * @param ssId
	 * @return
	 */
	@RequestMapping(value="viewSmfrFiled.do",params={"f=EAST3.0800"})
	public String viewSmfrFiled(ModelMap map, @RequestParam("ssId") String ssId ){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("", "");
		map.put("content", TextTemplateUtil.mergingByClassPath("vm/east3/operateSmfr.js",params));
		// This page uses the "nojsp" view, not the download variant used elsewhere.
		return "nojsp";
	}

	/**
	 * 【送表范围】查询
	 * @param submit_user
	 * @param submit_bank
	 * @param start
	 * @param limit
	 * @param map
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="viewSmfrFiled.ajax",params={"f=EAST3.0802"})
	public HashMap<String, Object> viewSmfrFiledDo(
			@RequestParam("SUBMIT_USER") String submit_user,
			@RequestParam("SUBMIT_BANK") String submit_bank,
			@RequestParam("start") int start,
			@RequestParam("limit") int limit,
			@RequestParam Map<String, String> map){
		
		HashMap<String,Object> resultMap = new HashMap<String,Object>();
	
		// The total is counted over the whole table, while the page of rows below is read through
		// the mapper with the request map.
		int count = JdbcSupportDAO.getJdbcTemplate().queryForInt("select count(*) from east_config_smfr");

	
		// RowBounds(start, limit) makes MyBatis skip start rows and return at most limit rows.
		resultMap.put("datas", eastVerifyExMapper.getSmfrDataList(new RowBounds(start, limit),map));
		resultMap.put("total", count);
		return resultMap;
	}
	
	
	
	/**
	 * 【增加】-新增送表范围
	 * @param cust_name
	 * @param cust_type
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="addSmfr.ajax",params={"f=EAST3.0804"})
	public EasyResult4FormSubmit addSmfr(
			@RequestParam("cust_name") String cust_name,
			@RequestParam("cust_type") String cust_type

	){
		
		// The seven placeholders must match the order of the array built at the update call.
		String sql="insert into east_config_smfr(cust_name,cust_type,submit_user,enable_flag,submit_bank,audit_user,audit_bank)values(?,?,?,?,?,?,?)";
		
		int inserted = 0;
		
		String enable_flag="N";
		String audit_user = null;
		String audit_bank = null;
		
		String submitBankId = LoginManager.getLogin().getInstId(); 
	   
		Map<String,Inst> instMap = Login.getCachedBank(instMapper);
		// The full institution name, not the short name, is stored as the submitting bank.
		String submitBankName = instMap.get(submitBankId).getInstName();//获取送表行的行名
		
		String submitUserName ;
		
		//当前用户是否是管理员 ，若是，则直接审核
		if(LoginManager.getLogin().getUser().isBusAdminSs("EAST3")){
			enable_flag="Y";//启用
			submitUserName = LoginManager.getLogin().getUser().getUserName();//获取user_name
			audit_user = submitUserName;
			audit_bank = submitBankName;
		}else{//当前用户是普通用户
			submitUserName = LoginManager.getLogin().getUser().getUserName();
			audit_user = "待审核";
			audit_bank = "待审核";
		}
		
		try{
			// The customer name is trimmed before insert. An exception is only printed, leaving
			// inserted at 0, so the failure message is returned.
			inserted = JdbcSupportDAO.getJdbcTemplate().update(sql, new Object[]{cust_name.trim(),cust_type,submitUserName, enable_flag,submitBankName,audit_user,audit_bank});
		}catch(Exception e){
			e.printStackTrace();
		}

		if (inserted == 1) {
			return new EasyResult4FormSubmit(true, "保存成功!");
		} else{
				return new EasyResult4FormSubmit(false, "保存失败!");
		}

	}

	
	/**
	 * 【送表范围】-删除范围
	 * @param cust_name
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="deleteSmfr.ajax",params={"f=EAST3.0803"})
	public EasyResult4FormSubmit deleteSmfr(
			@RequestParam("cust_name") String cust_name ){
		
		String sql = "delete from east_config_smfr where cust_name=?";

		int deleted = 0;
		try {
			// Every row with this exact name is deleted; a database error is returned as the
			// message text.
			deleted = JdbcSupportDAO.getJdbcTemplate().update(sql, new Object[]{cust_name});
		}catch (Exception e) {
			return new EasyResult4FormSubmit(false, e.getMessage());
		}

		// Zero deleted rows counts as failure, while one or more counts as success.
		if (deleted == 0)
			return new EasyResult4FormSubmit(false, "删除失败！");

		return new EasyResult4FormSubmit(true, "删除成功！");
	}               
	
	
	
	/**
	 * 【送表范围】-更改为启用状态
	 * @param cust_name
	 * @param enable_flag
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="updateSmfrZt.ajax",params={"f=EAST3.0805"})
	public String updateSmfrZt(
			@RequestParam("cust_name") String cust_name,
			@RequestParam("enable_flag") String enable_flag
	){
		// The permission check runs before anything else, so non-admins are refused even for rows
		// already enabled.
		if(!LoginManager.getLogin().getUser().isBusAdminSs("EAST3")){
			return "你没有此操作的权限";
		}
		
		// The current state comes from the request, not from the table; a "Y" sent by the client
		// is refused as a repeat without querying.
		if("Y".equals(enable_flag)){
			return "请不要重复启用!";
		}
		
		//当前登录的用户信息
		String audit_user = LoginManager.getLogin().getUser().getUserName();//获取用户名
		String instId = LoginManager.getLogin().getInstId();
		Map<String,Inst> instMap=Login.getCachedBank(instMapper);
		String audit_bank=instMap.get(instId).getInstName();	

	
		String sql="update east_config_smfr set enable_flag='Y',audit_user=? ,audit_bank=? where cust_name=? ";
	
		int updated = 0;
	
		try{
			// The update matches on cust_name only, and a database error message is returned as
			// the response text.
			updated = JdbcSupportDAO.getJdbcTemplate().update(sql, new Object[]{audit_user,audit_bank,cust_name});
		}catch(Exception e){
			return e.getMessage();
		}

		// Success needs exactly one updated row: two rows sharing a name give updated = 2 and the
		// failure text, even though both were changed.
		if (updated == 1){
			return "启动成功";
		}else{
			return "启动失败";
		}
	}         
}
