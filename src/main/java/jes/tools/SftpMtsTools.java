/*
 * Wraps one JSch session and its sftp channel. connect opens both, uploadSftpFile uses the
 * channel, and disconnect closes and clears them so that connect can run again. uploadSftpFile
 * needs a prior connect, because the channel is null until then.
 */
package jes.tools;

import java.io.File;
import java.util.List;
import java.util.Properties;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

/**
 * SFTP上传工具（口令登录）
 * 用法：connect() 后 uploadSftpFile(..)，最后 disconnect()；断开后可再次 connect()
 */
public class SftpMtsTools {

	private final String host;
	private final int port;
	private final String user;
	private final String password;
	private Session session;
	private ChannelSftp channel;

	/**
	 * @param host 主机
	 * @param port 端口
	 * @param user 用户名
	 * @param password 密码
	 */
	public SftpMtsTools(String host, int port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * 建立会话并打开 sftp 通道，不校验主机密钥
	 */
	public void connect() throws JSchException {
		session = new JSch().getSession(user, host, port);
		session.setPassword(password);
		Properties config = new Properties();
		config.put("StrictHostKeyChecking", "no");
		session.setConfig(config);
		session.connect();
		channel = (ChannelSftp) session.openChannel("sftp");
		channel.connect();
	}

	/**
	 * 把本地文件上传到远程目录，远程文件名与本地文件名相同；远程目录不存在时建一级目录，建不成但已存在时照样进入
	 * 
	 * @param localFiles 本地文件路径列表
	 * @param remoteDir 远程目录，为空时传到登录后的当前目录；末尾的/不计（有的服务器不认）
	 */
	public void uploadSftpFile(List<String> localFiles, String remoteDir) throws SftpException {
		// Trailing slashes are stripped, so a/b// becomes a/b, and a value of only slashes becomes
		// empty and is treated as no directory.
		if (remoteDir != null && remoteDir.trim().replaceAll("/+$", "").length() > 0) {
			remoteDir = remoteDir.trim().replaceAll("/+$", "");
			try {
				channel.cd(remoteDir);
			} catch (SftpException e) {
				try {
					channel.mkdir(remoteDir);
				} catch (SftpException ignored) {
					// 同时上传的另一任务可能刚建好该目录，下面进得去即可
				}
				// If this second cd also fails, its SftpException leaves the method before any
				// file is sent.
				channel.cd(remoteDir);
			}
		}
		for (String localFile : localFiles) {
			// Each file goes to the current remote directory under its local file name. A failure
			// stops the loop with the earlier files already sent.
			channel.put(localFile, new File(localFile).getName());
		}
	}

	/**
	 * 关闭通道与会话
	 */
	public void disconnect() {
		if (channel != null) {
			channel.disconnect();
			channel = null;
		}
		if (session != null) {
			session.disconnect();
			session = null;
		}
	}
}
