package jes.ioc.dao.dis;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.dis.DisTemplateColumn;

import org.apache.ibatis.annotations.UpdateProvider;

/**
 * 模板字段(dis_template_column)的mapper，SQL见DisTemplateColumnMapper.xml
 */
public interface DisTemplateColumnMapper {

	/**
	 * 模板的全部字段，按显示顺序
	 * @param templateId 模板id
	 * @return 字段列表
	 */
	List<DisTemplateColumn> getTemplateColumnData(String templateId);

	/**
	 * 报文字段(不含DIS_开头的字段)，按显示顺序
	 * @param templateId 模板id
	 * @return 字段列表
	 */
	List<DisTemplateColumn> getTemplateReportColumn(String templateId);

	/**
	 * 报文字段(不含DIS_开头的字段)，按报文顺序
	 * @param templateId 模板id
	 * @return 字段列表
	 */
	List<DisTemplateColumn> getColumnInfo4Report(String templateId);

	/**
	 * 模板的字段id和名称(COLUMN_ID,COLUMN_NAME)
	 * @param tableName 模板id(校验规则中的表名即模板id)
	 * @return 每个字段一行
	 */
	List<Map<String, String>> getColumnNameByTableName(String tableName);

	/**
	 * 修改字段的脱敏类型
	 * @param map TEMPLATE_ID,COLUMN_ID,V2(脱敏类型)
	 * @return 修改的行数
	 */
	int updateDisTemplateColumn(Map<String, String> map);

	/**
	 * 按条件修改EAST3模板字段的脱敏类型
	 * @param map V2(脱敏类型)及 f.列名:操作 条件
	 * @return 修改的行数
	 */
	@UpdateProvider(type = DisTemplateColumnSqlProvider.class, method = "updateDisTemplateColumnByCondition")
	int updateDisTemplateColumnByCondition(Map<String, String> map);
}
