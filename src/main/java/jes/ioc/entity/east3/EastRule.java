/*
 * Holds one validation rule definition: its id, name, status id, type, two flag fields, the rule
 * SQL and a code preview. All values are strings that are stored and returned unchanged, with no
 * parsing. A flag's meaning therefore depends entirely on the code that reads it.
 */
package jes.ioc.entity.east3;

public class EastRule {

	private String ruleId;
	private String ruleName; //规则名称
	private String ssId; //状态
	private String ruleType; //规则类型
	/**
	 * jsFlag and papaFlag carry the same label in their comments, but they are separate fields
	 * that are set and read independently.
	 */
	private String jsFlag; //校验类型
	private String papaFlag; //校验类型
	private String domeSql; //校验规则
	private String jsCode; //代码预览
	
	public String getRuleId() {
		return ruleId;
	}
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	public String getRuleName() {
		return ruleName;
	}
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	public String getSsId() {
		return ssId;
	}
	public void setSsId(String ssId) {
		this.ssId = ssId;
	}
	public String getRuleType() {
		return ruleType;
	}
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}
	public String getJsFlag() {
		return jsFlag;
	}
	public void setJsFlag(String jsFlag) {
		this.jsFlag = jsFlag;
	}
	public String getPapaFlag() {
		return papaFlag;
	}
	public void setPapaFlag(String papaFlag) {
		this.papaFlag = papaFlag;
	}
	public String getDomeSql() {
		return domeSql;
	}
	public void setDomeSql(String domeSql) {
		this.domeSql = domeSql;
	}
	public String getJsCode() {
		return jsCode;
	}
	public void setJsCode(String jsCode) {
		this.jsCode = jsCode;
	}
}
