/*
 * Copies a file stored as a blob in jes_file_expand out to the temporary directory and returns its
 * name.
 */
package jes.pub.runtime.dao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import jes.pub.entity.FileExpand;
import jes.subsystem.dao.FileExpandMapper;
import jes.utils.FileUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 系统库的访问
 */
@Repository
public class SysSpringJdbcDAO {

	@Autowired
	private FileExpandMapper fileExpandMapper;

	/**
	 * 把 jes_file_expand 中存的文件写到临时目录
	 * @return 临时目录下的文件名
	 * @throws FileNotFoundException 库中没有该文件时
	 */
	public String getFileEx(String ssId, String fileName) throws IOException {
		FileExpand fileExpand = fileExpandMapper.getFileImg(ssId, fileName);
		// A missing row and a row with a null blob are both reported as FileNotFoundException,
		// with ssId/fileName as the message.
		if (fileExpand == null || fileExpand.getFileBlob() == null) {
			throw new FileNotFoundException(ssId + "/" + fileName);
		}
		// The path is the temp dir string joined directly to fileName, so that string must end
		// with a separator. An existing file with the same name is overwritten.
		Files.write(new File(FileUtil.getJesTempDir() + fileName).toPath(), fileExpand.getFileBlob());
		return fileName;
	}
}
