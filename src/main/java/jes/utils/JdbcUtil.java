/*
 * Builds SQL text. makeSqlCondition turns f.-prefixed parameters into quoted and-conditions inside
 * a query, and the paging and count helpers wrap a query as a subquery.
 */
package jes.utils;

import java.util.Map;
import java.util.regex.Pattern;

import jes.pub.runtime.DBType;

/**
 * SQL拼装工具类
 */
public class JdbcUtil {

	private static final Pattern WHERE_PATTERN = Pattern.compile("(?is).*\\bwhere\\b.*");

	/**
	 * Only a plain name or alias.name passes, so keys with other characters add no condition.
	 */
	private static final Pattern COLUMN_PATTERN = Pattern.compile("\\w+(\\.\\w+)?");

	/** 已是单引号字面量(内部单引号加倍)的值 */
	private static final Pattern QUOTED_PATTERN = Pattern.compile("'([^']|'')*'");

	private static final String CONDITION_VAR = "${condition}";

	private static final Map<String, String> COMPARE_OPS = MapUtil.mapAnything(new Object[] {
			"eq", " = ", "ge", " >= ", "le", " <= ", "gt", " > ", "lt", " < " });

	public static String makeSqlCondition(Map<String, String> map, String sql) {
		return makeSqlCondition(map, sql, false);
	}

	/**
	 * 把名为 f.列名:操作 或 f.别名.列名:操作 (操作为 eq、ge、le、gt、lt、like、in) 且值非空的参数，
	 * 拼成 and 条件放到sql的 ${condition} 处，没有 ${condition} 时追加到sql末尾；其余参数不处理。
	 * 值作为字面量写入，其中的单引号加倍；in 的各值已是单引号字面量时原样写入。
	 * @param ignoreCase 为true时 like 条件不区分大小写
	 */
	public static String makeSqlCondition(Map<String, String> map, String sql, boolean ignoreCase) {
		StringBuilder cond = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			String key = e.getKey();
			String value = e.getValue();
			// lastIndexOf takes the text after the last colon as the operator. f.t.code:in gives
			// column t.code and operator in, and an unknown operator adds nothing.
			int colon = key.lastIndexOf(':');
			if (!key.startsWith("f.") || colon < 0 || StringUtil.isBlank(value)) {
				continue;
			}
			String column = key.substring(2, colon);
			String op = key.substring(colon + 1);
			if (!COLUMN_PATTERN.matcher(column).matches()) {
				continue;
			}
			value = value.trim();
			if (COMPARE_OPS.containsKey(op)) {
				cond.append(" and ").append(column).append(COMPARE_OPS.get(op)).append(quote(value));
			} else if ("like".equals(op)) {
				// A value without % is wrapped on both sides, so ab becomes '%ab%', or upper(col)
				// like '%AB%' when ignoreCase is set.
				String v = value.contains("%") ? value : "%" + value + "%";
				if (ignoreCase) {
					cond.append(" and upper(").append(column).append(") like ").append(quote(v.toUpperCase()));
				} else {
					cond.append(" and ").append(column).append(" like ").append(quote(v));
				}
			} else if ("in".equals(op)) {
				StringBuilder in = new StringBuilder();
				for (String v : value.split(",")) {
					v = v.trim();
					// For A,'B' each part is trimmed, A is quoted and 'B' is kept as it is, giving
					// in ('A','B').
					in.append(in.length() == 0 ? "" : ",").append(QUOTED_PATTERN.matcher(v).matches() ? v : quote(v));
				}
				cond.append(" and ").append(column).append(" in (").append(in).append(")");
			}
		}
		if (sql.contains(CONDITION_VAR)) {
			return sql.replace(CONDITION_VAR, cond.toString());
		}
		// where 1=1 lets the appended conditions, which all start with and, follow a query that
		// had no where.
		if (cond.length() > 0 && !WHERE_PATTERN.matcher(sql).matches()) {
			return sql + " where 1=1" + cond;
		}
		return sql + cond;
	}

	private static String quote(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	/** 分页sql：从第start行起取limit行 */
	public static String getPagingSQL(DBType dbType, String sql, int start, int limit) {
		if (dbType == DBType.mysql) {
			return "select * from (" + sql + ") t limit " + start + "," + limit;
		}
		// start is the number of rows skipped, so start 20 with limit 10 returns rows 21 to 30.
		return "select * from (" + sql + ") t offset " + start + " rows fetch next " + limit + " rows only";
	}

	/** 计数sql */
	public static String getCountSql(String sql) {
		return "select count(*) from (" + sql + ") t";
	}
}
