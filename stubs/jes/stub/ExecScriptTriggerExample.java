/*
 * Invokes the trigger once from the command line, outside any flow engine, then closes the Spring
 * context.
 */
package jes.stub;

import jes.ioc.s.east3.EastExecScriptService;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.vine.context.ActionContext;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 替身（stand-in）：代替流程引擎调用流程步骤 EastExecScriptService.trigger 的一个例子。
 * 建立与war相同的Spring上下文，以用户 jes.user（默认 admin）登录，
 * 把参数给出的模板id（默认 east3_grkhxxb）作为 reportId 放入 ActionContext，调用 trigger 并打印结果。
 */
public class ExecScriptTriggerExample {

	public static void main(String[] args) {
		String reportId = args.length > 0 ? args[0] : "east3_grkhxxb";
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("spring-east3.xml");
		try {
			LoginManager.setLogin(new Login(LoginManager.loadUser(System.getProperty("jes.user", "admin"))));
			ActionContext context = new ActionContext();
			context.put("reportId", reportId);
			int result = ctx.getBean(EastExecScriptService.class).trigger(context);
			System.out.println("trigger(reportId=" + reportId + ") = " + result);
		} finally {
			ctx.close();
		}
	}
}
