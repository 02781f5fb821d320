package jes.subsystem.s;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 脚本配置(jes_script)
 */
@Service
public class JesScriptService {

	/**
	 * 取脚本配置行(SCRIPT_CONTENT脚本内容，V2显示名称等)
	 * @param scriptId 脚本id
	 * @param ssId 子系统id
	 * @param scriptType 脚本类型
	 * @return 脚本配置，没有时为null
	 */
	public Map<String, Object> getScriptMap(String scriptId, String ssId, String scriptType) {
		List<Map<String, Object>> list = JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select * from jes_script where SCRIPT_ID=? and SS_ID=? and SCRIPT_TYPE=?", scriptId, ssId, scriptType);
		return list.isEmpty() ? null : list.get(0);
	}
}
