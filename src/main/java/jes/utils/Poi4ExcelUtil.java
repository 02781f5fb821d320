/*
 * Turns one POI cell into display text, reading a formula cell through its cached result type
 * rather than evaluating it.
 */
package jes.utils;

import java.text.SimpleDateFormat;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.util.NumberToTextConverter;

/**
 * Excel（POI）工具类
 */
public class Poi4ExcelUtil {

	/**
	 * 单元格的文本值：数字不带多余的小数位，日期为 yyyy-MM-dd，公式取其计算结果，空单元格为空串
	 */
	public static String getCellValue(Cell cell) {
		CellType type = cell.getCellTypeEnum();
		if (type == CellType.FORMULA) {
			type = cell.getCachedFormulaResultTypeEnum();
		}
		switch (type) {
		case STRING:
			return cell.getStringCellValue();
		case NUMERIC:
			// Fully qualified because jes.utils.DateUtil, used on the next line, has the same
			// simple name.
			if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
				return new SimpleDateFormat(DateUtil.DATE_FORMAT).format(cell.getDateCellValue());
			}
			// NumberToTextConverter applies Excel's number-to-text rules, so 3.0 becomes 3.
			return NumberToTextConverter.toText(cell.getNumericCellValue());
		case BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		default:
			return "";
		}
	}
}
