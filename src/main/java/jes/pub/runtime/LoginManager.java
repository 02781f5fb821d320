package jes.pub.runtime;

/**
 * 当前线程的登录信息
 */
public class LoginManager {

	private static final ThreadLocal<Login> LOGIN = new ThreadLocal<Login>();

	public static Login getLogin() {
		return LOGIN.get();
	}

	public static void setLogin(Login login) {
		if (login == null) {
			LOGIN.remove();
		} else {
			LOGIN.set(login);
		}
	}

	public static String getUserId() {
		return getLogin().getUserId();
	}
}
