/*
 * Writes SQL query results to an .xls workbook and streams it as a download. It also copies files
 * from the export temp directory into zip entries.
 */
package jes.subsystem.s;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import jes.utils.FileUtil;
import jes.utils.IOUtil;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.stereotype.Service;

/**
 * Excel导出
 */
@Service
public class ExcelExportService {

	/** 导出文件的临时目录 */
	public static final String EXPORT_PATH_NAME = FileUtil.TEMP_PATH_NAME + File.separator + "export" + File.separator;

	/**
	 * 以参数args执行sql，把结果按列名columns、表头headers写成xls，作为附件 title.xls 输出
	 */
	public void export(String sql, HttpServletResponse response, String title, List<String> headers, List<String> columns, Object... args) {
		// All rows are loaded into memory before anything is written.
		List<Map<String, Object>> datas = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, args);
		HSSFWorkbook book = new HSSFWorkbook();
		// title becomes the sheet name, so POI's sheet-name rules apply; for example, names over
		// 31 characters are rejected.
		HSSFSheet sheet = book.createSheet(title);
		// Row 0 holds the headers, and data row r goes to sheet row r+1.
		HSSFRow head = sheet.createRow(0);
		for (int i = 0; i < headers.size(); i++) {
			head.createCell(i).setCellValue(headers.get(i));
		}
		for (int r = 0; r < datas.size(); r++) {
			HSSFRow row = sheet.createRow(r + 1);
			// Cells follow columns, not headers: cell i holds column i under header i, so the two
			// lists must line up. A column name missing from a row gives an empty cell, as null
			// does.
			for (int i = 0; i < columns.size(); i++) {
				Object v = datas.get(r).get(columns.get(i));
				// Every value is written as text, so numbers appear as strings.
				row.createCell(i).setCellValue(v == null ? "" : v.toString());
			}
		}
		try {
			response.setContentType("application/vnd.ms-excel");
			// URLEncoder turns spaces into +, so a title containing spaces shows + in the file
			// name.
			response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(title, "UTF-8") + ".xls");
			book.write(response.getOutputStream());
			response.flushBuffer();
		} catch (IOException e) {
			// IO failures are rethrown as the unchecked IllegalStateException.
			throw new IllegalStateException("导出Excel失败", e);
		}
	}

	/** 把导出目录下的文件filename写入zip的一项 */
	public void writeZipEntry(String filename, ZipOutputStream zos, ZipEntry zipEntry) {
		InputStream in = null;
		try {
			in = new FileInputStream(EXPORT_PATH_NAME + filename);
			// The entry is opened only after the source file opens, so a missing file leaves the
			// zip untouched. zos stays open for further entries.
			zos.putNextEntry(zipEntry);
			IOUtil.copy(in, zos);
			zos.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException("写入压缩文件失败:" + filename, e);
		} finally {
			if (in != null) {
				try {
					// Close failures are ignored.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
