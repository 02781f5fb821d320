/*
 * Tests the identity number conversion page for function EAST3.0804: single-value conversion, file
 * upload conversion and download of the result. The upload answers with JSON whose msg field is a
 * path name. convertFile passes that path to the download endpoint, so each file conversion takes
 * the two requests in that order. Output files pair each input line with its converted value,
 * separated by a comma.
 */
package jes.ioc.web.c.east3;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import jes.AbstractWebTest;
import jes.utils.StringUtil;

import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;

public class IdentityCardControllerTest extends AbstractWebTest {

	@Test
	public void pageOpensWithItsDownloadFrame() throws Exception {
		mvc.perform(get("/identityCard.do").param("f", "EAST3.0804")).andExpect(status().isOk())
				.andExpect(content().string(containsString("singleBackIdentity.ajax?f=EAST3.0804.singleBackIdentity")))
				.andExpect(content().string(containsString("downloadFrame")));
	}

	@Test
	public void singleNumberIsConvertedByTheChosenAlgorithm() throws Exception {
		// 黑名单中启用的客户名被遮蔽
		mvc.perform(get("/singleBackIdentity.ajax").param("f", "EAST3.0804.singleBackIdentity")
				.param("algorithValue", "5").param("idCard", "BLACKNAME"))
				.andExpect(content().string("*********"));
		// 未知算法原样输出
		mvc.perform(get("/singleBackIdentity.ajax").param("f", "EAST3.0804.singleBackIdentity")
				.param("algorithValue", "x").param("idCard", "ABC"))
				.andExpect(content().string("ABC"));
	}

	/** 上传文件按hy4转换，返回下载的结果文件 */
	@SuppressWarnings("unchecked")
	private byte[] convertFile(String name, byte[] content) throws Exception {
		// The part must be named "file" and the file name must end in .txt; a .csv name is refused
		// in emptyOrNonTextFileIsRefused.
		MockMultipartFile file = new MockMultipartFile("file", name, "text/plain", content);
		String json = mvc.perform(fileUpload("/uploadBackIdentity.do").file(file)
				.param("f", "EAST3.0804.uploadBackIdentity").param("algorithValue", "hy4"))
				.andExpect(jsonPath("$.success").value(true)).andReturn().getResponse().getContentAsString();
		// Here msg carries the server-side path of the result file rather than a message for the
		// user.
		String pathName = (String) ((Map<String, Object>) StringUtil.objectFromJson(json, Map.class)).get("msg");
		// The result comes back as the attachment backIdentity.txt.
		return mvc.perform(get("/loaddBackIdentity.do").param("f", "EAST3.0804.loaddBackIdentity").param("pathName", pathName))
				.andExpect(header().string("Content-Disposition", "attachment;filename=backIdentity.txt"))
				.andReturn().getResponse().getContentAsByteArray();
	}

	@Test
	public void uploadedFileIsConvertedLineByLineAndDownloaded() throws Exception {
		// Input is encoded as GBK with CRLF line ends, and the output is decoded as GBK.
		byte[] body = convertFile("ids.txt", "ZMANKBPYWC12345678\r\n123456789012345\r\n".getBytes("GBK"));
		// Each output line holds the input value, a comma, then the converted value.
		String[] lines = new String(body, "GBK").split("\r\n");
		assertEquals("ZMANKBPYWC12345678,876543219876543210", lines[0]);
		assertEquals("123456789012345,543210987654321", lines[1]);
	}

	/** 以UTF-8字节顺序标记开头的文件，第一行也照常转换 */
	@Test
	public void fileStartingWithAByteOrderMarkIsConvertedFromItsFirstLine() throws Exception {
		// The leading byte order mark must not stop the first value being converted; the output
		// stays UTF-8 and ends with CRLF.
		byte[] body = convertFile("bom.txt", "\uFEFFZMANKBPYWC12345678\r\n".getBytes("UTF-8"));
		assertEquals("ZMANKBPYWC12345678,876543219876543210\r\n", new String(body, "UTF-8"));
	}

	@Test
	public void emptyOrNonTextFileIsRefused() throws Exception {
		// An empty upload is refused as having no content. A .csv name is refused as not a text
		// file, even though the content type says text/plain.
		mvc.perform(fileUpload("/uploadBackIdentity.do").file(new MockMultipartFile("file", "ids.txt", "text/plain", new byte[0]))
				.param("f", "EAST3.0804.uploadBackIdentity").param("algorithValue", "hy4"))
				.andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("文件中没有内容"));
		mvc.perform(fileUpload("/uploadBackIdentity.do").file(new MockMultipartFile("file", "ids.csv", "text/plain", "1".getBytes()))
				.param("f", "EAST3.0804.uploadBackIdentity").param("algorithValue", "hy4"))
				.andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("请选择文本文件"));
	}

	@Test
	public void downloadOutsideTheTempFolderIsRefused() throws Exception {
		// A path outside the temp folder yields an empty body rather than that file's contents.
		mvc.perform(get("/loaddBackIdentity.do").param("f", "EAST3.0804.loaddBackIdentity").param("pathName", "/etc/passwd"))
				.andExpect(content().string(""));
	}
}
