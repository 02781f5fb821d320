/*
 * Pages and counts index templates and index results, and imports index mappings from an uploaded
 * spreadsheet. The import reads the first sheet into one map per row, keyed by the names in
 * dataBaseField. It then splits the rows by whether their CALIBER_ID and INDEX_1104_ID pair
 * matches a template in the caller's list: matches are updated and the rest inserted, one mapper
 * call per row. A row whose write fails is logged and skipped, and the import continues.
 */
package jes.ioc.s.east3;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.east3.EastIndexResultMapper;
import jes.ioc.dao.east3.EastIndexTemplateMapper;
import jes.ioc.entity.east3.EastIndexResult;
import jes.ioc.entity.east3.EastIndexTemplate;
import jes.ioc.web.c.east3.IndexTemplateController;
import jes.pub.runtime.dao.MybatisBatchDAO;
import jes.utils.Poi4ExcelUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class EastIndexTemplateService {
	private static final Logger logger = Logger.getLogger(IndexTemplateController.class);

	@Autowired
	private EastIndexTemplateMapper eastIndexTemplateMapper;
	@Autowired
	private EastIndexResultMapper eastIndexResultMapper;
	@Autowired
	private MybatisBatchDAO mybatisBatchDAO;

	public List<EastIndexTemplate> getIndexTemplateByPage(int offset, int limit, Map<String, String> condition) {
		return eastIndexTemplateMapper.getIndexTemplateByPage(condition, new RowBounds(offset, limit));
	}

	public List<EastIndexTemplate> selectAllIndexTemplate(Map<String, String> condition) {
		return eastIndexTemplateMapper.selectAllIndexTemplate(condition);
	}

	/**
	 * offset and limit are ignored. RowBounds.DEFAULT applies no paging, so the count covers every
	 * template matching condition.
	 */
	public int getEastIndexTemplateCount(int offset, int limit, Map<String, String> condition) {
		return eastIndexTemplateMapper.getIndexTemplateCount(condition, RowBounds.DEFAULT);
	}

	public List<EastIndexResult> getIndexResultByPage(int offset, int limit, Map<String, String> condition) {
		return eastIndexResultMapper.getIndexResultByPage(new RowBounds(offset, limit), condition);
	}

	/**
	 * As with the template count, paging arguments are ignored and the count covers all matching
	 * results.
	 */
	public int getEastIndexResultCount(int offset, int limit, Map<String, String> condition) {
		return eastIndexResultMapper.getIndexResultCount(condition, RowBounds.DEFAULT);
	}

	/**
	 * listIndexTemplate decides update versus insert. Any row whose key pair is not in it is sent
	 * to insert.
	 */
	public void importIndexMapping(MultipartFile file, List<EastIndexTemplate> listIndexTemplate) throws Exception {
		List<Map<String, String>> list = null;
		InputStream is = file.getInputStream();
		Workbook wb = WorkbookFactory.create(is);
		Sheet sheet = wb.getSheetAt(0);

		list = new ArrayList<Map<String, String>>();
		// Row 0 is the header, and its cells decide which columns are read. Data starts at row 1.
		// Null rows are skipped, but a row with no readable cells still adds an empty map.
		Row title = sheet.getRow(0);

		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			if (null != row) {
				Map<String, String> colValue = new HashMap<String, String>();
				// getLastCellNum is one past the last cell index, so the loop also visits that
				// position. A column is read only when its header cell exists, and columns past
				// dataBaseField are not read.
				for (int j = 0; j <= row.getLastCellNum() && j < dataBaseField.length; j++) {
					if (null != title.getCell(j)) {
						Cell cell = row.getCell(j);
						if (null != cell) {
							String cellValue = Poi4ExcelUtil.getCellValue(cell);
							// Columns map by position: column 0 to CALIBER_ID, column 1 to
							// INDEX_1104_ID, and so on through dataBaseField.
							colValue.put(dataBaseField[j], cellValue);
						}
					}
				}
				list.add(colValue);
			}
		}
		wb.close();
		is.close();

		List<Map<String, String>> listUpdate = new ArrayList<Map<String, String>>();
		List<Map<String, String>> listInsert = new ArrayList<Map<String, String>>();
		// Lists from Arrays.asList compare element by element, so a two-item list works as a
		// composite key. For example, a row with CALIBER_ID C1 and INDEX_1104_ID I9 counts as an
		// update only if some template has exactly that pair. A missing cell gives null, which
		// matches a template whose id is also null.
		Map<List<String>, EastIndexTemplate> templatesByKey = new HashMap<List<String>, EastIndexTemplate>();
		for (EastIndexTemplate template : listIndexTemplate) {
			templatesByKey.put(Arrays.asList(template.getCaliberId(), template.getIndex1104Id()),
					template);
		}

		for (int i = 0; i < list.size(); i++) {
			if (templatesByKey
					.containsKey(Arrays.asList(list.get(i).get("CALIBER_ID"), list.get(i).get("INDEX_1104_ID")))) {
				listUpdate.add(list.get(i));
			} else {
				listInsert.add(list.get(i));
			}
		}
		if (listUpdate != null) {
			for (int m = 0; m < listUpdate.size(); m++) {
				// All updates run before any insert, and each row is written in its own mapper
				// call.
				updateExcelData(listUpdate.get(m));
			}
		}
		if (listInsert != null) {
			for (int m = 0; m < listInsert.size(); m++) {
				insertExcelData(listInsert.get(m));
			}
		}
	}

	/**
	 * Copies the five imported fields into a new template object and passes it to update. Other
	 * template fields are left unset on that object. A failure is logged and not rethrown.
	 */
	private void updateExcelData(Map<String, String> map) {
		EastIndexTemplate eastIndexTemplate = new EastIndexTemplate();
		eastIndexTemplate.setCaliberId(map.get("CALIBER_ID"));
		eastIndexTemplate.setIndex1104Id(map.get("INDEX_1104_ID"));
		eastIndexTemplate.setIndexEastName(map.get("INDEX_EAST_NAME"));
		eastIndexTemplate.setEastFetchSql(map.get("EAST_FETCH_SQL"));
		eastIndexTemplate.setEastDetailSql(map.get("EAST_DETAIL_SQL"));
		try {
			eastIndexTemplateMapper.update(eastIndexTemplate);
		} catch (Exception e) {
			logger.error("数据导入失败", e);
		}
	}

	/**
	 * Copies the same five fields as updateExcelData but inserts instead. A failed insert is
	 * logged and the remaining rows are still processed.
	 */
	private void insertExcelData(Map<String, String> map) {
		EastIndexTemplate eastIndexTemplate = new EastIndexTemplate();
		eastIndexTemplate.setCaliberId(map.get("CALIBER_ID"));
		eastIndexTemplate.setIndex1104Id(map.get("INDEX_1104_ID"));
		eastIndexTemplate.setIndexEastName(map.get("INDEX_EAST_NAME"));
		eastIndexTemplate.setEastFetchSql(map.get("EAST_FETCH_SQL"));
		eastIndexTemplate.setEastDetailSql(map.get("EAST_DETAIL_SQL"));
		try {
			eastIndexTemplateMapper.insert(eastIndexTemplate);
		} catch (Exception e) {
			logger.error("数据导入失败", e);
		}
	}

	/**
	 * Entries are in spreadsheet column order, and the import reads at most this many columns.
	 * Instance field initializers run before any method call, so declaring this field after the
	 * methods still makes it ready for the import.
	 */
	private final String[] dataBaseField = new String[] {"CALIBER_ID", "INDEX_1104_ID", "INDEX_EAST_NAME",
			"EAST_FETCH_SQL", "EAST_DETAIL_SQL",};

}
