/*
 * Gives the rest of the program static JDBC access to the one DataSource that Spring injects.
 * setDataSource builds a shared JdbcTemplate and detects the database kind once, and every static
 * helper then runs through that template. Spring must have called setDataSource before any static
 * method is used, because until then both static fields are null. The query helpers return row
 * lists, a key-value map, or column metadata read from the result set.
 */
package jes.subsystem.s;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import jes.pub.runtime.DBType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Component;

/**
 * 系统数据源的jdbc访问入口
 */
@Component
public class JdbcSupportDAO {

	/**
	 * Shared by every caller through the static methods, and replaced if Spring injects a
	 * DataSource again.
	 */
	private static JdbcTemplate jdbcTemplate;

	private static DBType dbType;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		JdbcSupportDAO.jdbcTemplate = new JdbcTemplate(dataSource);
		// The product name is lower-cased and matched by substring, and any name containing
		// neither text falls back to DBType.oracle, so an unknown database is treated as that
		// kind.
		JdbcSupportDAO.dbType = jdbcTemplate.execute(new ConnectionCallback<DBType>() {
			@Override
			public DBType doInConnection(Connection con) throws SQLException, DataAccessException {
				String name = con.getMetaData().getDatabaseProductName().toLowerCase();
				if (name.contains("mysql")) {
					return DBType.mysql;
				}
				if (name.contains("sql server")) {
					return DBType.sqlserver;
				}
				return DBType.oracle;
			}
		});
	}

	public static JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public static DBType getDbType() {
		return dbType;
	}

	public static List<Map<String, Object>> queryForList(String sql, Object[] args) {
		return jdbcTemplate.queryForList(sql, args);
	}

	/** 取第一行第一列的字符串，没有行时为null */
	public static String queryForString(String sql) {
		List<String> list = jdbcTemplate.queryForList(sql, String.class);
		// Every row is read before the first one is taken, so a null value in the first row also
		// returns null.
		return list.isEmpty() ? null : list.get(0);
	}

	/** 第一列为键、第二列为值的Map */
	public static Map<String, String> queryForValueMapBy2Column(String sql, Object[] args) {
		return jdbcTemplate.query(sql, args, new ResultSetExtractor<Map<String, String>>() {
			@Override
			public Map<String, String> extractData(ResultSet rs) throws SQLException {
				Map<String, String> map = new LinkedHashMap<String, String>();
				while (rs.next()) {
					// A key repeated in a later row overwrites the value but keeps its first
					// position in the LinkedHashMap.
					map.put(rs.getString(1), rs.getString(2));
				}
				return map;
			}
		});
	}

	/** sql结果的列名 */
	public static List<String> getFieldName(String sql) {
		List<String> names = new ArrayList<String>();
		for (Map<?, ?> field : getFieldInfo(sql)) {
			names.add((String) field.get("dataIndex"));
		}
		return names;
	}

	/** sql结果的列信息：colId 列标题、dataIndex 列名、colType 类型名 */
	@SuppressWarnings("rawtypes")
	public static List<Map> getFieldInfo(String sql) {
		// A separate template on the same DataSource carries the one-row limit, so the shared
		// template's settings stay unchanged. The column metadata is read without moving through
		// rows, so it is available even when the query returns none.
		JdbcTemplate jt = new JdbcTemplate(jdbcTemplate.getDataSource());
		jt.setMaxRows(1);
		return jt.query(sql, new ResultSetExtractor<List<Map>>() {
			@Override
			public List<Map> extractData(ResultSet rs) throws SQLException {
				ResultSetMetaData md = rs.getMetaData();
				List<Map> list = new ArrayList<Map>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					Map<String, Object> field = new HashMap<String, Object>();
					field.put("colId", md.getColumnLabel(i));
					field.put("dataIndex", md.getColumnLabel(i));
					field.put("colType", md.getColumnTypeName(i));
					list.add(field);
				}
				return list;
			}
		});
	}
}
