package jes.subsystem.dao;

import jes.pub.entity.FileExpand;

/**
 * 扩展文件(jes_file_expand)的mapper，SQL见FileExpandMapper.xml
 */
public interface FileExpandMapper {

	/**
	 * 按子系统id、文件名取文件
	 */
	FileExpand getFileImg(String ssId, String fileName);
}
