/*
 * Manages EAST3 batch data-fix requests, each an SQL statement stored with its applicant. saveSql
 * records a request as not yet run. execSql loads it, refuses to run it for the user who applied,
 * runs its SQL through the shared JdbcTemplate and writes the outcome back. explainSql attaches
 * explanation rows that getDataList reads and deleteSql removes by item id. The page and list
 * requests feed the screen, and getColumns supplies column choices for a table.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.east3.EastBatchUpdateMapper;
import jes.ioc.dao.east3.EastBatchUpdateSubMapper;
import jes.ioc.entity.east3.EastBatchUpdate;
import jes.ioc.entity.east3.EastBatchUpdateSub;
import jes.ioc.s.east3.EastBatchUpdateService;
import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class EastBatchUpdateController {
	private static final Logger logger = Logger.getLogger(EastBatchUpdateController.class);

	@Autowired
	private EastBatchUpdateService eastBatchUpdateService;
	@Autowired
	private EastBatchUpdateMapper eastBatchUpdateMapper;
	@Autowired
	private EastBatchUpdateSubMapper eastBatchUpdateSubMapper;

	/**
	 * 批量执数首页
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "batchUpdate.do", params = { "f=EAST3.0701" })
	public String batchUpdate(ModelMap model) {
		HashMap<String, Object> map = new HashMap<>();
		// 所有表的信息
		map.put("tableNameData", this.eastBatchUpdateService.getTableNameDataList());

		model.put("content", TextTemplateUtil.mergingByClassPath("vm/east3/eastBatchUpdate.js", map));
		return "nojsp";
	}

	/**
	 * 获取批量执数列表信息
	 * 
	 * @param start
	 * @param limit
	 * @param map
	 * @return
	 */
	@RequestMapping(value = "getBatchUpdateList.ajax", params = { "f=EAST3.0701" })
	@ResponseBody
	public HashMap<String, Object> getBatchUpdateList(@RequestParam("start") int start, @RequestParam("limit") int limit,
			@RequestParam Map<String, String> map) {
		// Rows and total are fetched separately; the RowBounds applies offset start and size limit
		// to the rows only, while the count uses the same filter map.
		HashMap<String, Object> param = new HashMap<>();

		param.put("datas", this.eastBatchUpdateService.getBatchUpdateList(new RowBounds(start, limit), map));
		param.put("total", this.eastBatchUpdateService.getBatchUpdateListCount(map));

		return param;
	}

	/**
	 * 保存sql语句到数据库
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "saveSql.ajax", params = { "f=EAST3.0701" })
	@ResponseBody
	public Object saveSql(@ModelAttribute EastBatchUpdate model) {
		// Server-side values replace anything posted for these fields: a fresh UUID key, the
		// logged-in user as applicant, the current time and exec flag N, so every saved request
		// starts unexecuted.
		model.setItemId(StringUtil.getUUID());
		model.setApplyUser(LoginManager.getUserId());
		model.setApplyTime(DateUtil.getNowTime());
		model.setExecFlag("N");

		this.eastBatchUpdateMapper.insert(model);
		return new EasyResult4FormSubmit(true, "操作成功");
	}

	/**
	 * 删除执数记录及其说明
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "deleteSql.ajax", params = { "f=EAST3.0701" })
	@ResponseBody
	public Object deleteSql(@ModelAttribute EastBatchUpdate model) {

		// The request row and its explanation rows are both removed by the same item id, each
		// through EastBatchUpdateMapper and in a separate call.
		this.eastBatchUpdateMapper.deleteByPrimaryKey(model.getItemId());

		this.eastBatchUpdateMapper.deleteBatchUpdateSubByItemId(model.getItemId());

		return new EasyResult4FormSubmit(true, "操作成功");
	}

	/**
	 * 执行sql
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "execSql.ajax", params = { "f=EAST3.0701" })
	@ResponseBody
	public Object execSql(@ModelAttribute EastBatchUpdate model) {

		try {
			// 申请人和sql取自已保存的申请
			EastBatchUpdate apply = this.eastBatchUpdateMapper.selectByPrimaryKey(model.getItemId());
			// Applicant and SQL are taken from the stored row, replacing any posted values for
			// them. A missing row throws at the line above and is handled by the catch.
			model.setApplyUser(apply.getApplyUser());
			model.setApplyContent(apply.getApplyContent());
			model.setExecFlag("Y");
			model.setExecUser(LoginManager.getUserId());
			model.setExecTime(DateUtil.getNowTime());
			model.setExecDesc("执行成功");

			// The executor must differ from the applicant. The check runs before the SQL and
			// before any record update, so a refused request leaves the stored row unchanged.
			if (LoginManager.getUserId().equals(model.getApplyUser())) {
				return new EasyResult4FormSubmit(false, "申请人和执行人不能是同一个人");
			}

			// 执行sql语句
			JdbcSupportDAO.getJdbcTemplate().update(model.getApplyContent());

			// The record is updated only after the statement has run without error; if either the
			// statement or this update throws, the catch writes the failure text instead.
			this.eastBatchUpdateMapper.updateByPrimaryKeySelective(model);
		} catch (Exception e) {
			logger.error("execSql(EastBatchUpdate) - exception ignored", e);

			// The stored description gets the exception message appended, while the other exec
			// fields keep whatever was set before the exception.
			model.setExecDesc("执行失败,sql有问题:" + e.getMessage());
			this.eastBatchUpdateMapper.updateByPrimaryKeySelective(model);
			return new EasyResult4FormSubmit(false, "操作失败,sql有问题");
		}
		return new EasyResult4FormSubmit(true, "操作成功");
	}

	/**
	 * 对执数进行说明
	 * 
	 * @param eastBatchUpdateSub
	 * @return
	 */
	@RequestMapping(value = "explainSql.ajax", params = { "f=EAST3.0701" })
	@ResponseBody
	public Object explainSql(@ModelAttribute EastBatchUpdateSub eastBatchUpdateSub) {
		// The explanation gets its own UUID plus the current user and time, while its item link
		// comes from the posted form. Any insert error is logged and reported as a failure.
		try {
			eastBatchUpdateSub.setSubId(StringUtil.getUUID());
			eastBatchUpdateSub.setExplainUser(LoginManager.getUserId());
			eastBatchUpdateSub.setExplainTime(DateUtil.getNowTime());
			this.eastBatchUpdateSubMapper.insert(eastBatchUpdateSub);
		} catch (Exception e) {
			logger.error("explainSql(EastBatchUpdateSub) - exception ignored", e);
			return new EasyResult4FormSubmit(false, "操作失败");
		}

		return new EasyResult4FormSubmit(true, "操作成功");
	}

	/**
	 * 根据ID获取数据说明
	 * 
	 * @param itemId
	 * @return
	 */
	@RequestMapping(value = "getDataList.ajax", params = { "f=EAST3.0701" })
	@ResponseBody
	public Object getDataList(@RequestParam("itemId") String itemId) {

		return this.eastBatchUpdateService.getDataList(itemId);
	}

	/**
	 * 根据表名获取字段名
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "getColumns.ajax", params = { "f=EAST3.0701" })
	@ResponseBody
	public Object getColumns(@RequestParam("id") String id) {

		// The table name is bound as a parameter, and columns are taken from templates whose
		// TABLE_NAME equals it; a name with no template gives an empty list.
		String sql = "SELECT I.* FROM dis_template_column I "
				+ "INNER JOIN dis_template_info T ON I.TEMPLATE_ID = T.TEMPLATE_ID "
				+ "WHERE T.TABLE_NAME = ? ";
		List<Map<String, Object>> list = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, new Object[] { id });

		// Adds key and value entries for the client. For example, COLUMN_ID C01 with COLUMN_NAME
		// AMT gives key C01 and value C01-AMT, the name passing through StringUtil.trim first.
		for (Map<String, Object> map : list) {
			map.put("key", map.get("COLUMN_ID"));
			map.put("value", map.get("COLUMN_ID") + "-" + StringUtil.trim(map.get("COLUMN_NAME")));
		}
		return list;
	}
}
