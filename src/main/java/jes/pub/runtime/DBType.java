/*
 * Supported database kinds. The constants are lowercase, so valueOf accepts only names such as
 * "oracle".
 */
package jes.pub.runtime;

/**
 * 数据库类型
 */
public enum DBType {
	oracle, mysql, sqlserver
}
