/*
 * Holds one template-column row and turns its Y/N text flags into booleans and its optional name
 * into a label. EditorFactory reads it through getDisplayName and editable. DisTemplateInfo and
 * DisCommonService scan lists of it for business keys and DIS_ prefixed ids.
 */
package jes.ioc.entity.dis;

import java.io.Serializable;

/**
 * 模板字段(dis_template_column)
 */
public class DisTemplateColumn implements Serializable {

	/**
	 * Kept constant so serialized copies stay readable after compatible class changes; changing it
	 * makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String templateId; // 模板id
	private String columnId; // 字段id(物理列名)
	private String columnName; // 字段名称
	private String ssId; // 子系统id
	/**
	 * DisTemplateInfo.getBusinessKeys and DisCommonService compare this with "Y"; null, lowercase
	 * or any other value means not a key.
	 */
	private String businessKey; // 是否业务主键 Y/N
	private String bankColumn; // 是否机构字段 Y/N
	/**
	 * Its accessors are getbTNameCol and setbTNameCol, with a lowercase b right after get and set.
	 */
	private String bTNameCol; // 是否业务表名字段 Y/N
	private String dataDateColumn; // 是否数据日期字段 Y/N
	private String valueType; // 值类型
	private String editable; // 是否可编辑 Y/N
	private String displayInList; // 列表中显示 Y/N
	private String displayInCard; // 卡片中显示 Y/N
	/**
	 * Primitive, so a missing value arrives as 0 rather than null; the same holds for maxLength
	 * and reportOrder.
	 */
	private int viewOrder; // 显示顺序
	/**
	 * EditorFactory passes this straight into the editor model, so a column without a length
	 * reaches the editor as 0.
	 */
	private int maxLength; // 最大长度
	private String itemType; // 编辑器类型
	private String itemTypeArguments; // 编辑器参数(如字典类型)
	private String defaultCompare; // 默认查询比较方式
	private String queryRequiredFlag; // 是否必填查询条件 Y/N
	private String queryDefault; // 查询条件默认值
	private int reportOrder; // 报文顺序
	private String v2; // 脱敏(转换)类型

	/**
	 * @return 是否机构字段
	 */
	public boolean bankColumn() {
		// Only the exact uppercase "Y" gives true. Calling equals on the literal turns a null flag
		// into false instead of a NullPointerException.
		return "Y".equals(bankColumn);
	}

	/**
	 * @return 是否可编辑
	 */
	public boolean editable() {
		// Drives readOnly in EditorFactory, where any value other than "Y" makes the field
		// read-only.
		return "Y".equals(editable);
	}

	/**
	 * @return 字段名称，名称为空时为字段id
	 */
	public String getColNameOrId() {
		// A name that is null, empty or all spaces, such as "  ", falls back to the column id. A
		// non-blank name comes back untrimmed, so " Amount " stays as it is.
		if (columnName == null || columnName.trim().length() == 0) {
			return columnId;
		}
		return columnName;
	}

	/**
	 * @return 显示名称
	 */
	public String getDisplayName() {
		// Delegates to getColNameOrId, so the label and its fallback rule live in one place.
		return getColNameOrId();
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getSsId() {
		return ssId;
	}

	public void setSsId(String ssId) {
		this.ssId = ssId;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public String getBankColumn() {
		return bankColumn;
	}

	public void setBankColumn(String bankColumn) {
		this.bankColumn = bankColumn;
	}

	public String getbTNameCol() {
		return bTNameCol;
	}

	public void setbTNameCol(String bTNameCol) {
		this.bTNameCol = bTNameCol;
	}

	public String getDataDateColumn() {
		return dataDateColumn;
	}

	public void setDataDateColumn(String dataDateColumn) {
		this.dataDateColumn = dataDateColumn;
	}

	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getDisplayInList() {
		return displayInList;
	}

	public void setDisplayInList(String displayInList) {
		this.displayInList = displayInList;
	}

	public String getDisplayInCard() {
		return displayInCard;
	}

	public void setDisplayInCard(String displayInCard) {
		this.displayInCard = displayInCard;
	}

	public int getViewOrder() {
		return viewOrder;
	}

	public void setViewOrder(int viewOrder) {
		this.viewOrder = viewOrder;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemTypeArguments() {
		return itemTypeArguments;
	}

	public void setItemTypeArguments(String itemTypeArguments) {
		this.itemTypeArguments = itemTypeArguments;
	}

	public String getDefaultCompare() {
		return defaultCompare;
	}

	public void setDefaultCompare(String defaultCompare) {
		this.defaultCompare = defaultCompare;
	}

	public String getQueryRequiredFlag() {
		return queryRequiredFlag;
	}

	public void setQueryRequiredFlag(String queryRequiredFlag) {
		this.queryRequiredFlag = queryRequiredFlag;
	}

	public String getQueryDefault() {
		return queryDefault;
	}

	public void setQueryDefault(String queryDefault) {
		this.queryDefault = queryDefault;
	}

	public int getReportOrder() {
		return reportOrder;
	}

	public void setReportOrder(int reportOrder) {
		this.reportOrder = reportOrder;
	}

	public String getV2() {
		return v2;
	}

	public void setV2(String v2) {
		this.v2 = v2;
	}

}
