Ext.onReady(function() {
	var store = Ext.create('Ext.data.Store', {
		fields: ['TEMPLATE_ID', 'TEMPLATE_NAME', 'TABLE_NAME', 'V3'], pageSize: 20,
		proxy: {type: 'ajax', url: 'getTemplateList.ajax?f=EAST3.0802', reader: {type: 'json', root: 'datas', totalProperty: 'total'}},
		autoLoad: true
	});
	var nameField = Ext.create('Ext.form.field.Text', {fieldLabel: '模板名称', labelWidth: 60});
	var tableField = Ext.create('Ext.form.field.Text', {fieldLabel: '物理表', labelWidth: 50});
	var grid = Ext.create('Ext.grid.Panel', {
		title: '模板设置', store: store,
		plugins: [Ext.create('Ext.grid.plugin.CellEditing', {clicksToEdit: 1, listeners: {edit: function(editor, e) {
			Ext.Ajax.request({url: 'updateTemplate.ajax?f=EAST3.0803', params: {v3: e.value, templateId: e.record.get('TEMPLATE_ID')},
				success: function(resp) { Ext.Msg.alert('提示', Ext.decode(resp.responseText).msg); store.load(); }});
		}}})],
		columns: [
			{text: '模板编号', dataIndex: 'TEMPLATE_ID', width: 160},
			{text: '模板名称', dataIndex: 'TEMPLATE_NAME', width: 200},
			{text: '物理表', dataIndex: 'TABLE_NAME', width: 160},
			{text: '报送后归档(Y/N)', dataIndex: 'V3', flex: 1,
				editor: {xtype: 'combobox', store: ['Y', 'N'], editable: false}}
		],
		tbar: [nameField, tableField, {text: '查询', handler: function() {
			store.getProxy().extraParams = {'f.I.TEMPLATE_NAME:like': nameField.getValue(), 'f.I.TABLE_NAME:like': tableField.getValue()};
			store.loadPage(1);
		}}],
		bbar: Ext.create('Ext.PagingToolbar', {store: store, displayInfo: true})
	});
	Ext.create('Ext.container.Viewport', {layout: 'fit', items: [grid]});
});
