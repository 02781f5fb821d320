/*
 * Writes each field's converted text unchanged, with null written as empty. LineWriter writes the
 * separators between fields.
 */
package jes.east3.v;

import java.io.IOException;
import java.io.Writer;

import org.apache.log4j.Logger;

/** * @类名称：QuickLineWriter * @类描述：字段原样写出。
 * */
public class QuickLineWriter extends LineWriter{
    private static final Logger logger = Logger.getLogger(QuickLineWriter.class);

	@Override
	protected void writeColumn(Writer writer, final String result) throws IOException {
		String res="";
		if(null==result){
			logger.info("****************写入传入的字符为null,将null转为空字符串***************************");
			res = "";
		}else{
			res =result;
		}
		if(writer==null){
			logger.error("****************Writer流空指针了***************************");
		}
		writer.write(res);
	}
}
