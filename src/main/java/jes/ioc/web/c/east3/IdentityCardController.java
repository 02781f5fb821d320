/*
 * Converts identity card numbers with a conversion algorithm chosen by name through
 * ConvertFactory, either one number at a time or a whole uploaded text file. The upload handler
 * detects the file's text encoding from its first two bytes with codeString and reads the file
 * line by line. It writes each original line next to its converted value into a timestamped file
 * under the temp "east" directory, then returns that file's path in the JSON message.
 * loaddBackIdentity takes such a path and streams the file back only if its canonical path lies
 * inside that same directory. The page method only merges a JS template.
 */
package jes.ioc.web.c.east3;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.servlet.http.HttpServletResponse;

import jes.east3.v.Convert;
import jes.east3.v.ConvertFactory;
import jes.pub.model.EasyResult4FormSubmit;
import jes.utils.DateUtil;
import jes.utils.FileUtil;
import jes.utils.IOUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 身份证号码的转换
 *
 */
@Controller
public class IdentityCardController {
	
	private static final Logger logger = Logger.getLogger(IdentityCardController.class);
	
	/**
	 * 跳转身份证转换页面
	 * @param map
	 * @return
	 */
	@RequestMapping(value="identityCard.do",params={"f=EAST3.0804"})
	public String identityCard(ModelMap map){
		map.put("", "");
		// The model map itself is the template context, so its entries are visible to the
		// template, and the merged text is stored back into the same map under "content".
		map.put("content",TextTemplateUtil.mergingByClassPath("vm/east3/identityCard.js", map));
		return "nojsp4jsDownload";
	}

	
	/**
	 * 处理单个身份证转换
	 * @param algorithValue
	 * @param idCard
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="singleBackIdentity.ajax",params={"f=EAST3.0804.singleBackIdentity"})
	public String singleBackIdentity(@RequestParam("algorithValue") String algorithValue ,
			@RequestParam("idCard") String idCard) {
		
		
		// A new factory is built per request; the algorithm name decides which Convert
		// implementation handles the number, and its result is the raw response body.
		ConvertFactory cf = new ConvertFactory();
		Convert c = cf.getInstance(algorithValue);
		return c.convert(idCard);
	}
	
	
	
	/**
	 * Converts every line of an uploaded .txt file and answers with EasyResult4FormSubmit JSON. On
	 * success the message carries the full path of the generated file, which is the value
	 * loaddBackIdentity expects.
	 */
	@ResponseBody
	@RequestMapping(value="uploadBackIdentity.do",params={"f=EAST3.0804.uploadBackIdentity"})
	public String uploadBackIdentity(@RequestParam("algorithValue") String algorithValue, 
			@RequestParam("file") MultipartFile file) {
		
		ConvertFactory cf = new ConvertFactory();
		Convert c = cf.getInstance(algorithValue);
		EasyResult4FormSubmit sbm = new EasyResult4FormSubmit();
		
		//临时文件目录
		String tempDir = FileUtil.TEMP_PATH_NAME + "east" ;
		// The temp directory is created on demand so the later FileOutputStream has an existing
		// parent directory.
		File tf = new File(tempDir);
		if(!tf.exists()){
			tf.mkdirs();
		}
		
		// An empty upload is rejected before the name check, so an empty file with any name gets
		// the "no content" message.
		if(file.getSize() == 0){
			sbm.setMsg("文件中没有内容");
			sbm.setSuccess(false);
			return StringUtil.jsonFromObject(sbm);
		}
		
		//获取原文件名称
		String oldFileName = file.getOriginalFilename();
		
		// The suffix test is case sensitive, so "ids.TXT" is rejected.
		if(!oldFileName.endsWith(".txt")){
			sbm.setMsg("请选择文本文件");
			sbm.setSuccess(false);
			return StringUtil.jsonFromObject(sbm);
		}
		
		//重新生成文件
		String newFileName = oldFileName.substring(0, oldFileName.indexOf("."));
		String nowDateTime = DateUtil.getNow("yyyyMMddHHmmssSSS");
		
		// The base name is cut at the first dot, so "ids.v2.txt" becomes "ids" plus a millisecond
		// timestamp. The backslash separator is fixed in this string and not taken from
		// File.separator.
		String pathName = tempDir + "\\" + newFileName + nowDateTime + ".txt";
		BufferedWriter writer = null;
        BufferedReader reader = null;
        
        try{
        	
        	// codeString closes the stream it reads, so a second getInputStream call opens the
        	// content again for the actual reading.
        	String coding = codeString(file.getInputStream());
	        reader = new BufferedReader(new InputStreamReader(file.getInputStream(),coding)); 
	        // 跳过开头的字节顺序标记
	        reader.mark(1);
	        if(reader.read() != '\uFEFF'){
	        	reader.reset();
	        }
	        // The output is written in the same encoding that was detected for the input.
	        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathName),coding));
        	String line = "";
        	// Each output line is "original,converted" ended by CRLF; for example the input line
        	// "110101..." becomes "110101...,<converted value>". Flushing per line keeps lines
        	// already written on disk if a later line fails.
        	while((line = reader.readLine()) != null){
        		
        		writer.write(line);
        		writer.write(",");
        		writer.write(c.convert(line));
        		writer.write("\r\n");
        		writer.flush();
        	}
        	
        	
        }catch(IOException e){
        	// Both catch blocks log the error and give the same failure message; the finally block
        	// still closes both streams.
        	logger.error("uploadBackIdentity(String, MultipartFile)", e);
        	sbm.setSuccess(false);
        	sbm.setMsg("读取文件异常");
        	return StringUtil.jsonFromObject(sbm);
        }catch(Exception e){
        	logger.error("uploadBackIdentity(String, MultipartFile)", e);
        	sbm.setSuccess(false);
        	sbm.setMsg("读取文件异常");
        	return StringUtil.jsonFromObject(sbm);
        }finally{
        	// Close failures are only logged, so they never change the response that has already
        	// been chosen.
        	if(null != writer){
        		try {
					writer.close();
				} catch (IOException e) {
					logger.error("uploadBackIdentity(String, MultipartFile)", e);
				}
        	}
        	
        	if(null != reader){
        		try {
					reader.close();
				} catch (IOException e) {
					logger.error("uploadBackIdentity(String, MultipartFile)", e);
				}
        	}
        	
        }
		
		
		sbm.setMsg(pathName);
		
		
		return StringUtil.jsonFromObject(sbm);
	}
	
	
	/**
	 *  加载返回转换的文件
	 *  
	 * @param pathName
	 * @param response
	 */
	@RequestMapping(value="loaddBackIdentity.do",params={"f=EAST3.0804.loaddBackIdentity"})
	public void loaddBackIdentity(@RequestParam("pathName") String pathName,
			HttpServletResponse response){
		
		InputStream is = null;
		
		try{
			// Both paths are made canonical before the prefix test, so ".." segments or symbolic
			// links cannot lead outside the temp directory. A path equal to the directory itself
			// fails because a separator must follow the base path.
			File base = new File(FileUtil.TEMP_PATH_NAME + "east").getCanonicalFile();
			File target = new File(pathName).getCanonicalFile();
			String basePath = base.getPath();
			String targetPath = target.getPath();
			if(!targetPath.startsWith(basePath + File.separator) && !targetPath.startsWith(basePath + "\\")){
				logger.error("loaddBackIdentity(String, HttpServletResponse): path outside temp directory " + pathName);
				// Rejected paths end the request with nothing written to the response.
				return;
			}
			is = new FileInputStream(target);
			if(null != is){
				// The content type is generic binary and the download name is always
				// backIdentity.txt, whatever the stored file is called.
				response.setContentType("application/bin");
				response.addHeader("Content-Disposition", "attachment;filename=backIdentity.txt");
				IOUtil.copy(is, response.getOutputStream());
				response.flushBuffer();
			}
		}catch(Exception e){
			// Any failure, including a missing file, is only logged; the client gets no error
			// body.
			logger.error("loaddBackIdentity(String, HttpServletResponse)", e);
		}finally{
			if(null != is){
				try {
					is.close();
				} catch (IOException e) {
					logger.error("loaddBackIdentity(String, HttpServletResponse)", e);
				}
			}
		}
	}
	


	/**
	 * 根据文件开头的两个字节判断文本编码，读后关闭流
	 */
	private static String codeString(InputStream in) throws Exception {  
        BufferedInputStream bin = new BufferedInputStream(in);  
        // The first byte becomes the high byte: bytes EF BB give 0xefbb. On a stream with no bytes
        // both reads return -1, giving (-1 << 8) + (-1) = -257, which falls to the GBK default.
        // Only two bytes are checked, so the UTF-8 case matches on EF BB alone.
        int p = (bin.read() << 8) + bin.read();  
  
        String code = null;  
  
        switch (p) {  
            case 0xefbb:  
                code = "UTF-8";  
                break;  
            case 0xfffe:  
                code = "Unicode";  
                break;  
            case 0xfeff:  
                code = "UTF-16BE";  
                break;  
            default:  
                code = "GBK";  
        }  
        // Closing the buffered stream also closes the stream that was passed in, so the caller
        // cannot reuse it.
        bin.close();
  
        return code;
    }
	
	
	
}
