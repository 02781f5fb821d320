/*
 * Builds SQL function calls by plain concatenation, so nvl("a","0") gives nvl(a,0); arguments must
 * already be SQL text.
 */
package jes.utils;

/**
 * 数据库函数的sql片段
 */
public class FuncJdbcUtil {

	public static String nvl(String expr, String def) {
		return "nvl(" + expr + "," + def + ")";
	}

	public static String length(String expr) {
		return "length(" + expr + ")";
	}

	public static String substr(String expr, String start, String len) {
		return "substr(" + expr + "," + start + "," + len + ")";
	}
}
