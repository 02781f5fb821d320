/*
 * Adds the measured figures of one check run to the inherited result key: a record count, two
 * timing values, start and end times, and three spare text columns.
 */
package jes.ioc.entity.east3;

import java.math.BigDecimal;

/**
 * 校验结果 east_verify_result
 */
public class EastVerifyResult extends EastVerifyResultKey {

	/**
	 * BigDecimal rather than a primitive, so each of these three values is null until set; check
	 * for null before any arithmetic.
	 */
	private BigDecimal countOfRecord;
	private BigDecimal timeOfCount;
	private BigDecimal timeOfMark;
	/**
	 * Start and end times are kept as text, so a caller must parse them to compare times or
	 * compute a duration.
	 */
	private String startTime;
	private String endTime;
	private String v1;
	private String v2;
	private String v3;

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
}
