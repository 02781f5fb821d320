package jes.pub.runtime.dao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.FileUtil;

import org.springframework.stereotype.Repository;

/**
 * 系统库的Spring jdbc访问
 */
@Repository
public class SysSpringJdbcDAO {

	/**
	 * 把 jes_file_expand 中存的文件写到临时目录
	 * @return 临时目录下的文件名
	 * @throws FileNotFoundException 库中没有该文件时
	 */
	public String getFileEx(String ssId, String fileName) throws IOException {
		List<byte[]> blobs = JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select FILE_BLOB from jes_file_expand where SS_ID=? and FILE_NAME=?", byte[].class, ssId, fileName);
		if (blobs.isEmpty() || blobs.get(0) == null) {
			throw new FileNotFoundException(ssId + "/" + fileName);
		}
		File file = new File(FileUtil.getJesTempDir() + fileName);
		Files.write(file.toPath(), blobs.get(0));
		return fileName;
	}
}
