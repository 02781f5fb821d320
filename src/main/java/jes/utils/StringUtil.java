/*
 * Static string helpers for emptiness tests, defaults, padding, error text, hashing, ${name}
 * substitution and JSON conversion through one shared Jackson ObjectMapper.
 */
package jes.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * Unknown JSON properties are skipped instead of failing objectFromJson.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private static final Pattern VAR_PATTERN = Pattern.compile("\\$\\{(\\w+)\\}");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 对象为null时为空 */
	public static boolean isEmpty(Object obj) {
		// Any non-null object other than a String is never empty.
		return obj == null || (obj instanceof String && ((String) obj).length() == 0);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** 空白或字符串"null"都视为空值 */
	public static boolean isNullValue(String str) {
		// " NULL " counts as a null value, as does any blank string.
		return isBlank(str) || "null".equalsIgnoreCase(str.trim());
	}

	/** 是否为"Y"（不区分大小写） */
	public static boolean isY(String str) {
		return str != null && "Y".equalsIgnoreCase(str.trim());
	}

	public static String nvl(String str, String def) {
		// Only null or "" get the default; a blank string such as " " is returned as it is.
		return isEmpty(str) ? def : str;
	}

	public static String convertToStr(Object obj) {
		return obj == null ? null : obj.toString();
	}

	public static String trim(Object obj) {
		return obj == null ? "" : obj.toString().trim();
	}

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 在字符串前补足字符到指定长度 */
	public static String fillStringBefore(String str, int len, char c) {
		StringBuilder sb = new StringBuilder(str == null ? "" : str);
		// ("7", 3, '0') gives "007", and a string already len long or longer is left untouched.
		while (sb.length() < len) {
			sb.insert(0, c);
		}
		return sb.toString();
	}

	/** 截取不超过maxLen个字符 */
	public static String safeCut(String str, int maxLen) {
		if (str == null || str.length() <= maxLen) {
			return str;
		}
		return str.substring(0, maxLen);
	}

	/** 形如 "ID-名称" 的显示文本 */
	public static String idNameText(String id, String name) {
		return id + "-" + nvl(name, "");
	}

	public static String getErrorDetailMessage(Exception e) {
		StringBuilder sb = new StringBuilder(String.valueOf(e.getMessage()));
		// Cause messages are joined as a <- b, and the loop stops at a cause that is its own
		// cause. A null message appears as null.
		for (Throwable t = e.getCause(); t != null && t != t.getCause(); t = t.getCause()) {
			sb.append(" <- ").append(t.getMessage());
		}
		return sb.toString();
	}

	public static String getErrorStackString(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/** 字符串的md5，upperCase为true时输出大写十六进制 */
	public static String md5(String str, String charset, boolean upperCase) {
		try {
			byte[] bs = MessageDigest.getInstance("MD5").digest(str.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : bs) {
				// Masking with 0xff turns each signed byte into 0 to 255, so every byte gives two
				// hex digits and the result is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return upperCase ? sb.toString().toUpperCase() : sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 用变量表中的值替换字符串中的 ${变量名}，表中没有的变量原样保留 */
	public static String makeTruthString(String str, Map<String, ?> vars) {
		if (str == null) {
			return null;
		}
		Matcher m = VAR_PATTERN.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object v = vars == null ? null : vars.get(m.group(1));
			// quoteReplacement keeps $ and \ in values literal. With x=1 and y absent, a${x}b${y}
			// gives a1b${y}.
			m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v.toString()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static String jsonFromObject(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			// Checked Jackson exceptions are rethrown unchecked as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public static Object objectFromJson(String json, Class<?> clazz) {
		try {
			return mapper.readValue(json, clazz);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
