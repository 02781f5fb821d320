/*
 * Supports index verification for EAST3. The page method fixes a default data date, the previous
 * monthly period counted from today, and passes it with the ssId into a JS template.
 * indexVerifyBanks runs raw SQL on rd_east1104 to find the banks whose c3 and c5 values for that
 * date differ by more than the given amount. Those banks are limited to institutions the logged-in
 * user is authorised for under ssId, paged for the current database type, and each row is then
 * given the date, the threshold and the bank's short name. indexVerify merges one bank's mapper
 * results into a JS template.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.east3.EastVerifyExMapper;
import jes.pub.entity.Inst;
import jes.pub.runtime.DBType;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.frequence.Frequence;
import jes.tools.frequence.FrequenceType;
import jes.utils.DateUtil;
import jes.utils.JdbcUtil;
import jes.utils.TextTemplateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 指标校验
 */
@Controller
public class IndexVerifyController {
	
	@Autowired
	private EastVerifyExMapper eastVerifyExMapper;
	
	@Autowired
	private InstMapper instMapper;
	
	/**
	 * 指标校验模块
	 * 
	 * @param map
	 * @param ssId
	 * @return
	 */
	@RequestMapping(value="indexVerifyList.do",params="f=EAST3.0901")
	public String indexVerifyList(ModelMap map,
			@RequestParam("ssId")String ssId){
		Map<String,Object> params = new HashMap<String, Object>();
		// Frequence steps back one monthly period from today and supplies that period's data date
		// as the page default.
		params.put("dataDate", Frequence.getInstance(DateUtil.getToday(), FrequenceType.month).prev().getDataDate());
		params.put("ssId", ssId);
		map.put("jsContent", TextTemplateUtil.mergingByClassPath("vm/east3/indexVerifyList.js", params));
		return "nojsp4jsDownload";
	}
	
	/**
	 * 查询指标差额超过给定值的机构
	 * @param start
	 * @param limit
	 * @param ssId
	 * @param dataDate
	 * @param rc
	 * @return
	 */
	@RequestMapping(value="indexVerifyBanks.ajax",params="f=EAST3.0901")
	@ResponseBody
	public Object indexVerifyBanks(@RequestParam("start")int start,
			@RequestParam("limit")int limit,
			@RequestParam("ssId")String ssId,
			@RequestParam("dataDate")String dataDate,
			@RequestParam("rc")Integer rc){
		DBType dbType = JdbcSupportDAO.getDbType();
		String sql = "select BANKID from rd_east1104 where DDATE=? and ";
		// On SQL Server both columns are converted to numeric(20,6) before subtracting; other
		// databases subtract them directly.
		if(dbType.equals(DBType.sqlserver)){
			sql += "abs(convert(numeric(20,6),c3)-convert(numeric(20,6),c5))";
		}else{
			sql += "abs(c3-c5)";
		}
		sql += " > ? " +
				"and BANKID in (select INST_ID from jes_inst_authority where SS_ID =? and USER_ID =?) group by BANKID";
		// Paging wraps the grouped query, so start and limit count distinct banks, not raw rows.
		sql = JdbcUtil.getPagingSQL(dbType, sql, start, limit);
		// The arguments must stay in placeholder order: date, threshold, ssId, then the current
		// user id. With rc = 100, a bank with c3 = 1500 and c5 = 1350 is listed because |150| >
		// 100.
		List<Map<String,Object>> datas = JdbcSupportDAO.getJdbcTemplate().queryForList(sql,
				dataDate,
				rc,
				ssId,
				LoginManager.getUserId());
		if(0 < datas.size()){
			// The cached bank map is fetched only when there are rows. A BANKID missing from the
			// cache leaves that row without BANKNAME.
			Map<String,Inst> insts = Login.getCachedBank(instMapper);
			for (Map<String, Object> data : datas) {
				data.put("DDATE", dataDate);
				data.put("RC", rc);
				Inst inst = insts.get(data.get("BANKID"));
				if(null != inst){
					data.put("BANKNAME", inst.getInstSmpName());
				}
			}
		}
		return datas;
	}
	
	/**
	 * 指标校验
	 * @param bankId
	 * @param dataDate
	 * @return
	 */
	@RequestMapping(value="indexVerify.do",params="f=EAST3.0901")
	@ResponseBody
	public String indexVerify(@RequestParam("bankId")String bankId,
			@RequestParam("dataDate")String dataDate){
		Map<String,Object> params = new HashMap<String, Object>();
		// The mapper result is exposed to the template under the name "data".
		params.put("data", eastVerifyExMapper.selectIndexVerify(bankId, dataDate));
		return TextTemplateUtil.mergingByClassPath("vm/east3/indexVerify.js", params);
	}
}
