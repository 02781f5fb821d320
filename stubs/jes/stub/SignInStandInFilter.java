/*
 * Authenticates no one: any user id found in jes_user is accepted and kept for the session, and
 * the thread's Login is cleared after each request.
 */
package jes.stub;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jes.pub.entity.User;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;

/**
 * 替身（stand-in）：代替平台的登录系统，不做身份验证。
 * 用户号依次取自会话中的 JES_USER_ID、请求参数 user、系统属性 jes.user（默认 admin），
 * 从 jes_user 读出该用户，作为本次请求线程的 Login 交给 LoginManager，并记入会话。
 */
public class SignInStandInFilter implements Filter {

	private static final String SESSION_KEY = "JES_USER_ID";

	@Override
	public void init(FilterConfig filterConfig) {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
			throws IOException, ServletException {
		HttpSession session = ((HttpServletRequest) req).getSession();
		String userId = (String) session.getAttribute(SESSION_KEY);
		if (userId == null) {
			userId = req.getParameter("user");
		}
		if (userId == null) {
			userId = System.getProperty("jes.user", "admin");
		}
		User user = LoginManager.loadUser(userId);
		if (user == null) {
			throw new ServletException("用户不存在:" + userId);
		}
		session.setAttribute(SESSION_KEY, userId);
		LoginManager.setLogin(new Login(user));
		try {
			chain.doFilter(req, resp);
		} finally {
			LoginManager.setLogin(null);
		}
	}

	@Override
	public void destroy() {
	}
}
