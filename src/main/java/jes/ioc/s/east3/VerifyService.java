/*
 * Service for EAST3 verification rules: counts, pages, inserts, updates and deletes EastVerifyEx
 * rows through EastVerifyExMapper, and hands out new rule ids derived from the current maximum id.
 * It also supplies the lookups needed when editing a rule: the table list for the EAST3 subsystem,
 * the columns of a chosen table and the EAST3_RULE_TYPE dictionary entries.
 */
package jes.ioc.s.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.dao.dis.DisTemplateColumnMapper;
import jes.ioc.dao.dis.DisTemplateInfoMapper;
import jes.ioc.dao.east3.EastVerifyExMapper;
import jes.ioc.entity.east3.EastVerifyEx;
import jes.subsystem.dao.DictionaryMapper;
import jes.tools.Entry;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VerifyService {
	private static final Logger logger = Logger.getLogger(VerifyService.class);
	
	@Autowired
	private EastVerifyExMapper eastVerifyExMapper;
	
	@Autowired
	private DisTemplateColumnMapper disTemplateColumnMapper;
	
	@Autowired
	private DisTemplateInfoMapper disTemplateInfoMapper;
	
	@Autowired
	private DictionaryMapper dictionaryMapper;
	
	public int verifyCount(Map<String, String> map) {
		return this.eastVerifyExMapper.verifyCount(map);
	}
	
	public List<EastVerifyEx> verifyList(int start, int limit, Map<String, String> map) {
		return this.eastVerifyExMapper.verifyList(new RowBounds(start, limit), map);
	}
	
	public int addVerify(EastVerifyEx verify) {
		return this.eastVerifyExMapper.insert(verify);
	}
	
	public int updateVerify(EastVerifyEx verify) {
		return this.eastVerifyExMapper.updateByPrimaryKeySelective(verify);
	}
	
	public int deleteVerify(String verifyId) {
		return this.eastVerifyExMapper.deleteByPrimaryKey(verifyId);
	}
	
	/**
	 * Builds the next id from the largest stored one. For example, UDF_0000000041 splits at the
	 * first underscore into prefix UDF_ and 41, becomes 42, and is padded back to UDF_0000000042;
	 * with no stored row it starts at UDF_0000000001. synchronized only serializes calls on this
	 * bean, and the returned row must carry a VERIFY_ID value.
	 */
	public synchronized String getNextVerifyId() {
		Map<String, String> map = this.eastVerifyExMapper.getMaxVerifyId();
		try {
			if(map == null){
				return "UDF_0000000001";
			}
			String verifyId = map.get("VERIFY_ID");
			String lastNumberStr = verifyId.substring(verifyId.indexOf("_") + 1);
			String nextNumberStr = "" + (Integer.parseInt(lastNumberStr) + 1);
			// pad the number with leading zeros to 10 digits
			int zeroCount = 10 - nextNumberStr.length();
			// When the incremented number already has 10 or more digits, zeroCount is zero or
			// negative and nothing is prepended.
			for(int i = 0; i < zeroCount; i++) {
				nextNumberStr = "0" + nextNumberStr;
			}
			return verifyId.substring(0, verifyId.indexOf("_") + 1) + nextNumberStr;
		} catch (NumberFormatException e) {
			logger.error("getNextVerifyId()");
		}
		// Reached only when the numeric part does not parse, including values beyond int range;
		// the caller then gets this fixed message instead of an id.
		return "获取失败";
	}
	
	public List<Map<String, String>> getTableName() {
		return this.disTemplateInfoMapper.getTableInfoBySsId("EAST3");
	}
	
	public List<Map<String, String>> getColumnNameByTableName(String tableName) {
		return this.disTemplateColumnMapper.getColumnNameByTableName(tableName);
	}
	
	public List<Entry<String, String>> verifyType() {
		return this.dictionaryMapper.selectByType("EAST3_RULE_TYPE");
	}
}
