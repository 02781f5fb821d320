/*
 * Bundles the settings chosen before an EAST extraction task runs: status id, task id,
 * institution, export path and thread count. All of them are strings. threadCount in particular is
 * not checked here to be a number.
 */
package jes.ioc.entity.east3;

/***
 * east任务提取之前设置的参数
 * 此实体bean中可以继续扩展新参数
 */
public class EastTaskParameter {

	private String ssId; // 状态id
	private String reportSetId; // 任务id
	private String orgId; // 机构id
	private String exportPath; // 导出路径
	private String threadCount; // 线程数
	
	public String getReportSetId() {
		return reportSetId;
	}
	public void setReportSetId(String reportSetId) {
		this.reportSetId = reportSetId;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getExportPath() {
		return exportPath;
	}
	public void setExportPath(String exportPath) {
		this.exportPath = exportPath;
	}
	public String getThreadCount() {
		return threadCount;
	}
	public void setThreadCount(String threadCount) {
		this.threadCount = threadCount;
	}
	public String getSsId() {
		return ssId;
	}
	public void setSsId(String ssId) {
		this.ssId = ssId;
	}
	/**
	 * The empty constructor leaves every field null, for callers that fill the object through its
	 * setters.
	 */
	public EastTaskParameter() {}
	
	/**
	 * Leaves ssId null; use the five-argument form when the status id is known.
	 */
	public EastTaskParameter(String reportSetId, String orgId, String exportPath, String threadCount) {
		super();
		this.reportSetId = reportSetId;
		this.orgId = orgId;
		this.exportPath = exportPath;
		this.threadCount = threadCount;
	}
	
	public EastTaskParameter(String reportSetId, String orgId, String exportPath, String threadCount, String ssId) {
		super();
		this.reportSetId = reportSetId;
		this.orgId = orgId;
		this.exportPath = exportPath;
		this.threadCount = threadCount;
		this.ssId = ssId;
	}
	
}
