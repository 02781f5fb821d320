/*
 * Wraps the step map passed in, without copying it; iteration order is that map's own.
 */
package jes.vine.entity;

import java.util.Map;

/**
 * 流程：步骤号到步骤，按步骤顺序排列
 */
public class Flow {

	private final Map<String, Step> steps;

	public Flow(Map<String, Step> steps) {
		this.steps = steps;
	}

	public Map<String, Step> getSteps() {
		return steps;
	}
}
