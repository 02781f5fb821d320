/*
 * Runs SQL on a named data source and registers its Statement under a key while it executes, so
 * another thread can stop it with cancelBySskey. The registry is a concurrent map shared by both
 * methods.
 */
package jes.subsystem.s;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jes.pub.entity.CancelableSql;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.stereotype.Service;

/**
 * 可取消的sql执行器：执行中的Statement按键登记，cancelBySskey 可终止它
 */
@Service
public class CancelableSqlExecutor {
	private static final Logger logger = Logger.getLogger(CancelableSqlExecutor.class);

	@Autowired
	private MuliDatasourceService muliDatasourceService;

	/**
	 * Holds only statements that are currently executing; each entry is removed when its execution
	 * ends.
	 */
	private final Map<String, Statement> running = new ConcurrentHashMap<String, Statement>();

	/**
	 * 在数据源dsn上执行sql，返回影响的行数；被取消时抛出异常
	 */
	public String execSql(final CancelableSql cs, String dsn) {
		return muliDatasourceService.getJdbcTemplate(dsn).execute(new ConnectionCallback<String>() {
			@Override
			public String doInConnection(Connection con) throws SQLException, DataAccessException {
				Statement st = con.createStatement();
				// Registered before execute so a cancel can arrive while it runs. A second run
				// with the same key replaces the first one in the map.
				running.put(cs.getKey(), st);
				try {
					logger.info(cs.getSsId() + " " + cs.getName() + "[" + cs.getKey() + "]: " + cs.getSql());
					st.execute(cs.getSql());
					// getUpdateCount is -1 for a result set or when there is no count, and this is
					// clamped to 0, so a SELECT returns "0".
					return String.valueOf(Math.max(st.getUpdateCount(), 0));
				} finally {
					// The two-argument remove deletes the entry only if the key still maps to this
					// statement, so a later run that reuses the key stays registered.
					running.remove(cs.getKey(), st);
					st.close();
				}
			}
		});
	}

	/**
	 * 终止按key登记的执行中的sql
	 * @return 有执行中的sql并已取消时为true
	 */
	public boolean cancelBySskey(String key) {
		// Returns false when nothing is registered under the key or when cancel throws. A true
		// result means cancellation was requested, and the execSql caller then receives an
		// exception.
		Statement st = running.get(key);
		if (st == null) {
			return false;
		}
		try {
			st.cancel();
			return true;
		} catch (SQLException e) {
			logger.error("cancelBySskey:" + key, e);
			return false;
		}
	}
}
