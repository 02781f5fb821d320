/*
 * Writes one field in CSV style. Null becomes empty, and a value containing a comma or double
 * quote is wrapped in quotes. Embedded quotes are doubled, and tabs, carriage returns and newlines
 * are dropped.
 */
package jes.east3.v;

import java.io.IOException;
import java.io.Writer;

import org.apache.log4j.Logger;

/** * @类名称：StandLineWriter * @类描述：按CSV规则写出字段。
 * */
public class StandLineWriter extends LineWriter{
    private static final Logger logger = Logger.getLogger(StandLineWriter.class);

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
        //判断如果 含有逗号 或者引号，则用引号将整个字符串引起来。
        char[] cstr = res.toCharArray();
        boolean addQuotes = false;
        for (int i = 0; i < cstr.length; i++) {
            if(cstr[i] == ',' || cstr[i] == '"'){
                addQuotes = true;
                break;
            }
        }
        if (addQuotes) {
            writer.write('"');
        }
        // For example, a,"b is written as "a,""b". Any quote triggers the wrapping, so doubled
        // quotes always end up inside quotes.
        for (int i = 0; i < cstr.length; i++) {
            if (cstr[i] == '"') {
                writer.write("\"\"");
                continue;
            }
            // Dropping these chars keeps a field value from adding a line break or tab to the
            // record.
            if(cstr[i] == '\t' || cstr[i] == '\r' || cstr[i] == '\n') {continue;} //制表符和换行符必须要删除!
            writer.write(cstr[i]);
        }
        if (addQuotes) {
            writer.write('"');
        }
    }
}
