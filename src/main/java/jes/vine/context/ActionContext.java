/*
 * Holds named variables in a HashMap; a lookup of an unknown name returns null, and put replaces
 * any earlier value.
 */
package jes.vine.context;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程上下文：流程引擎交给步骤触发器的变量(如 reportId)
 */
public class ActionContext {

	private final Map<String, Object> vars = new HashMap<String, Object>();

	public Object get(String name) {
		return vars.get(name);
	}

	public void put(String name, Object value) {
		vars.put(name, value);
	}
}
