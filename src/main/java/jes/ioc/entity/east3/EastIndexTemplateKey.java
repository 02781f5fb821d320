/*
 * Holds the two-part key, caliber and 1104 indicator, that identifies an indicator template;
 * EastIndexTemplate overrides both accessors with its own fields.
 */
package jes.ioc.entity.east3;

/**
 * 运行时一份,不能变
 */
public class EastIndexTemplateKey {

	private String caliberId;
	private String index1104Id;
	
	public String getCaliberId() {
		return caliberId;
	}
	public void setCaliberId(String caliberId) {
		this.caliberId = caliberId;
	}
	public String getIndex1104Id() {
		return index1104Id;
	}		
	public void setIndex1104Id(String index1104Id) {
		this.index1104Id = index1104Id;
	}		
}
