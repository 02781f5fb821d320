/*
 * Row of jes_report_sets: the key fields inherited from ReportSetsKey plus two free-form string
 * columns, resName1 and resName2, each with a getter and setter.
 */
package jes.pub.entity;

/**
 * 报文集中的报表(jes_report_sets)
 */
public class ReportSets extends ReportSetsKey {

	private String resName1; // 报文生成状态
	private String resName2; // 取数条件

	public String getResName1() {
		return resName1;
	}

	public void setResName1(String resName1) {
		this.resName1 = resName1;
	}

	public String getResName2() {
		return resName2;
	}

	public void setResName2(String resName2) {
		this.resName2 = resName2;
	}

}
