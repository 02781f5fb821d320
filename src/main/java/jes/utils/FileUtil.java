/*
 * Fixes an absolute temp directory path at class load and creates the directory then;
 * getJesTempDir creates it again in case it has been removed.
 */
package jes.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

	/** 临时目录，以分隔符结尾；由系统属性 jes.temp.dir 指定，默认 target/jestemp */
	public static final String TEMP_PATH_NAME = new File(System.getProperty("jes.temp.dir", "target/jestemp"))
			.getAbsolutePath() + File.separator;

	static {
		new File(TEMP_PATH_NAME).mkdirs();
	}

	public static String getJesTempDir() {
		new File(TEMP_PATH_NAME).mkdirs();
		return TEMP_PATH_NAME;
	}
}
