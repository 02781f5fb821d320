/*
 * Carries one category-to-table row. BeanPropertyRowMapper fills it in
 * DisReportTableRelationshipService by matching CATEGORY_NAME to setCategoryName and TABLE_CNAME
 * to setTableCname, so renaming a setter leaves that field unset.
 */
package jes.ioc.entity.dna;

/**
 * 报表与大类的关系 dna_report_relationship
 */
public class DnaReportRelationship {

	private String category;
	private String categoryName;
	private String tableName;
	private String tableCname;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableCname() {
		return tableCname;
	}

	public void setTableCname(String tableCname) {
		this.tableCname = tableCname;
	}
}
