/*
 * Keeps the Spring ApplicationContext in a static field when Spring calls setApplicationContext,
 * so the static getMessage can resolve message codes from anywhere; calling getMessage before then
 * finds the field null.
 */
package jes.subsystem.s;

import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 国际化消息：取Spring上下文中的消息，没有该消息时为默认消息
 */
@Component
public class MessagesSupport implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		MessagesSupport.context = applicationContext;
	}

	/**
	 * @param code 消息键
	 * @param args 消息参数
	 * @param defaultMessage 默认消息
	 * @param locale 语言，为null时取本机默认
	 */
	public static String getMessage(String code, Object[] args, String defaultMessage, Locale locale) {
		return context.getMessage(code, args, defaultMessage, locale == null ? Locale.getDefault() : locale);
	}
}
