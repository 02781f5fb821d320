/*
 * Holds one feedback-task record as plain string properties: who applied and when, who executed it
 * and with what result, and who explained it. Every getter returns the stored value unchanged and
 * every setter overwrites it, so the class does no validation, conversion or defaulting; a field
 * never set stays null. The subId and explain fields match the properties of EastBatchUpdateSub,
 * so one object can carry a task together with one of its detail entries.
 */
package jes.ioc.entity.east3;

/**
 * 反馈任务
 * */
public class EastBatchUpdate {

	private String itemId; //申请id
	private String applyUser; //申请人
	/**
	 * Times are kept as strings; no date format is checked or converted here.
	 */
	private String applyTime; //申请时间
	private String execUser; //执行人
	private String execTime; //执行时间
	private String execFlag; //执行结果
	private String execDesc; //执行描述
	private String applyContent; //申请描述
	private String subId; //子表记录id
	private String explainUser; //解释人(填写人)
	private String explainTime; //解释时间
	private String explainContent; //解释内容
	
	/**
	 * Kept apart from execFlag: nothing here derives it from execFlag, so whoever fills execFlag
	 * must set this display value as well.
	 */
	private String execFlagCN; // -Y 成功 
	
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getApplyUser() {
		return applyUser;
	}
	public void setApplyUser(String applyUser) {
		this.applyUser = applyUser;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getExecUser() {
		return execUser;
	}
	public void setExecUser(String execUser) {
		this.execUser = execUser;
	}
	public String getExecTime() {
		return execTime;
	}
	public void setExecTime(String execTime) {
		this.execTime = execTime;
	}
	public String getExecFlag() {
		return execFlag;
	}
	public void setExecFlag(String execFlag) {
		this.execFlag = execFlag;
	}
	public String getExecDesc() {
		return execDesc;
	}
	public void setExecDesc(String execDesc) {
		this.execDesc = execDesc;
	}
	public String getApplyContent() {
		return applyContent;
	}
	public void setApplyContent(String applyContent) {
		this.applyContent = applyContent;
	}
	public String getSubId() {
		return subId;
	}
	public void setSubId(String subId) {
		this.subId = subId;
	}
	public String getExplainUser() {
		return explainUser;
	}
	public void setExplainUser(String explainUser) {
		this.explainUser = explainUser;
	}
	public String getExplainTime() {
		return explainTime;
	}
	public void setExplainTime(String explainTime) {
		this.explainTime = explainTime;
	}
	public String getExplainContent() {
		return explainContent;
	}
	public void setExplainContent(String explainContent) {
		this.explainContent = explainContent;
	}
	public String getExecFlagCN() {
		return execFlagCN;
	}
	public void setExecFlagCN(String execFlagCN) {
		this.execFlagCN = execFlagCN;
	}
}
