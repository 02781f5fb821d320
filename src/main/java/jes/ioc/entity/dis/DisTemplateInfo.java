/*
 * Holds one template definition with its column list and derives column lookups and table names
 * from it. The column list can be null, so each helper treats null as holding no columns. The
 * buffer flag picks the business table, while the log and file table names are always built from
 * the buffer table name.
 */
package jes.ioc.entity.dis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板信息(dis_template_info)
 */
public class DisTemplateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String templateId; // 模板id
	private String templateName; // 模板名称
	private String tableName; // 物理表名
	private String bufferTableName; // 缓冲表名
	/**
	 * Only the exact "Y" makes getBussinessTName use bufferTableName; null or any other value uses
	 * tableName.
	 */
	private String bufferFlag; // 是否使用缓冲表 Y/N
	private String targetFilter; // 最终表数据过滤条件
	private String ownerDept; // 所属部门id
	private String freqence; // 频度
	private String bigData; // 是否大数据 Y/N
	private String selecteSql; // 查询sql
	private String v3; // 生成报文后是否归档 Y/N
	private String v4; // 报文不按地区拆分 Y/N
	private String v9; // 报文单文件最大记录数

	/**
	 * May stay null: getColumn then returns null and the list helpers return empty lists. The
	 * helpers read it on each call, so setDisTemplateColumn changes their later results.
	 */
	private List<DisTemplateColumn> disTemplateColumn; // 模板字段

	/**
	 * 按字段id取模板字段(不区分大小写)
	 * @param columnId 字段id
	 * @return 模板字段，没有时为null
	 */
	public DisTemplateColumn getColumn(String columnId) {
		// A null list or null id returns null before the loop. equalsIgnoreCase lets "acct_no"
		// match a column id "ACCT_NO", and the first match wins if ids repeat.
		if (disTemplateColumn == null || columnId == null) {
			return null;
		}
		for (DisTemplateColumn column : disTemplateColumn) {
			if (columnId.equalsIgnoreCase(column.getColumnId())) {
				return column;
			}
		}
		return null;
	}

	/**
	 * @return 不以DIS_开头的字段(新列表)
	 */
	public List<DisTemplateColumn> getPhysColumns() {
		// A new list on each call, in column order, so changing it leaves the template untouched.
		List<DisTemplateColumn> physColumns = new ArrayList<DisTemplateColumn>();
		if (disTemplateColumn != null) {
			for (DisTemplateColumn column : disTemplateColumn) {
				// The prefix test is case-sensitive: "DIS_FLAG" is left out, but "dis_flag" is
				// kept.
				if (!column.getColumnId().startsWith("DIS_")) {
					physColumns.add(column);
				}
			}
		}
		return physColumns;
	}

	/**
	 * @return 业务主键字段id
	 */
	public List<String> getBusinessKeys() {
		List<String> businessKeys = new ArrayList<String>();
		if (disTemplateColumn != null) {
			for (DisTemplateColumn column : disTemplateColumn) {
				// Only the exact "Y" marks a key. Ids come back in column order, and the result is
				// an empty list, not null, when there are no keys.
				if ("Y".equals(column.getBusinessKey())) {
					businessKeys.add(column.getColumnId());
				}
			}
		}
		return businessKeys;
	}

	/**
	 * 按buffer标识返回table/bufferTable
	 * @return table/bufferTable(小写)
	 */
	public String getBussinessTName() {
		// Example: flag "Y" with bufferTableName "T_BUF" gives "t_buf", and flag "N" with
		// tableName "T_MAIN" gives "t_main". A null chosen name stays null instead of reaching
		// toLowerCase.
		String name = "Y".equals(bufferFlag) ? bufferTableName : tableName;
		return name == null ? null : name.toLowerCase();
	}

	/**
	 * 数据操作日志表 dis_log_
	 * @return bufferTableName with dis_log_
	 */
	public String getLogTName() {
		// Neither the flag nor lowercasing applies here: "T_BUF" gives "dis_log_T_BUF", and a null
		// name gives "dis_log_null".
		return "dis_log_" + bufferTableName;
	}

	/**
	 * 数据文件表 dis_file_
	 * @return bufferTableName with dis_file_
	 */
	public String getFileTName() {
		// Built like getLogTName: "T_BUF" gives "dis_file_T_BUF".
		return "dis_file_" + bufferTableName;
	}

	public List<DisTemplateColumn> getDisTemplateColumn() {
		return disTemplateColumn;
	}

	public void setDisTemplateColumn(List<DisTemplateColumn> disTemplateColumn) {
		this.disTemplateColumn = disTemplateColumn;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getBufferTableName() {
		return bufferTableName;
	}

	public void setBufferTableName(String bufferTableName) {
		this.bufferTableName = bufferTableName;
	}

	public String getBufferFlag() {
		return bufferFlag;
	}

	public void setBufferFlag(String bufferFlag) {
		this.bufferFlag = bufferFlag;
	}

	public String getTargetFilter() {
		return targetFilter;
	}

	public void setTargetFilter(String targetFilter) {
		this.targetFilter = targetFilter;
	}

	public String getOwnerDept() {
		return ownerDept;
	}

	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}

	public String getFreqence() {
		return freqence;
	}

	public void setFreqence(String freqence) {
		this.freqence = freqence;
	}

	public String getBigData() {
		return bigData;
	}

	public void setBigData(String bigData) {
		this.bigData = bigData;
	}

	public String getSelecteSql() {
		return selecteSql;
	}

	public void setSelecteSql(String selecteSql) {
		this.selecteSql = selecteSql;
	}

	public String getV3() {
		return v3;
	}

	public void setV3(String v3) {
		this.v3 = v3;
	}

	public String getV4() {
		return v4;
	}

	public void setV4(String v4) {
		this.v4 = v4;
	}

	public String getV9() {
		return v9;
	}

	public void setV9(String v9) {
		this.v9 = v9;
	}

}
