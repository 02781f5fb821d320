/*
 * Checks the index-verification screens for the data date one month before today, which Frequence
 * computes once per test instance. The banks helper fetches the bank list for that date with a
 * given rc value and page window. It flattens each row to BANKID:BANKNAME:DDATE, separated by
 * spaces, so each test can compare a whole page as one string.
 */
package jes.ioc.web.c.east3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.List;
import java.util.Map;

import jes.AbstractWebTest;
import jes.tools.frequence.Frequence;
import jes.tools.frequence.FrequenceType;
import jes.utils.DateUtil;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

public class IndexVerifyControllerTest extends AbstractWebTest {

	/**
	 * The monthly period for today is stepped back once, and getDataDate gives the string that the
	 * page embeds in single quotes.
	 */
	private final String lastMonth = Frequence.getInstance(DateUtil.getToday(), FrequenceType.month).prev().getDataDate();

	private String banks(int start, int limit, int rc) throws Exception {
		List<?> banks = new ObjectMapper().readValue(mvc.perform(get("/indexVerifyBanks.ajax").param("f", "EAST3.0901")
				.param("ssId", "EAST3").param("dataDate", lastMonth).param("rc", String.valueOf(rc))
				.param("start", String.valueOf(start)).param("limit", String.valueOf(limit))).andReturn().getResponse()
				.getContentAsString(), List.class);
		StringBuilder ids = new StringBuilder();
		for (Object bank : banks) {
			Map<?, ?> b = (Map<?, ?>) bank;
			ids.append(b.get("BANKID")).append(':').append(b.get("BANKNAME")).append(':').append(b.get("DDATE")).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void verifyPageOpensOnLastMonthsDataDate() throws Exception {
		String page = mvc.perform(get("/indexVerifyList.do").param("f", "EAST3.0901").param("ssId", "EAST3")).andReturn()
				.getResponse().getContentAsString();
		assertTrue(page.contains("'" + lastMonth + "'") && page.contains("indexVerifyBanks.ajax") && page.contains("indexVerify.do"));
	}

	@Test
	public void banksAreThoseWhoseDifferenceExceedsTheGivenValuePageByPage() throws Exception {
		// rc 0 returns both banks and rc 10 returns only the second, so a bank is listed when its
		// difference exceeds rc. start 1 with limit 1 returns the second bank alone.
		assertEquals("100000:总行:" + lastMonth + " 110000:北京分行:" + lastMonth, banks(0, 20, 0));
		assertEquals("110000:北京分行:" + lastMonth, banks(0, 20, 10));
		assertEquals("110000:北京分行:" + lastMonth, banks(1, 1, 0));
	}

	@Test
	public void verifyListsTheBanksIndexesInOrder() throws Exception {
		String script = mvc.perform(get("/indexVerify.do").param("f", "EAST3.0901").param("bankId", "100000")
				.param("dataDate", lastMonth)).andReturn().getResponse().getContentAsString();
		// Requiring indexOf above 0 also rules out a match at position 0. The loans index must
		// come after the deposits index.
		assertTrue(script.indexOf("各项存款") > 0 && script.indexOf("各项贷款") > script.indexOf("各项存款"));
	}
}
