Ext.onReady(function() {
	var setStore = Ext.create('Ext.data.Store', {fields: ['REPORT_SET_ID', 'REPORT_SET_NAME'], data: $reportSetData});
	var freqStore = Ext.create('Ext.data.Store', {fields: ['id', 'name'], data: $freqs});
	var serverStore = Ext.create('Ext.data.Store', {fields: ['SERVER_NAME'], data: $serverNames});
	var reportStore = Ext.create('Ext.data.Store', {
		fields: ['templateId', 'templateName', 'tableName', 'freqence', 'reportSetName'],
		proxy: {type: 'ajax', url: 'getReportList.ajax?f=EAST3.0101', reader: {type: 'json', root: 'reportsList'}},
		autoLoad: true
	});
	function showResult(resp) {
		var r = Ext.decode(resp.responseText, true);
		Ext.Msg.alert('提示', r ? r.msg : resp.responseText, function() {
			if (r && r.success) { location.reload(); }
		});
	}
	function post(url, params, callback) {
		Ext.Ajax.request({url: url, params: params, success: callback || showResult});
	}
	var form = Ext.create('Ext.form.Panel', {
		region: 'north', title: '报文集', bodyPadding: 5, layout: {type: 'table', columns: 4},
		defaults: {xtype: 'textfield', labelWidth: 90, margin: '2 10 2 0'},
		items: [
			{xtype: 'combobox', fieldLabel: '选择报文集', itemId: 'sel', store: setStore, valueField: 'REPORT_SET_ID',
				displayField: 'REPORT_SET_NAME', queryMode: 'local', editable: false, submitValue: false,
				listeners: {select: function(c) {
					if (!c.getValue()) { return; }
					post('updateReportSelectById.ajax?f=EAST3.0101', {reportSetId: c.getValue()}, function(resp) {
						form.getForm().setValues(Ext.decode(resp.responseText));
					});
				}}},
			{name: 'reportSetId', fieldLabel: '报文集编号'},
			{name: 'reportSetName', fieldLabel: '报文集名称'},
			{name: 'lpCode', fieldLabel: '法人机构代码'},
			{xtype: 'combobox', name: 'reportFreqence', fieldLabel: '报送频度', store: freqStore, valueField: 'id', displayField: 'name', queryMode: 'local'},
			{xtype: 'combobox', name: 'v1', fieldLabel: '执行主机', store: serverStore, valueField: 'SERVER_NAME', displayField: 'SERVER_NAME', queryMode: 'local'},
			{name: 'v2', fieldLabel: '线程数'},
			{name: 'v3', fieldLabel: '导出路径', value: '$path'},
			{name: 'v4', fieldLabel: '自动下发偏移天数', value: '0'},
			{xtype: 'hidden', name: 'ssId', value: 'EAST3'}
		],
		buttons: [
			{text: '新增', handler: function() { post('addReportSet.ajax?f=EAST3.0101', form.getValues()); }},
			{text: '修改', handler: function() { post('updateReportSet.ajax?f=EAST3.0101', form.getValues()); }},
			{text: '删除', handler: function() {
				post('removeReportSet.ajax?f=EAST3.0101', {reportSetId: form.getValues().reportSetId}, function(resp) {
					Ext.Msg.alert('提示', resp.responseText, function() { location.reload(); });
				});
			}}
		]
	});
	var grid = Ext.create('Ext.grid.Panel', {
		region: 'center', title: '报表', store: reportStore, selType: 'checkboxmodel',
		columns: [
			{text: '模板编号', dataIndex: 'templateId', width: 160},
			{text: '模板名称', dataIndex: 'templateName', width: 200},
			{text: '物理表', dataIndex: 'tableName', width: 160},
			{text: '频度', dataIndex: 'freqence', width: 60},
			{text: '所属报文集', dataIndex: 'reportSetName', flex: 1}
		],
		tbar: [{text: '加入所选报文集', handler: function() {
			var ids = [];
			Ext.each(grid.getSelectionModel().getSelection(), function(r) { ids.push(r.get('templateId')); });
			post('addReportSets.ajax?f=EAST3.0101', {ids: ids.join(','), reportSetId: form.down('[itemId=sel]').getValue()});
		}}]
	});
	Ext.create('Ext.container.Viewport', {layout: 'border', items: [form, grid]});
});
