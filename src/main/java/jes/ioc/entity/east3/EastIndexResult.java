/*
 * Carries one indicator comparison row: the 1104 value, the EAST value and their difference, keyed
 * by caliber, indicator, institution and data date. It extends EastIndexResultKey but overrides
 * all four key accessors to use its own fields. Callers that hold the object as the key type
 * therefore still read and write these copies. Nothing here computes differenceValue from the
 * other two values; it holds only what a caller sets.
 */
package jes.ioc.entity.east3;

import java.math.BigDecimal;

/**
 * 1.从东财提取指标值后保存到IOC 是为了造数据
 * 2.加载1104--EAST比对的结果到IOC
 * */
public class EastIndexResult extends EastIndexResultKey{

	/* Id */
	private String caliberId; // caliberId + index1104Id
	private String index1104Id;
	private String instId;
	private String dataDate;
	
	/* 扩展 */
	private BigDecimal value1104; // 1104值
	private BigDecimal valueEast; // 东方值
	private BigDecimal differenceValue; // 差异值,只存ioc,不同步到东方
	
	/*-----------------------------------------------------------*/
	
	@Override
	public String getCaliberId() {
		return caliberId;
	}
	@Override
	public void setCaliberId(String caliberId) {
		this.caliberId = caliberId;
	}
	@Override
	public String getIndex1104Id() {
		return index1104Id;
	}
	@Override
	public void setIndex1104Id(String index1104Id) {
		this.index1104Id = index1104Id;
	}
	@Override
	public String getInstId() {
		return instId;
	}
	@Override
	public void setInstId(String instId) {
		this.instId = instId;
	}
	@Override
	public String getDataDate() {
		return dataDate;
	}
	@Override
	public void setDataDate(String dataDate) {
		this.dataDate = dataDate;
	}
	public BigDecimal getValue1104() {
		return value1104;
	}
	public void setValue1104(BigDecimal value1104) {
		this.value1104 = value1104;
	}
	public BigDecimal getValueEast() {
		return valueEast;
	}
	public void setValueEast(BigDecimal valueEast) {
		this.valueEast = valueEast;
	}
	public BigDecimal getDifferenceValue() {
		return differenceValue;
	}
	public void setDifferenceValue(BigDecimal differenceValue) {
		this.differenceValue = differenceValue;
	}
}
