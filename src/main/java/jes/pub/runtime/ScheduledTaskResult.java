/*
 * Outcome of one scheduled task run: the task id and whether the run succeeded. success defaults
 * to false.
 */
package jes.pub.runtime;

/**
 * 定时任务一次运行的结果
 */
public class ScheduledTaskResult {

	private String taskId;
	private boolean success;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
