/*
 * Looks templates up through the injected mapper and fetches one row of a template's table by its
 * business-key values. The row query is built from the column list and runs on the shared
 * JdbcTemplate.
 */
package jes.ioc.s.dis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.dis.DisTemplateInfoMapper;
import jes.ioc.entity.dis.DisTemplateColumn;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.subsystem.s.JdbcSupportDAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 模板的公共服务
 */
@Service
public class DisCommonService {

	@Autowired
	private DisTemplateInfoMapper disTemplateInfoMapper;

	/** 模板及其字段 */
	public DisTemplateInfo getTemplate(String templateId) {
		return disTemplateInfoMapper.selectByPrimaryKey(templateId);
	}

	/**
	 * 按行中业务主键字段的值取表中的记录
	 * @param tableName 表名
	 * @param columnList 模板字段
	 * @param row 行(字段id到值)
	 */
	public Map<String, Object> getTemplateRecord(String tableName, List<DisTemplateColumn> columnList, Map<String, Object> row) {
		StringBuilder where = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (DisTemplateColumn column : columnList) {
			// Only columns flagged exactly "Y" add a condition. Each condition adds a ? in
			// column-list order, so args line up with the placeholders.
			if ("Y".equals(column.getBusinessKey())) {
				where.append(" and ").append(column.getColumnId()).append("=?");
				args.add(row.get(column.getColumnId()));
			}
		}
		// The leading 1=1 lets every key condition start with " and ". With keys ACCT_NO and CCY
		// the query ends "where 1=1 and ACCT_NO=? and CCY=?". queryForMap needs exactly one row,
		// and zero or several rows raise an exception.
		return JdbcSupportDAO.getJdbcTemplate().queryForMap("select * from " + tableName + " where 1=1" + where, args.toArray());
	}
}
