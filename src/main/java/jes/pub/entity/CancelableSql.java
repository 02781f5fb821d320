/*
 * Holds one registered statement. Its four values are fixed by the constructor and only read after
 * that, since the class has no setters.
 */
package jes.pub.entity;

/**
 * 可取消的sql：按键登记，执行中可由 CancelableSqlExecutor.cancelBySskey 终止
 */
public class CancelableSql {

	private final String key; // 登记键(如校验id)
	private final String name; // 名称
	private final String sql;
	private final String ssId; // 子系统id

	public CancelableSql(String key, String name, String sql, String ssId) {
		this.key = key;
		this.name = name;
		this.sql = sql;
		this.ssId = ssId;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getSql() {
		return sql;
	}

	public String getSsId() {
		return ssId;
	}
}
