/*
 * Immutable pair of step id and step name, both fixed when the step is constructed.
 */
package jes.vine.entity;

/**
 * 流程步骤 vine_step
 */
public class Step {

	private final String stepId;
	private final String stepName;

	public Step(String stepId, String stepName) {
		this.stepId = stepId;
		this.stepName = stepName;
	}

	public String getStepId() {
		return stepId;
	}

	public String getStepName() {
		return stepName;
	}
}
