/*
 * Adds the run status to the inherited instance key; only the no-argument constructor is available
 * here.
 */
package jes.pub.entity;

/**
 * 分布式任务实例(jes_djob_instance)
 */
public class DjobInstance extends DjobInstanceKey {

	private String runStatus; // 运行状态:WAITTING/RUNNING/...

	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}

}
