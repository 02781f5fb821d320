package jes.east3.v;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.util.List;

import jes.east3.constants.East3Constants;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;

/** * @类名称：LineWriter * @类描述：按转换器列表输出一行记录。
 * */
public abstract class LineWriter {
    private static final Logger logger = Logger.getLogger(LineWriter.class);

	protected abstract void writeColumn(Writer writer, String result) throws IOException;

	/**将resultset 当前行的前cvts.size()列经转换后，用分隔符写入out
	 * @param reSet
	 * @param out
	 * @param cvts
	 */
	public void writeLine(
			ResultSet reSet,
			BufferedWriter out,
			List<Convert> cvts) throws IOException {
		try {			
				 
				//第一个字段
				this.writeColumn(out,cvts.get(0).convert(reSet.getString(1)));
				// cvts must have at least one element. Index i is the 1-based JDBC column and cvts
				// index i-1. The separator goes only between columns, and no newline is written
				// here.
				for (int i = 2; i <= cvts.size(); i++) {
					out.write(East3Constants.REPORT_SEPARATOR);
					this.writeColumn(out, cvts.get(i - 1).convert(StringUtil.convertToStr(reSet.getObject(i))));
				}

		} catch (Exception e) {
			// The line may be only partly written, so the caller must not go on with the file.
			logger.error("write(ResultSet, ConvertFactory, Writer, Map<String,String>, ResultSetMetaData, int, int)",e);
			throw new IOException("写入一行记录失败", e);
		}
	}

}
