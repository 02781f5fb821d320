/*
 * Holds the four values that identify one indicator result: caliber, 1104 indicator, institution
 * and data date. EastIndexResult extends it and overrides every accessor, so on such objects these
 * private fields are bypassed. The getters and setters are plain, and unset fields stay null.
 */
package jes.ioc.entity.east3;

public class EastIndexResultKey {

	private String caliberId; // caliberId + index1104Id
	private String index1104Id;
	private String instId;
	private String dataDate;
	
	/*-----------------------------------------------------------*/
	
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
	public String getInstId() {
		return instId;
	}
	public void setInstId(String instId) {
		this.instId = instId;
	}
	public String getDataDate() {
		return dataDate;
	}
	public void setDataDate(String dataDate) {
		this.dataDate = dataDate;
	}
}
