/*
 * Builds the update that sets V2 on columns whose template is in subsystem EAST3;
 * JdbcUtil.makeSqlCondition fills the ${condition} part from the map.
 */
package jes.ioc.dao.dis;

import java.util.Map;

import jes.utils.JdbcUtil;

/**
 * DisTemplateColumnMapper 中按条件拼装的sql
 */
public class DisTemplateColumnSqlProvider {

	/**
	 * 按 f.列名:操作 条件(别名 i 为模板、c 为字段，同EAST3模板字段列表)修改字段的脱敏类型V2
	 */
	public String updateDisTemplateColumnByCondition(Map<String, String> map) {
		String sql = "update dis_template_column c set V2 = #{V2,jdbcType=VARCHAR} where exists (select 1 from dis_template_info i "
				+ "where i.TEMPLATE_ID = c.TEMPLATE_ID and i.SS_ID = 'EAST3' ${condition})";
		return JdbcUtil.makeSqlCondition(map, sql);
	}
}
