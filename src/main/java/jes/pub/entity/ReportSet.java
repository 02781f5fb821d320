/*
 * Holds one report-set row as plain text fields with no logic. Settings such as the thread count
 * and day offset are strings, so whoever reads them must parse them.
 */
package jes.pub.entity;

/**
 * 报文集(jes_report_set)
 */
public class ReportSet {

	private String reportSetId; // 报文集id
	private String reportSetName; // 报文集名称
	private String ssId; // 子系统id
	private String lpCode; // 法人机构代码(报文文件名前缀)
	private String reportFreqence; // 报送频度
	private String instId; // 创建机构
	private String v1; // 执行任务的集群主机名
	/**
	 * Text, so handle null or a non-numeric value before using it as a thread count.
	 */
	private String v2; // 线程数
	/**
	 * Stored as given; this class does not check that the path exists or is writable.
	 */
	private String v3; // 导出路径
	/**
	 * Also text; parse it to an integer before adding it as days, and handle null.
	 */
	private String v4; // 自动下发偏移天数

	public String getReportSetId() {
		return reportSetId;
	}

	public void setReportSetId(String reportSetId) {
		this.reportSetId = reportSetId;
	}

	public String getReportSetName() {
		return reportSetName;
	}

	public void setReportSetName(String reportSetName) {
		this.reportSetName = reportSetName;
	}

	public String getSsId() {
		return ssId;
	}

	public void setSsId(String ssId) {
		this.ssId = ssId;
	}

	public String getLpCode() {
		return lpCode;
	}

	public void setLpCode(String lpCode) {
		this.lpCode = lpCode;
	}

	public String getReportFreqence() {
		return reportFreqence;
	}

	public void setReportFreqence(String reportFreqence) {
		this.reportFreqence = reportFreqence;
	}

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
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

}
