Ext.onReady(function() {
	var types = $desensitization;
	var typeNames = {};
	Ext.each(types, function(t) { if (t.key) { typeNames[t.key] = t.value; } });
	var typeStore = Ext.create('Ext.data.Store', {
		fields: ['key', 'value'],
		proxy: {type: 'ajax', url: 'desensitizationType.ajax?f=EAST3.0105.desensitizationType', reader: {type: 'json'}},
		autoLoad: true
	});
	var templateStore = Ext.create('Ext.data.Store', {
		fields: ['TEMPLATE_ID', 'TEMPLATE_NAME'],
		proxy: {type: 'ajax', url: 'listTemplateId.ajax?f=EAST3.0105.listTemplateId', reader: {type: 'json'}},
		autoLoad: true
	});
	var store = Ext.create('Ext.data.Store', {
		fields: ['TEMPLATE_ID', 'TEMPLATE_NAME', 'TABLE_NAME', 'COLUMN_ID', 'COLUMN_NAME', 'V2'], pageSize: 20,
		proxy: {type: 'ajax', url: 'listTemplate.ajax?f=EAST3.0105.listTemplate', reader: {type: 'json', root: 'list', totalProperty: 'count'}},
		autoLoad: true
	});
	var templateCombo = Ext.create('Ext.form.field.ComboBox', {fieldLabel: '模板', labelWidth: 40, store: templateStore,
		valueField: 'TEMPLATE_ID', displayField: 'TEMPLATE_NAME', queryMode: 'local'});
	var columnField = Ext.create('Ext.form.field.Text', {fieldLabel: '字段名称', labelWidth: 60});
	var typeCombo = Ext.create('Ext.form.field.ComboBox', {fieldLabel: '脱敏类型', labelWidth: 60, store: typeStore,
		valueField: 'key', displayField: 'value', queryMode: 'local', editable: false});
	function condition() {
		return {'f.i.TEMPLATE_ID:eq': templateCombo.getValue(), 'f.c.COLUMN_NAME:like': columnField.getValue()};
	}
	function done(resp) {
		Ext.Msg.alert('提示', resp.responseText == 'success' ? '设置成功' : '设置失败');
		store.load();
	}
	var grid = Ext.create('Ext.grid.Panel', {
		title: '字段脱敏设置', store: store,
		plugins: [Ext.create('Ext.grid.plugin.CellEditing', {clicksToEdit: 1, listeners: {edit: function(editor, e) {
			Ext.Ajax.request({url: 'updateDisTemplateColumn.ajax?f=EAST3.0105.updateDisTemplateColumn',
				params: {TEMPLATE_ID: e.record.get('TEMPLATE_ID'), COLUMN_ID: e.record.get('COLUMN_ID'), V2: e.value}, success: done});
		}}})],
		columns: [
			{text: '模板编号', dataIndex: 'TEMPLATE_ID', width: 150},
			{text: '模板名称', dataIndex: 'TEMPLATE_NAME', width: 160},
			{text: '字段', dataIndex: 'COLUMN_ID', width: 120},
			{text: '字段名称', dataIndex: 'COLUMN_NAME', width: 160},
			{text: '脱敏类型', dataIndex: 'V2', flex: 1, renderer: function(v) { return typeNames[v] || v; },
				editor: {xtype: 'combobox', store: typeStore, valueField: 'key', displayField: 'value', queryMode: 'local', editable: false}}
		],
		tbar: [templateCombo, columnField, {text: '查询', handler: function() {
			store.getProxy().extraParams = condition();
			store.loadPage(1);
		}}, '-', typeCombo, {text: '按条件设置', handler: function() {
			Ext.Ajax.request({url: 'updateDisTemplateColumnByCondition.ajax?f=EAST3.0105.updateDisTemplateColumnByCondition',
				params: Ext.apply(condition(), {V2: typeCombo.getValue()}), success: done});
		}}],
		bbar: Ext.create('Ext.PagingToolbar', {store: store, displayInfo: true})
	});
	Ext.create('Ext.container.Viewport', {layout: 'fit', items: [grid]});
});
