/*
 * Describes one EAST indicator definition: its caliber and 1104 indicator key, its display name,
 * and two SQL texts. One SQL text fetches the summary value and the other returns per-institution
 * detail rows. Like EastIndexResult, it overrides both key accessors of EastIndexTemplateKey with
 * its own fields. The SQL is held as plain text; nothing here runs or checks it.
 */
package jes.ioc.entity.east3;

/**
 * 运行时一份,不能变
 */
public class EastIndexTemplate extends EastIndexTemplateKey{

	private String caliberId;
	private String index1104Id;
	private String indexEastName; // EAST指标名称
	
	private String eastFetchSql; // 提取数sql, 就是明细sql表summary字段, 作用是代替一个个具体的汇总sql
	private String eastDetailSql; // 提取明细sql,返回机构明细数据
	
	public String getEastDetailSql() {
		return eastDetailSql;
	}
	public void setEastDetailSql(String eastDetailSql) {
		this.eastDetailSql = eastDetailSql;
	}
	@Override
	public String getCaliberId() {
		return caliberId;
	}
	@Override
	public void setCaliberId(String caliberId) {
		this.caliberId = caliberId;
	}
	@Override
	public String getIndex1104Id() {
		return index1104Id;
	}		
	@Override
	public void setIndex1104Id(String index1104Id) {
		this.index1104Id = index1104Id;
	}
	public String getIndexEastName() {
		return indexEastName;
	}		
	public void setIndexEastName(String indexEastName) {
		this.indexEastName = indexEastName;
	}
	public String getEastFetchSql() {
		return eastFetchSql;
	}		
	public void setEastFetchSql(String eastFetchSql) {
		this.eastFetchSql = eastFetchSql;
	}
	
}
