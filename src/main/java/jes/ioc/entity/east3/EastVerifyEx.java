/*
 * Holds one verification rule with its run state, timing and display labels as a plain mutable
 * bean. Each getter returns its field and each setter stores the argument, with no checks,
 * defaults or derived values. Fields start as null. Nothing here keeps a code field and its CN
 * counterpart in step, so callers must fill both.
 */
package jes.ioc.entity.east3;

import java.math.BigDecimal;

public class EastVerifyEx {
	private String verifyId;
	private String tableName;
	private String columnName;
	private String ruleType;
	private String countRule;
	private String verifyContent;
	private String markRule;
	private String viewRule;
	/**
	 * countOfRecord, timeOfCount and timeOfMark are BigDecimal, so values keep their exact decimal
	 * scale. Because BigDecimal is immutable, a setter can store the caller's instance and no
	 * other holder can change it afterwards.
	 */
	private BigDecimal countOfRecord;
	private BigDecimal timeOfCount;
	private BigDecimal timeOfMark;
	/**
	 * The flag fields are free strings, and no set of allowed values is enforced here. Their
	 * labels are kept separately in selectedFlagCN and runningFlagCN.
	 */
	private String selectedFlag;
	private String runningFlag;
	/**
	 * startTime and endTime are kept as strings, so this class checks neither their format nor
	 * that the end comes after the start.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Callers set the CN fields as independent strings alongside tableName, columnName, ruleType,
	 * countRule and the flags. Changing a code does not update its label, and a label may be set
	 * with no code at all.
	 */
	private String tableNameCN;
	private String columnNameCN;
	private String ruleTypeCN;
	private String countRuleCN;
	private String selectedFlagCN;
	private String runningFlagCN;
	private String runModel;
	/**
	 * runTimePercent and runTime are strings too, so any percentage or duration arithmetic
	 * requires the caller to parse them first.
	 */
	private String runTimePercent;
	private String runTime;
	
	private String name;
	
	/**
	 * data is a BigDecimal held apart from the count fields above. Nothing in this class links it
	 * to name or to the rule fields.
	 */
	private BigDecimal data;
	
	private String realTableName;
	
	private String freqence;
	
	private String columnId;
	
	/**
	 * userErrorCount is a String, unlike the BigDecimal counts, so a caller must parse it before
	 * comparing or summing. The setter accepts a null or non-numeric value as is.
	 */
	private String userErrorCount;
	
	private String ownerDept;

	public String getVerifyId() {
		return verifyId;
	}

	public void setVerifyId(String verifyId) {
		this.verifyId = verifyId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public String getCountRule() {
		return countRule;
	}

	public void setCountRule(String countRule) {
		this.countRule = countRule;
	}

	public String getVerifyContent() {
		return verifyContent;
	}

	public void setVerifyContent(String verifyContent) {
		this.verifyContent = verifyContent;
	}

	public String getMarkRule() {
		return markRule;
	}

	public void setMarkRule(String markRule) {
		this.markRule = markRule;
	}

	public String getViewRule() {
		return viewRule;
	}

	public void setViewRule(String viewRule) {
		this.viewRule = viewRule;
	}

	public BigDecimal getCountOfRecord() {
		return countOfRecord;
	}

	public void setCountOfRecord(BigDecimal countOfRecord) {
		this.countOfRecord = countOfRecord;
	}

	public BigDecimal getTimeOfCount() {
		return timeOfCount;
	}

	public void setTimeOfCount(BigDecimal timeOfCount) {
		this.timeOfCount = timeOfCount;
	}

	public BigDecimal getTimeOfMark() {
		return timeOfMark;
	}

	public void setTimeOfMark(BigDecimal timeOfMark) {
		this.timeOfMark = timeOfMark;
	}

	public String getSelectedFlag() {
		return selectedFlag;
	}

	public void setSelectedFlag(String selectedFlag) {
		this.selectedFlag = selectedFlag;
	}

	public String getRunningFlag() {
		return runningFlag;
	}

	public void setRunningFlag(String runningFlag) {
		this.runningFlag = runningFlag;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTableNameCN() {
		return tableNameCN;
	}

	public void setTableNameCN(String tableNameCN) {
		this.tableNameCN = tableNameCN;
	}

	public String getColumnNameCN() {
		return columnNameCN;
	}

	public void setColumnNameCN(String columnNameCN) {
		this.columnNameCN = columnNameCN;
	}

	public String getRuleTypeCN() {
		return ruleTypeCN;
	}

	public void setRuleTypeCN(String ruleTypeCN) {
		this.ruleTypeCN = ruleTypeCN;
	}

	public String getCountRuleCN() {
		return countRuleCN;
	}

	public void setCountRuleCN(String countRuleCN) {
		this.countRuleCN = countRuleCN;
	}

	public String getUserErrorCount() {
		return userErrorCount;
	}

	public void setUserErrorCount(String userErrorCount) {
		this.userErrorCount = userErrorCount;
	}

	public String getSelectedFlagCN() {
		return selectedFlagCN;
	}

	public void setSelectedFlagCN(String selectedFlagCN) {
		this.selectedFlagCN = selectedFlagCN;
	}

	public String getRunningFlagCN() {
		return runningFlagCN;
	}

	public void setRunningFlagCN(String runningFlagCN) {
		this.runningFlagCN = runningFlagCN;
	}

	public String getRunModel() {
		return runModel;
	}

	public void setRunModel(String runModel) {
		this.runModel = runModel;
	}

	public String getRunTimePercent() {
		return runTimePercent;
	}

	public void setRunTimePercent(String runTimePercent) {
		this.runTimePercent = runTimePercent;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public BigDecimal getData() {
		return data;
	}

	public void setData(BigDecimal data) {
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealTableName() {
		return realTableName;
	}

	public void setRealTableName(String realTableName) {
		this.realTableName = realTableName;
	}

	public String getFreqence() {
		return freqence;
	}

	public void setFreqence(String freqence) {
		this.freqence = freqence;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getOwnerDept() {
		return ownerDept;
	}

	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}
	
}
