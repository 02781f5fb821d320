/*
 * Binds a Login to the current thread through a ThreadLocal, and loads users from jes_user.
 */
package jes.pub.runtime;

import java.util.List;

import jes.pub.entity.User;
import jes.subsystem.s.JdbcSupportDAO;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * 当前线程的登录信息
 */
public class LoginManager {

	private static final ThreadLocal<Login> LOGIN = new ThreadLocal<Login>();

	public static Login getLogin() {
		return LOGIN.get();
	}

	public static void setLogin(Login login) {
		// Null removes the entry instead of storing null, so a reused thread does not keep a stale
		// login.
		if (login == null) {
			LOGIN.remove();
		} else {
			LOGIN.set(login);
		}
	}

	/** 从 jes_user 读出用户，没有该用户时为null */
	public static User loadUser(String userId) {
		// BeanPropertyRowMapper fills User fields by matching underscored column names to
		// camel-case setters; for example, BUS_ADMIN_SS goes through setBusAdminSs.
		List<User> users = JdbcSupportDAO.getJdbcTemplate().query(
				"select USER_ID, USER_NAME, USER_CNAME, INST_ID, BUS_ADMIN_SS, TECH_ADMIN_SS, REAL_ADMIN_FLAG from jes_user where USER_ID=?",
				new BeanPropertyRowMapper<User>(User.class), userId);
		return users.isEmpty() ? null : users.get(0);
	}

	public static String getUserId() {
		// Throws NullPointerException when no Login is bound.
		return getLogin().getUserId();
	}
}
