/*
 * Describes one EAST data template: its physical and buffer table names, filters, permission and
 * feature flags, owner, task and rule links, and its column list. Setting the column list through
 * setDisTemPlateColumn also rebuilds the business-key id list and its comma-joined string. Those
 * two have no setters of their own, so that setter is the only way to keep all three consistent.
 * getBussinessKey and getPhysColumns instead filter the current column list on each call. The
 * table-name helpers derive the working, backup and log table names from tableName and
 * bufferTableName.
 */
package jes.ioc.entity.east3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jes.ioc.entity.dis.DisTemplateColumn;

/**
 * east表间关系
 */
public class EastTemplateInfo implements Serializable  {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized forms of
	 * this class unreadable.
	 */
	private static final long serialVersionUID = 3628995313240995884L;

	/* 来自dis_info */
	private String templateId; // 模板id
	private String templateName; // 表名称
	private String tableName; // 物理表名
	private String bufferTableName; // 缓冲表名
	private String targetFilter; // 最终表数据过滤条件
	private String initFilter; // 拷贝缓冲表基本过滤条件
	private String addnewable; // 是否可以新增
	private String deleteable; // 是否可以删除
	private String canFindHistory; // 是否可以查看历史记录
	private String ownerDept; // 所属部门id
	private String ownerDeptName; // 所属部门名称
	private String freqence; // 路径日期
	private String verifySp; // 校验存储过程
	private String instSummaryTypes; // 汇总类型:InstSummaryType
	private String ownerBank; // 所属银行
	private String ownerBankName; // 所属银行
	private String referenceSql; // 参照物om
	private String verifyScript; // 校验规则
	private String jsTemplate; // js模板
	/**
	 * Only the exact value "Y" makes getBussinessTName use bufferTableName; any other value,
	 * including null, selects tableName.
	 */
	private String bufferFlag; // 是否buffer
	private String bigData; // 是否大数据
	private String filterBrief; // 筛选条件简介
	private String ssId; // 状态
	private String reportSetName; // 任务	(报送形式)
	private String reportSetId; // 任务id
	private String resName1; // 规则
	private String resId1; // 规则id
	private String resName2; // 内外包调用参数:逗号分割
	private String resId2; // 内外包接口id
	private String v1; // 表描述
	private String v2; // 跳转版本脚本模板SQL
	private String v3; // 数据量
	/**
	 * Each boolean here is independent of the matching string flag above (addChecked and
	 * addnewable, bfChecked and bufferFlag, and so on); setting one does not update the other.
	 */
	private boolean addChecked;
	private boolean deleteChecked;
	private boolean cfhChecked; // 可查看历史
	private boolean bfChecked; // 是否buffer
	private boolean bdChecked; // 可大数据处理
	
	private String selecteSql; // 查询sql,和om不同
	private String bufferStatus;
	private String fieldStatus;
	
	/* 扩展 */
	private List<DisTemplateColumn> disTemPlateColumn;
	/**
	 * Holds the ids of the columns whose business key is exactly "Y". It is filled only by
	 * setDisTemPlateColumn and stays null until that setter runs.
	 */
	private List<String> businessKeys;

	/**
	 * Null until setDisTemPlateColumn runs, and "" when there are no key columns.
	 */
	private String businessKeysS; // key逗号分割
	private String columnsJson; // 混杂字段的json
	
	private String createSql; // 建表sql
	
	private String execFlag; // Y 可执行
	
	public String getReportSetId() {
		return reportSetId;
	}

	public void setReportSetId(String reportSetId) {
		this.reportSetId = reportSetId;
	}

	public String getResId1() {
		return resId1;
	}

	public void setResId1(String resId1) {
		this.resId1 = resId1;
	}

	public String getResName1() {
		return resName1;
	}

	public void setResName1(String resName1) {
		this.resName1 = resName1;
	}

	public String getV1() {
		return v1;
	}

	public void setV1(String v1) {
		this.v1 = v1;
	}
	
	public String getV2() {
		return v2;
	}

	public void setV2(String v2) {
		this.v2 = v2;
	}

	public String getColumnsJson() {
		return columnsJson;
	}

	public void setColumnsJson(String columnsJson) {
		this.columnsJson = columnsJson;
	}

	public String getBufferStatus() {
		return bufferStatus;
	}

	public void setBufferStatus(String bufferStatus) {
		this.bufferStatus = bufferStatus;
	}

	public String getFieldStatus() {
		return fieldStatus;
	}

	public void setFieldStatus(String fieldStatus) {
		this.fieldStatus = fieldStatus;
	}

	public String getSelecteSql() {
		return selecteSql;
	}

	public void setSelecteSql(String selecteSql) {
		this.selecteSql = selecteSql;
	}

	/**
	 * Returns the string built by setDisTemPlateColumn, e.g. "A,C", or null before that setter has
	 * run.
	 */
	public String getBusinessKesS(){
		return businessKeysS;
	}
	/**
	 * Returns the list object held by this instance, so changes a caller makes through it are
	 * visible to later calls.
	 */
	public List<String> getBusinessKeys(){
		return businessKeys;
	}
	public String getCreateSql() {
		return createSql;
	}

	public void setCreateSql(String createSql) {
		this.createSql = createSql;
	}

	public boolean isAddChecked() {
		return addChecked;
	}

	public void setAddChecked(boolean addChecked) {
		this.addChecked = addChecked;
	}

	public boolean isDeleteChecked() {
		return deleteChecked;
	}

	public void setDeleteChecked(boolean deleteChecked) {
		this.deleteChecked = deleteChecked;
	}

	public boolean isCfhChecked() {
		return cfhChecked;
	}

	public void setCfhChecked(boolean cfhChecked) {
		this.cfhChecked = cfhChecked;
	}

	public boolean isBfChecked() {
		return bfChecked;
	}

	public void setBfChecked(boolean bfChecked) {
		this.bfChecked = bfChecked;
	}

	public boolean isBdChecked() {
		return bdChecked;
	}

	public void setBdChecked(boolean bdChecked) {
		this.bdChecked = bdChecked;
	}
	
	/**
	 * @return businessKeys
	 */
	public List<DisTemplateColumn> getBussinessKey(){
		// Recomputed from the current column list on every call, unlike businessKeys, so it
		// reflects edits made to the list after it was set. It returns the column objects rather
		// than their ids, and a null list gives an empty result.
		List<DisTemplateColumn> businessKeys = new ArrayList();
		if(null != disTemPlateColumn){
			for(DisTemplateColumn col : disTemPlateColumn){
				// Only the exact string "Y" counts; "y" or null does not.
				if("Y".equals(col.getBusinessKey())){
					businessKeys.add(col);
				}
			}
		}
		return businessKeys;
	}
	
	public String getBufferFlag() {
		return bufferFlag;
	}

	public void setBufferFlag(String bufferFlag) {
		this.bufferFlag = bufferFlag;
	}

	public String getBigData() {
		return bigData;
	}

	public void setBigData(String bigData) {
		this.bigData = bigData;
	}

	public String getJsTemplate() {
		return jsTemplate;
	}

	public void setJsTemplate(String jsTemplate) {
		this.jsTemplate = jsTemplate;
	}

	public String getSsId() {
		return ssId;
	}

	public void setSsId(String ssId) {
		this.ssId = ssId;
	}

	
	/**
	 * @return not col that startwith DIS
	 */
	public List<DisTemplateColumn> getPhysColumns(){
		// Builds a new list on each call; a null column list yields an empty list.
		List<DisTemplateColumn> physColumns = new ArrayList<>();
		if(null != disTemPlateColumn){
			for(DisTemplateColumn col : disTemPlateColumn){
				// Columns whose id begins with "DIS_" are left out. The check is case-sensitive,
				// so an id such as "dis_x" stays in.
				if(!col.getColumnId().startsWith("DIS_")){
					physColumns.add(col);
				}
			}
		}
		return physColumns;
	}
	
	public List<DisTemplateColumn> getDisTemPlateColumn() {
		return disTemPlateColumn;
	}

	public void setDisTemPlateColumn(List<DisTemplateColumn> disTemPlateColumn) {
		// Builds the keys and the key string in one pass before storing the list, so after each
		// call businessKeys, businessKeysS and disTemPlateColumn describe the same input.
		List<String> businessKeys = new ArrayList<>();
		String keyS = "";
		if(disTemPlateColumn != null){
			for(int i=0;i<disTemPlateColumn.size();i++){
				DisTemplateColumn columnInfo = disTemPlateColumn.get(i);
				if("Y".equals(columnInfo.getBusinessKey())){
					businessKeys.add(columnInfo.getColumnId());
					// Each key id gets a leading comma, e.g. keys A and C give ",A,C".
					keyS += ","+columnInfo.getColumnId();
				}
			}
		}
		// Strips that first comma, so ",A,C" becomes "A,C". With no key columns keyS stays empty
		// and businessKeysS becomes "". A null list ends the same way, with an empty key list and
		// "".
		if(keyS.length()>1){
			businessKeysS = keyS.substring(1);
		}else {
			businessKeysS = "";
		}
		this.businessKeys = businessKeys;
		// Stores the caller's list object itself. Later changes to that list affect
		// getDisTemPlateColumn, getBussinessKey and getPhysColumns, but not the cached
		// businessKeys or businessKeysS.
		this.disTemPlateColumn = disTemPlateColumn;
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

	public String getTargetFilter() {
		return targetFilter;
	}

	public void setTargetFilter(String targetFilter) {
		this.targetFilter = targetFilter;
	}

	public String getInitFilter() {
		return initFilter;
	}

	public void setInitFilter(String initFilter) {
		this.initFilter = initFilter;
	}

	public String getAddnewable() {
		return addnewable;
	}

	public void setAddnewable(String addnewable) {
		this.addnewable = addnewable;
	}

	public String getDeleteable() {
		return deleteable;
	}

	public void setDeleteable(String deleteable) {
		this.deleteable = deleteable;
	}

	public String getCanFindHistory() {
		return canFindHistory;
	}

	public void setCanFindHistory(String canFindHistory) {
		this.canFindHistory = canFindHistory;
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

	public String getVerifySp() {
		return verifySp;
	}

	public void setVerifySp(String verifySp) {
		this.verifySp = verifySp;
	}

	public String getInstSummaryTypes() {
		return instSummaryTypes;
	}

	public void setInstSummaryTypes(String instSummaryTypes) {
		this.instSummaryTypes = instSummaryTypes;
	}

	public String getOwnerBank() {
		return ownerBank;
	}

	public void setOwnerBank(String ownerBank) {
		this.ownerBank = ownerBank;
	}

	public String getReferenceSql() {
		return referenceSql;
	}

	public void setReferenceSql(String referenceSql) {
		this.referenceSql = referenceSql;
	}

	public String getVerifyScript() {
		return verifyScript;
	}

	public void setVerifyScript(String verifyScript) {
		this.verifyScript = verifyScript;
	}

	/**
	 * 按照buffer标识返回table/bufferTable
	 * @return table/bufferTable
	 */
	public String getBussinessTName(){
		// The result is lowercased, e.g. "ABC_TABLE" becomes "abc_table". The chosen name must be
		// non-null, or toLowerCase throws.
		if(!"Y".equals(bufferFlag)){
			return tableName.toLowerCase();
		}
		return bufferTableName.toLowerCase();
	}
	
	/**
	 * 备份表  dis_bak_
	 * @return buffertableName with dis_bak
	 */
	public String getBackTName(){
		// The prefix is added to bufferTableName as stored, without lowercasing, unlike
		// getBussinessTName; a null bufferTableName gives "dis_bak_null".
		return "dis_bak_"+bufferTableName;
	}
	
	/**
	 * 数据操作日志表 dis_log_
	 * @return buffertableName with dis_log
	 */
	public String getLogTName(){
		// Follows the same rule as getBackTName, using the dis_log_ prefix.
		return "dis_log_"+bufferTableName;
	}

	public String getOwnerDeptName() {
		return ownerDeptName;
	}

	public void setOwnerDeptName(String ownerDeptName) {
		this.ownerDeptName = ownerDeptName;
	}

	public String getOwnerBankName() {
		return ownerBankName;
	}

	public void setOwnerBankName(String ownerBankName) {
		this.ownerBankName = ownerBankName;
	}

	public String getFilterBrief() {
		return filterBrief;
	}

	public void setFilterBrief(String filterBrief) {
		this.filterBrief = filterBrief;
	}

	public String getReportSetName() {
		return reportSetName;
	}

	public void setReportSetName(String reportSetName) {
		this.reportSetName = reportSetName;
	}

	public String getResName2() {
		return resName2;
	}

	public void setResName2(String resName2) {
		this.resName2 = resName2;
	}

	public String getResId2() {
		return resId2;
	}

	public void setResId2(String resId2) {
		this.resId2 = resId2;
	}

	public String getV3() {
		return v3;
	}

	public void setV3(String v3) {
		this.v3 = v3;
	}

	public String getExecFlag() {
		return execFlag;
	}

	public void setExecFlag(String execFlag) {
		this.execFlag = execFlag;
	}

}
