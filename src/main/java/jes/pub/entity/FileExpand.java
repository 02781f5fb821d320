/*
 * Carries a stored file's bytes; the getter returns the same array it was given, not a copy.
 */
package jes.pub.entity;

/**
 * 扩展文件(jes_file_expand)：子系统的模板文件等
 */
public class FileExpand {

	private byte[] fileBlob; // 文件内容

	public byte[] getFileBlob() {
		return fileBlob;
	}

	public void setFileBlob(byte[] fileBlob) {
		this.fileBlob = fileBlob;
	}

}
