package jes.ioc.dao.dis;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.dis.DisTemplateInfo;

/**
 * 模板信息(dis_template_info)的mapper，SQL见DisTemplateInfoMapper.xml
 */
public interface DisTemplateInfoMapper {

	/**
	 * 按模板id取模板，含模板字段
	 * @param templateId 模板id
	 * @return 模板，没有时为null
	 */
	DisTemplateInfo selectByPrimaryKey(String templateId);

	/**
	 * 子系统下的模板列表(TEMPLATE_ID,TEMPLATE_NAME,TABLE_NAME)
	 * @param ssId 子系统id
	 * @return 每个模板一行
	 */
	List<Map<String, String>> getTableInfoBySsId(String ssId);

	/**
	 * 子系统下的模板id和名称(TEMPLATE_ID,TEMPLATE_NAME)
	 * @param ssId 子系统id
	 * @return 每个模板一行
	 */
	List<Map<String, String>> getTemplateInfoBySsId(String ssId);

	/**
	 * 子系统下的模板，不含模板字段
	 * @param ssId 子系统id
	 * @return 模板列表
	 */
	List<DisTemplateInfo> getTemplateInfoListBySsId(String ssId);

	/**
	 * 子系统下物理表名匹配的模板，不含模板字段
	 * @param ssId 子系统id
	 * @param tabType 表名的like条件，如 %_r
	 * @return 模板列表
	 */
	List<DisTemplateInfo> getTemplateInfoListBytabType(String ssId, String tabType);
}
