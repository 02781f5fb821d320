/*
 * Enum of reporting frequencies, each with a unique code, looked up by getTypeByString.
 */
package jes.tools.frequence;

/**
 * 报送频度类型
 * 每种频度有一个单字母代码（如 M）与中文名称
 */
public enum FrequenceType {
	day("D", "日"), week("W", "周"), tenDays("T", "旬"), month("M", "月"), quarter("Q", "季"), halfyear("H", "半年"), year("Y", "年");

	private final String code;
	private final String name;

	private FrequenceType(String code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * 频度代码：D、W、T、M、Q、H、Y
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 频度中文名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 根据频度代码取频度类型
	 * 
	 * @param code 频度代码，不区分大小写
	 * @return 代码未知或为空时返回null
	 */
	public static FrequenceType getTypeByString(String code) {
		if (code == null) {
			return null;
		}
		for (FrequenceType type : values()) {
			// The input is trimmed and compared ignoring case, so " m " gives month. Codes are
			// unique, so the first match is the only one.
			if (type.code.equalsIgnoreCase(code.trim())) {
				return type;
			}
		}
		return null;
	}
}
