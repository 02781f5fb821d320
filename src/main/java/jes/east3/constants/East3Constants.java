/*
 * Holds the EAST3 report text format: fields are separated by a one-character string built from
 * the single byte 1, records end with "\n", and files use UTF-8.
 */
package jes.east3.constants;

/** * @类名称：East3Constants * @类描述：EAST3 报文常量集合
 * */
public class East3Constants {
    /** * 一般性格式信息 */
    public static final String REPORT_SEPARATOR = new String(new byte[] { 1 }); //unicode 0x0001, ASCII 码 1

    public static final String REPORT_NEWLINE = "\n";
    public static final String REPORT_FILE_CODE = "UTF-8";




    public static void main(String[] args) {
        try{
            System.out.println(REPORT_SEPARATOR);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
}
