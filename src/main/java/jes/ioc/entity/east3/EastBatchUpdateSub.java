/*
 * Holds one detail entry of a feedback task: subId names the entry itself and itemId points at its
 * parent task record, with the explanation's author, time and text alongside. Plain getters and
 * setters store values unchanged, and fields never set stay null.
 */
package jes.ioc.entity.east3;

/***
 * 反馈任务子表
 */
public class EastBatchUpdateSub {
	
	private String subId; //记录id 明细id
	private String itemId; //任务id 主表id
	private String explainUser;
	private String explainTime;
	private String explainContent;
	
	public String getSubId() {
		return subId;
	}
	public void setSubId(String subId) {
		this.subId = subId;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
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
}
