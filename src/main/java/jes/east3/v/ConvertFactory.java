/*
 * Builds field converters for report output and looks them up by type code. A static map, shared
 * by every ConvertFactory instance, ties codes "0" to "6" and "hy4" to anonymous Convert
 * implementations. getInstance returns the matching converter, and addUConvert adds new codes,
 * which must happen before they are looked up. Some converters build on others: blacklistOrLast
 * falls back to blacklistMask, and subShenfenzheng passes a fixed slice to md5Prefix6 or
 * restoreDigits.
 */
package jes.east3.v;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import jes.pub.runtime.JesDebugException;
import jes.pub.runtime.Login;
import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.ObjectBuilder;
import jes.utils.MapUtil;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;

/** * @类名称：ConvertFactory * @类描述：字段转换器工厂。
 * */
public class ConvertFactory {
    private static final Logger logger = Logger.getLogger(ConvertFactory.class);


	/**
	 * Used for code "0" and as the fallback for unknown codes, so the value is printed as is, with
	 * null turned into empty.
	 */
	private static Convert nullToEmpty=new Convert(){
		@Override
		public String convert(String val) {
			if(val == null) return "";
			return val;
		}
	};

	/** 固定输出 "" 不管输入内容是什么*/
	private static Convert empty=new Convert(){
		@Override
		public String convert(String val) {
			return "";
		}
	};
	/** 1到3个字时只保留最后一个字，否则原样输出*/
	private static Convert lastChar=new Convert(){
		@Override
		public String convert(String val) {
			if(val == null) return "";
			// An empty string skips this branch and comes back as is; "abc" gives "c", while
			// "abcd" is returned whole.
			if(val.length()>0&&val.length()<=3){
				return val.substring(val.length()-1);
			}
			return val;
		}
	};

	private static Convert dateConvert=new Convert(){
		@Override
		public String convert(String val) {
			if(StringUtil.isBlank(val)) return "";
			if(val.length()>0&&val.length()<=3){
				return val.substring(val.length()-1);
			}
			return val;
		}
	};

	private static final String SFZ_TRANS_STRING = "ZMANKBPYWC";
	private static final char[] shenFenZheng = new char[SFZ_TRANS_STRING.length()];
	/**
	 * Indexed by char value, so only chars below 256 may be looked up; restoreDigits checks this
	 * before each lookup.
	 */
	private static final char[] huanyuanSFZ = new char[256];
	static{
		for(int i=0;i<SFZ_TRANS_STRING.length();i++){
			ConvertFactory.shenFenZheng[i] = SFZ_TRANS_STRING.charAt(i);
			// The letter at position i and the digit i both restore to digit i, so digits already
			// restored stay unchanged.
			ConvertFactory.huanyuanSFZ[SFZ_TRANS_STRING.charAt(i)]=Character.forDigit(i, 10);//字母
			ConvertFactory.huanyuanSFZ[Character.forDigit(i, 10)]=Character.forDigit(i, 10);//数字
		}
	}

	/**
	 * 转大写后，截取前6个字节以内的字符 + 整串的md5
	 */
	private static Convert md5Prefix6 = new Convert() {
		@Override
		public String convert(String val) {
			if(val == null) return "";
			val = val.toUpperCase();
			if (val.length() >= 6) {
				String prefix = val.substring(0, 6);
				
				int cnt = 0;
				try {
					cnt = prefix.getBytes("UTF-8").length;
				} catch (Exception e) {
					cnt = 6;
					logger.error("",e);
				}
				
				// The first six chars may take more than six UTF-8 bytes. Chars are then added one
				// by one until exactly six bytes are reached, or the char that passed six is
				// dropped. For example, "ABCDE" followed by a 3-byte char reaches 8 bytes, so the
				// prefix becomes "ABCDE".
				if (6 != cnt) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < 6; i++) {
						sb.append(val.charAt(i));
						
						int count = 0;
						try {
							count = sb.toString().getBytes("UTF-8").length;
						} catch (UnsupportedEncodingException e) {
							logger.error("",e);
						}
						
						if (count > 6) {
							sb.deleteCharAt(sb.length() - 1);
							break;
						} else if (count == 6) {
							break;
						}
					}
					prefix = sb.toString();
				}
				// The hash covers the whole upper-cased value, not just the prefix.
				return prefix + StringUtil.md5(val, "UTF-8", true);
			}
			return val;
		}
	};
	/** 保留前4位，其后的18位或15位身份证号(后跟'#')用md5Prefix6转换*/
	private static Convert maskUpper = new Convert() {
		@Override
		public String convert(String val) {
			return subShenfenzheng(val, 4, '#', true);
		}
	};
	/** 保留前4位，其后的18位或15位身份证号(后跟'#')用restoreDigits还原*/
	private static Convert maskLower = new Convert() {
		@Override
		public String convert(String val) {
			return subShenfenzheng(val, 4, '#', false);
		}
	};

	/**
	 * 身份证还原：15或18位时，将倒序后的末10位中的字母按对照表还原为数字
	 */
	private static Convert restoreDigits = new Convert() {
		@Override
		public String convert(String val) {
			if(val == null) return "";
			val=val.trim();
			if(val.length() != 15 && val.length() != 18){
				return val;
			}
			// After trimming, only values of 15 or 18 chars are changed. Reversed positions from
			// length-10 onward hold the first ten chars of the input. Those that are not X or x
			// and are below 256 go through huanyuanSFZ, and the result is returned still reversed.
			StringBuffer sb = new StringBuffer(val);
			sb.reverse();
			for (int i = val.length() - 10; i < val.length(); i++) {
				if (sb.charAt(i) != 'X' && sb.charAt(i) != 'x'&& sb.charAt(i)<256) {
					sb.setCharAt(i, huanyuanSFZ[sb.charAt(i)]);
				}
			}
			return sb.toString();
		}
	};

	/** 使用客户黑名单<br>
	 * 5: 使用客户黑名单，遮蔽黑名单客户为*********；非黑名单客户明文输出
	 * */
	private static Convert blacklistMask=new Convert(){
		@Override
		public String convert(String val) {
            if(StringUtil.isBlank(val)) return "";
            //取得所有需要动态脱敏的黑名单
            @SuppressWarnings("unchecked")
            Map<String,String> blackNames=(Map<String,String>)Login.getBCacheValue("EAST3_SMFR_Convert",
                    new ObjectBuilder(){
                @Override
                public Object getObject() {
                    return JdbcSupportDAO.queryForValueMapBy2Column("SELECT CUST_NAME,CUST_TYPE FROM east_config_smfr WHERE ENABLE_FLAG='Y'", new Object[0]);
                }
            });
			
            // Only the keys, the CUST_NAME values loaded under "EAST3_SMFR_Convert", are tested,
            // so a value is masked only when it equals a configured name exactly.
            if(blackNames.containsKey(val)){
                return "*********";
            }
            return val;
		}
	};
	/**
	 * <p>如果为空，返回“”；如果是1-3个字，返回最后一个字；否则使用客户黑名单取得的值</p>
	 * <br>no.6
	 */
	private static Convert blacklistOrLast=new Convert(){

		@Override
		public String convert(String val) {
			// Null gives empty, and a 1 to 3 char value keeps its last char without any blacklist
			// check. An empty string goes to blacklistMask, which returns empty.
			if(val == null) return "";
			if(val.length()>0&&val.length()<=3){
				return val.substring(val.length()-1);
			}else{
				return blacklistMask.convert(val);
			}
		}
	};

	/**ConvertFactory 规定的字段转换器。
	 * 0.原样输出；2.返回空；3.返回最后一个字；4.md5；5.黑名单；6.最后一个字或黑名单；hy4.身份证还原
	 */

	private static Map<String, Convert> converters = MapUtil.mapAnything(new Object[]{
			"0", nullToEmpty,
			"2", empty,
			"3", lastChar,
			"4", md5Prefix6,
			"5", blacklistMask,
			"6", blacklistOrLast,
			"hy4", restoreDigits
                });

	/**
	 * 保留前keepPrefixLen位，其后紧跟maskChar的18位或15位身份证号用对应转换器处理
	 */
	private static String subShenfenzheng(String str, int keepPrefixLen, char maskChar, boolean preMd5) {
		if(str == null) return "";
		Convert cvt ;
		if(preMd5) cvt= md5Prefix6;
		else cvt= restoreDigits;
		str = str.trim();
		// With keepPrefixLen 4 and '#', a value of at least 24 chars with '#' at index 22 has
		// chars 4 to 21 converted. Failing that, a value of at least 21 chars with '#' at 19 has
		// chars 4 to 18 converted. The prefix and everything from the '#' onward are kept, and the
		// +2 requires at least one char after the '#'.
		if (str.length() >= (keepPrefixLen + 18 + 2) && str.charAt(keepPrefixLen + 18) == maskChar) {
			return str.substring(0, keepPrefixLen) + cvt.convert(str.substring(keepPrefixLen, keepPrefixLen + 18))
				+ str.substring(keepPrefixLen + 18);
		} else if (str.length() >= (keepPrefixLen + 15 + 2) && str.charAt(keepPrefixLen + 15)  == maskChar) {
			return str.substring(0, keepPrefixLen) + cvt.convert(str.substring(keepPrefixLen, keepPrefixLen + 15))
					+ str.substring(keepPrefixLen + 15);
		} else {
			return str;
		}
	}

    public Convert getInstance(String convertType) {
		Convert cur=converters.get(convertType);
		// Any code without an entry gets nullToEmpty, so this never returns null.
		if(cur==null){cur=nullToEmpty;}
    	return cur;
    }

    /**注册新的转化器
     * 	说明：初始化时需要将新的规则Convert 注册之后，才能使用。
     *     重复注册同一种转化器会抛出异常
     *  */
    public void addUConvert(String convertType, Convert convert) {
		if(convert==null){
			throw new JesDebugException("不能注册null的Convert");
		}
		// Because the map is static, a code registered through any instance is seen by all of
		// them, and built-in codes cannot be replaced.
		if(converters.containsKey(convertType)){
			throw new JesDebugException("已存在key:["+convertType+"]");
		}
    	converters.put(convertType, convert);
    }

	public static void main(String[] args) {
		String str="双1第12345";
		System.out.println(ConvertFactory.md5Prefix6.convert(str));
	}
}
