/*
 * Composite primary key of jes_report_sets, made of the report set id, resId1 and resId2.
 * ReportSets extends it, and the mapper takes it for key lookups and deletes.
 */
package jes.pub.entity;

/**
 * 报文集中的报表(jes_report_sets)主键
 */
public class ReportSetsKey {

	private String reportSetId; // 报文集id
	private String resId1; // 模板id
	private String resId2; // 附加标识，未用时为"-"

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

	public String getResId2() {
		return resId2;
	}

	public void setResId2(String resId2) {
		this.resId2 = resId2;
	}

}
