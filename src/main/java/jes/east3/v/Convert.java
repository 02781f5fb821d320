/*
 * Maps one output field value to the text that is written.
 */
package jes.east3.v;

public interface Convert {

	/**
	 * <p>输出的字段经过convert转换后，得到新值。</p>
	 * 本方法可输出空字段。即：return "";
	 */
	public abstract String convert(String val) ;

}
