/*
 * Builds the variable map for an item-type editor script: label, length limit and dictionary type
 * come from one template column, and the value comes from an optional record.
 */
package jes.dis.v.comp;

import java.util.HashMap;
import java.util.Map;

import jes.ioc.entity.dis.DisTemplateColumn;
import jes.utils.StringUtil;

/**
 * 模板字段编辑器：生成 /vm/dis/template/editor/{itemType}.js 的合并变量
 */
public class EditorFactory {

	/**
	 * 字段编辑器的变量：columnId 字段名，columnName 标签，value 值，maxLength 最大长度，
	 * readOnly 是否只读，allowBlank 是否可空，dictType 字典类型，json 把值写成js字面量(StringUtil.jsonFromObject)
	 * @param column 模板字段
	 * @param record 记录(取该字段的值)，可为null
	 */
	public static Map<String, Object> getFieldModel(DisTemplateColumn column, Map<String, Object> record) {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("columnId", column.getColumnId());
		model.put("columnName", column.getDisplayName());
		// A null record gives a null value rather than failing, so the editor can render with no
		// record at all.
		model.put("value", record == null ? null : record.get(column.getColumnId()));
		model.put("maxLength", column.getMaxLength());
		// editable() is true only for the exact flag "Y", so null, "y" or "N" all make the field
		// read-only.
		model.put("readOnly", !column.editable());
		model.put("allowBlank", true);
		model.put("dictType", column.getItemTypeArguments());
		model.put("json", new StringUtil());
		return model;
	}
}
