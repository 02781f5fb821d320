/*
 * Checks how JdbcUtil.makeSqlCondition turns f.COLUMN:op parameters into SQL conditions.
 */
package jes.utils;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JdbcUtilTest {

	@Test
	public void filterParametersBecomeQuotedConditions() {
		Map<String, String> p = new LinkedHashMap<String, String>();
		// A blank value adds no condition, and start is ignored because it lacks the f. prefix.
		// :ge and :lt become >= and <, with the values quoted.
		p.put("f.BLANK:eq", " ");
		p.put("f.D:ge", "2024-01-01");
		p.put("f.D:lt", "2024-02-01");
		p.put("start", "0");
		assertEquals("select * from t I where (1=1)  and D >= '2024-01-01' and D < '2024-02-01' order by 1",
				JdbcUtil.makeSqlCondition(p, "select * from t I where (1=1) ${condition} order by 1"));
		// Without a ${condition} placeholder and with true passed, the conditions are appended
		// after where 1=1.
		assertEquals("select * from t where 1=1 and D >= '2024-01-01' and D < '2024-02-01'",
				JdbcUtil.makeSqlCondition(p, "select * from t", true));
	}
}
