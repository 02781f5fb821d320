/*
 * Holds one institution row with ids, names, a parent id, and licence and legal-person codes. It
 * has no logic or checks, so each field is null until set.
 */
package jes.pub.entity;

/**
 * 机构 jes_inst
 */
public class Inst {

	private String instId;
	private String instName;
	private String instSmpName;
	/**
	 * Stored as an id, not an Inst reference, so finding the parent needs a separate lookup.
	 */
	private String parentInstId;
	private String instLicenceCode;
	private String legalPersonCode;
	private String legalPersonType;

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public String getInstSmpName() {
		return instSmpName;
	}

	public void setInstSmpName(String instSmpName) {
		this.instSmpName = instSmpName;
	}

	public String getParentInstId() {
		return parentInstId;
	}

	public void setParentInstId(String parentInstId) {
		this.parentInstId = parentInstId;
	}

	public String getInstLicenceCode() {
		return instLicenceCode;
	}

	public void setInstLicenceCode(String instLicenceCode) {
		this.instLicenceCode = instLicenceCode;
	}

	public String getLegalPersonCode() {
		return legalPersonCode;
	}

	public void setLegalPersonCode(String legalPersonCode) {
		this.legalPersonCode = legalPersonCode;
	}

	public String getLegalPersonType() {
		return legalPersonType;
	}

	public void setLegalPersonType(String legalPersonType) {
		this.legalPersonType = legalPersonType;
	}
}
