package jes.ioc.s.dis;

import java.util.List;
import java.util.Map;

import jes.subsystem.s.JdbcSupportDAO;

import org.springframework.stereotype.Service;

/**
 * 模板填报及采集关系：模板取自哪些采集表及其采集率，存于 dis_bank_take_rate
 */
@Service
public class DisBankTakeRateService {

	/**
	 * 子系统下表名符合tableSuffix（like条件）的模板
	 * 
	 * @param ssId 子系统编号
	 * @param tableSuffix 表名的like条件，如 east3%
	 * @return TEMPLATE_ID、TEMPLATE_NAME、TABLE_NAME
	 */
	public List<Map<String, Object>> getAllTemplate(String ssId, String tableSuffix) {
		return JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select TEMPLATE_ID, TEMPLATE_NAME, TABLE_NAME from dis_template_info where SS_ID=? and TABLE_NAME like ? order by TEMPLATE_ID",
				ssId, tableSuffix);
	}

	/**
	 * 模板的采集关系链接（桑基图的边）
	 * 
	 * @param templateId 模板编号
	 * @return SOURCE_NAME 采集来源、TARGET_NAME 采集去向、TAKE_RATE 采集率
	 */
	public List<Map<String, Object>> getTakeRateLinks(String templateId) {
		return JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select SOURCE_NAME, TARGET_NAME, TAKE_RATE from dis_bank_take_rate where TEMPLATE_ID=? order by SOURCE_NAME, TARGET_NAME",
				templateId);
	}
}
