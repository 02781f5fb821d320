/*
 * Appends string rows to a Word table through Apache POI.
 */
package jes.ioc.s.east3;

import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.springframework.stereotype.Service;

/**
 * EAST3空值率、报送清单的Word导出
 */
@Service
public class EastNullRatioService {

	/**
	 * 在Word模板的第一个表格后追加数据行，每行的各值依次填入各单元格
	 * @param document Word模板
	 * @param datas 数据行
	 */
	public void changeWordTable(XWPFDocument document, List<String[]> datas) {
		for (String[] data : datas) {
			// Rows always go to the first table, so a document with no table raises
			// IndexOutOfBoundsException.
			XWPFTableRow row = document.getTables().get(0).createRow();
			for (int i = 0; i < data.length; i++) {
				// createRow gives the new row as many cells as the table's first row, so each
				// array should not be longer than that. Null entries are written as empty text.
				row.getCell(i).setText(data[i] == null ? "" : data[i]);
			}
		}
	}
}
