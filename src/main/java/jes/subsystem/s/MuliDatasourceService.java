/*
 * Ignores the requested name and always returns the shared template from JdbcSupportDAO.
 */
package jes.subsystem.s;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 多数据源：本部署只有系统数据源，任何数据源名都取它
 */
@Service
public class MuliDatasourceService {

	public JdbcTemplate getJdbcTemplate(String dataSourceName) {
		return JdbcSupportDAO.getJdbcTemplate();
	}
}
