Ext.onReady(function() {
	var tableStore = Ext.create('Ext.data.Store', {fields: ['ID', 'TEXT', 'TABLE_NAME'], data: [
#foreach($t in $tableNameData)
		{ID: '$t.ID', TEXT: '$t.TEXT.replace("\", "\\").replace("'", "\'")', TABLE_NAME: '$t.TABLE_NAME'},
#end
	]});
	var columnStore = Ext.create('Ext.data.Store', {
		fields: ['key', 'value'],
		proxy: {type: 'ajax', url: 'getColumns.ajax?f=EAST3.0701', reader: {type: 'json'}}
	});
	var store = Ext.create('Ext.data.Store', {
		fields: ['itemId', 'applyUser', 'applyTime', 'applyContent', 'execFlag', 'execFlagCN', 'execUser', 'execTime', 'execDesc'],
		pageSize: 20,
		proxy: {type: 'ajax', url: 'getBatchUpdateList.ajax?f=EAST3.0701', reader: {type: 'json', root: 'datas', totalProperty: 'total'}},
		autoLoad: true
	});
	function selected() {
		var r = grid.getSelectionModel().getSelection()[0];
		if (!r) { Ext.Msg.alert('提示', '请选择一条申请'); }
		return r;
	}
	function post(url, params) {
		Ext.Ajax.request({url: url, params: params, success: function(resp) {
			Ext.Msg.alert('提示', Ext.decode(resp.responseText).msg);
			store.load();
		}});
	}
	function addWindow() {
		var content = Ext.create('Ext.form.field.TextArea', {fieldLabel: 'sql脚本', name: 'applyContent', width: 560, height: 200});
		var win = Ext.create('Ext.window.Window', {title: '新增申请', modal: true, bodyPadding: 5, items: [
			{xtype: 'combobox', fieldLabel: '表', store: tableStore, valueField: 'TABLE_NAME', displayField: 'TEXT', queryMode: 'local', width: 560,
				listeners: {select: function(c) { columnStore.load({params: {id: c.getValue()}}); }}},
			{xtype: 'combobox', fieldLabel: '字段', store: columnStore, valueField: 'key', displayField: 'value', queryMode: 'local', width: 560,
				listeners: {select: function(c) { content.setValue(content.getValue() + c.getValue()); }}},
			content
		], buttons: [{text: '保存', handler: function() {
			post('saveSql.ajax?f=EAST3.0701', {applyContent: content.getValue()});
			win.close();
		}}]});
		win.show();
	}
	var grid = Ext.create('Ext.grid.Panel', {
		title: '批量执数', store: store,
		columns: [
			{text: '申请人', dataIndex: 'applyUser', width: 80},
			{text: '申请时间', dataIndex: 'applyTime', width: 140},
			{text: 'sql脚本', dataIndex: 'applyContent', flex: 1},
			{text: '执行标识', dataIndex: 'execFlagCN', width: 70},
			{text: '执行人', dataIndex: 'execUser', width: 80},
			{text: '执行结果', dataIndex: 'execDesc', width: 200}
		],
		tbar: [
			{text: '新增申请', handler: addWindow},
			{text: '删除', handler: function() { var r = selected(); if (r) { post('deleteSql.ajax?f=EAST3.0701', {itemId: r.get('itemId')}); } }},
			{text: '说明', handler: function() {
				var r = selected();
				if (r) {
					Ext.Msg.prompt('说明', '说明原因', function(btn, text) {
						if (btn == 'ok') { post('explainSql.ajax?f=EAST3.0701', {itemId: r.get('itemId'), explainContent: text}); }
					});
				}
			}},
			{text: '查看', handler: function() {
				var r = selected();
				if (r) {
					Ext.Ajax.request({url: 'getDataList.ajax?f=EAST3.0701', params: {itemId: r.get('itemId')}, success: function(resp) {
						Ext.create('Ext.window.Window', {title: '申请详情', width: 600, height: 400, autoScroll: true, bodyPadding: 5,
							html: Ext.decode(resp.responseText).msg}).show();
					}});
				}
			}},
			{text: '执行', handler: function() {
				var r = selected();
				if (r) { post('execSql.ajax?f=EAST3.0701', {itemId: r.get('itemId'), applyUser: r.get('applyUser'), applyContent: r.get('applyContent')}); }
			}}
		],
		bbar: Ext.create('Ext.PagingToolbar', {store: store, displayInfo: true})
	});
	Ext.create('Ext.container.Viewport', {layout: 'fit', items: [grid]});
});
