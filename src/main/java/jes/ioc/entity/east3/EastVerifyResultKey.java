/*
 * Carries the verifyId, dataDate and bankId of one verification result as mutable strings. It
 * defines no equals or hashCode, so two instances with equal values still compare as different
 * objects.
 */
package jes.ioc.entity.east3;

public class EastVerifyResultKey{
     private String verifyId;
     private String dataDate;
     private String bankId;
	public String getVerifyId() {
		return verifyId;
	}
	public void setVerifyId(String verifyId) {
		this.verifyId = verifyId;
	}
	public String getDataDate() {
		return dataDate;
	}
	public void setDataDate(String dataDate) {
		this.dataDate = dataDate;
	}
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

}
