/*
 * Pins the output of converters that ConvertFactory looks up by key, how QuickLineWriter reacts
 * when a column's converter throws, and the errors raised when a converter is registered under a
 * bad key.
 */
package jes.east3.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import jes.pub.runtime.JesDebugException;
import jes.utils.StringUtil;

import org.junit.Test;

public class ConvertFactoryTest {

	private final ConvertFactory cf = new ConvertFactory();

	@Test
	public void simpleConverters() {
		// Key "0" returns its input unchanged and maps null to ""; key "2" blanks any value; keys
		// "3" and "6" keep only the last character of a two-character value, and "3" leaves a
		// four-character value as it is.
		assertEquals("", cf.getInstance("0").convert(null));
		assertEquals("abc", cf.getInstance("0").convert("abc"));
		assertEquals("", cf.getInstance("2").convert("abc"));
		assertEquals("三", cf.getInstance("3").convert("张三"));
		assertEquals("张三丰收", cf.getInstance("3").convert("张三丰收"));
		assertEquals("", cf.getInstance("6").convert(null));
		assertEquals("五", cf.getInstance("6").convert("王五"));
	}

	@Test
	public void md5KeepsAtMostSixBytesOfTheUpperCasedValue() {
		// "abc" is short enough to come back upper-cased with no hash. "双1第12345" keeps only "双1"
		// because that prefix is 3+1 = 4 UTF-8 bytes, and adding 第 would make it 7, over the limit
		// of six.
		assertEquals("ABC", cf.getInstance("4").convert("abc"));
		assertEquals("ABCDEF" + StringUtil.md5("ABCDEFG", "UTF-8", true), cf.getInstance("4").convert("abcdefg"));
		assertEquals("双1" + StringUtil.md5("双1第12345", "UTF-8", true), cf.getInstance("4").convert("双1第12345"));
	}

	@Test
	public void restoreOnlyTouchesFifteenOrEighteenCharacters() {
		assertEquals("ZMANK", cf.getInstance("hy4").convert("ZMANK"));
		// The surrounding spaces are trimmed, and the 18 remaining characters come back reversed;
		// the 5-character value is untouched.
		assertEquals("X87654321987654321", cf.getInstance("hy4").convert(" 12345678912345678X "));
	}

	@Test
	public void lineWriterFailsWhenAColumnCannotBeConverted() throws Exception {
		Convert failing = new Convert() {
			@Override
			public String convert(String val) {
				throw new IllegalStateException(val);
			}
		};
		// An in-memory H2 database supplies a one-row result set with two columns, one for each
		// converter.
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:");
				ResultSet rs = con.createStatement().executeQuery("select 'a', 'b'")) {
			rs.next();
			try {
				new QuickLineWriter().writeLine(rs, new BufferedWriter(new StringWriter()), Arrays.asList(cf.getInstance("0"), failing));
				// fail() throws an AssertionError, which the catch (Exception) below does not
				// catch, so a writeLine that returns normally still fails the test.
				fail();
			} catch (Exception e) {
				assertTrue(e.getCause() instanceof IllegalStateException);
			}
		}
	}

	@Test
	public void registeringNullOrAnExistingKeyFails() {
		try {
			// Both error messages are matched exactly, so changing their wording breaks this test.
			cf.addUConvert("7", null);
			fail();
		} catch (JesDebugException e) {
			assertEquals("不能注册null的Convert", e.getMessage());
		}
		try {
			cf.addUConvert("hy4", cf.getInstance("0"));
			fail();
		} catch (JesDebugException e) {
			assertEquals("已存在key:[hy4]", e.getMessage());
		}
	}
}
