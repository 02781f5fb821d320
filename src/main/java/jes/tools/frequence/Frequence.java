/*
 * Works out the reporting period that contains a date. The constructor derives the first and last
 * day from the type, and getDataDate gives the last day as yyyyMMdd. prev steps back one period by
 * building from the day before begin.
 */
package jes.tools.frequence;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * 某一日期按某频度所在的报送期
 * 数据日期为该期的最后一天：周以周日为末日，旬为10日、20日、月末，季、半年、年取对应月末
 */
public class Frequence {

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");

	private final FrequenceType type;
	/** 本期第一天 */
	private final LocalDate begin;
	/** 本期最后一天 */
	private final LocalDate end;

	private Frequence(LocalDate date, FrequenceType type) {
		this.type = type;
		switch (type) {
		case day:
			begin = date;
			end = date;
			break;
		case week:
			// getValue is 1 for Monday through 7 for Sunday, so begin is the Monday and end is the
			// Sunday of that week.
			begin = date.minusDays(date.getDayOfWeek().getValue() - 1);
			end = begin.plusDays(6);
			break;
		case tenDays:
			int d = date.getDayOfMonth();
			begin = date.withDayOfMonth(d <= 10 ? 1 : (d <= 20 ? 11 : 21));
			end = d <= 20 ? begin.plusDays(9) : date.withDayOfMonth(date.lengthOfMonth());
			break;
		default:
			int months = type == FrequenceType.month ? 1 : (type == FrequenceType.quarter ? 3 : (type == FrequenceType.halfyear ? 6 : 12));
			// For quarter, month 5 gives (4/3)*3+1=4, so the period is months 4 to 6. Types not
			// matched above, including year, use 12 months and start in month 1.
			int firstMonth = (date.getMonthValue() - 1) / months * months + 1;
			begin = LocalDate.of(date.getYear(), firstMonth, 1);
			end = begin.plusMonths(months).minusDays(1);
		}
	}

	/**
	 * 取日期所在的报送期
	 * 
	 * @param date 日期，yyyyMMdd 或 yyyy-MM-dd（去掉非数字后须为8位）
	 * @param type 频度类型，不能为空
	 * @return 报送期
	 */
	public static Frequence getInstance(String date, FrequenceType type) {
		if (type == null) {
			throw new IllegalArgumentException("频度类型为空");
		}
		String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
		if (digits.length() != 8) {
			throw new IllegalArgumentException("日期格式不正确:" + date);
		}
		return new Frequence(LocalDate.parse(digits, FORMAT), type);
	}

	/**
	 * 本期的数据日期，即本期最后一天
	 * 
	 * @return yyyyMMdd
	 */
	public String getDataDate() {
		return end.format(FORMAT);
	}

	/**
	 * 上一期
	 */
	public Frequence prev() {
		return new Frequence(begin.minusDays(1), type);
	}
}
