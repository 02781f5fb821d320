package jes.pub.vine;

import jes.vine.context.ActionContext;

/**
 * 流程步骤的触发接口：流程引擎在步骤流转时调用
 */
public interface IActionTrigger {

	/**
	 * @param context 流程上下文
	 * @return 1 成功，0 失败
	 */
	int trigger(ActionContext context);
}
