/*
 * Uploads a list of local files over FTP with retries. Each attempt opens a new connection, logs
 * in, sets the transfer mode and binary type, enters the remote directory, then sends the files
 * not yet sent. Files sent in a failed attempt are kept, so the next attempt resumes after them.
 * The last IOException is thrown once the attempts run out.
 */
package jes.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * FTP上传工具
 * 每次上传自行连接、登录，完成后断开；失败时按重试次数重新连接再传未传完的文件
 */
public class FtpTools {

	private static final Logger logger = Logger.getLogger(FtpTools.class);

	/**
	 * 连接模式：PASV_ON 被动模式，PASV_OFF 主动模式
	 */
	public enum FtpMode {
		PASV_ON, PASV_OFF
	}

	private final String host;
	private final int port;
	private final String user;
	private final String password;
	private final FtpMode mode;
	private final int retries;

	/**
	 * @param host 主机
	 * @param port 端口
	 * @param user 用户名
	 * @param password 密码
	 * @param mode 连接模式
	 * @param retries 上传失败时最多尝试的次数（小于1按1次）
	 */
	public FtpTools(String host, int port, String user, String password, FtpMode mode, int retries) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.mode = mode;
		this.retries = retries;
	}

	/**
	 * 把本地文件上传到远程目录，远程文件名与本地文件名相同；远程目录不存在时建一级目录
	 * 
	 * @param localFiles 本地文件路径列表
	 * @param remoteDir 远程目录，为空时传到登录后的当前目录
	 * @return 已上传的远程文件名列表
	 * @throws IOException 尝试完所有次数仍有文件未上传时
	 */
	public List<String> uploadFtpFile(List<String> localFiles, String remoteDir) throws IOException {
		List<String> uploaded = new ArrayList<String>();
		IOException last = null;
		// With 5 files, if attempt 1 sends 2 and then fails, attempt 2 sends files 3 to 5 from
		// subList(2, 5). The loop ends early once all files are sent.
		for (int i = 0; i < Math.max(retries, 1) && uploaded.size() < localFiles.size(); i++) {
			FTPClient client = new FTPClient();
			client.setControlEncoding("UTF-8");
			try {
				client.connect(host, port);
				// A negative reply to the connect or a rejected login fails the attempt like any
				// other IOException.
				if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, password)) {
					throw new IOException("FTP连接或登录失败:" + client.getReplyString());
				}
				if (mode == FtpMode.PASV_ON) {
					client.enterLocalPassiveMode();
				} else {
					client.enterLocalActiveMode();
				}
				// Binary type sends the file bytes unchanged.
				client.setFileType(FTP.BINARY_FILE_TYPE);
				// A missing directory is created as one level with makeDirectory and then entered;
				// if that fails, the attempt fails.
				if (remoteDir != null && remoteDir.trim().length() > 0 && !client.changeWorkingDirectory(remoteDir)
						&& !(client.makeDirectory(remoteDir) && client.changeWorkingDirectory(remoteDir))) {
					throw new IOException("FTP远程目录不可用:" + remoteDir);
				}
				for (String localFile : localFiles.subList(uploaded.size(), localFiles.size())) {
					String name = new File(localFile).getName();
					// A missing local file throws FileNotFoundException, which also counts as a
					// failed attempt and is retried.
					InputStream in = new FileInputStream(localFile);
					try {
						if (!client.storeFile(name, in)) {
							throw new IOException("FTP上传失败:" + localFile + "," + client.getReplyString());
						}
					} finally {
						in.close();
					}
					uploaded.add(name);
				}
				client.logout();
			} catch (IOException e) {
				logger.warn("FTP上传第" + (i + 1) + "次失败:" + host + ":" + port, e);
				last = e;
			} finally {
				if (client.isConnected()) {
					try {
						client.disconnect();
					} catch (IOException e) {
						logger.warn("FTP断开失败", e);
					}
				}
			}
		}
		if (uploaded.size() < localFiles.size()) {
			throw last;
		}
		return uploaded;
	}
}
