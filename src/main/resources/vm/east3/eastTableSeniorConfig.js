Ext.onReady(function() {
	var ssId = '$ssId';
	var setStore = Ext.create('Ext.data.Store', {fields: ['REPORT_SET_ID', 'REPORT_SET_NAME'], data: $reportSetData});
	var templateStore = Ext.create('Ext.data.Store', {
		fields: ['templateId', 'templateName', 'tableName', 'freqence'],
		proxy: {type: 'ajax', url: 'getTemplateList.ajax?f=EAST3.0103.getTemplateList', extraParams: {ssId: ssId}, reader: {type: 'json'}},
		autoLoad: true
	});
	var reportStore = Ext.create('Ext.data.Store', {
		fields: ['templateId', 'templateName', 'reportSetId', 'resId1', 'resId2', 'resName1', 'resName2'],
		proxy: {type: 'ajax', url: 'getReportList.ajax?f=EAST3.0103.getReportList', extraParams: {ssId: ssId}, reader: {type: 'json'}}
	});
	var setCombo = Ext.create('Ext.form.field.ComboBox', {
		fieldLabel: '报文集', labelWidth: 50, width: 300, store: setStore, valueField: 'REPORT_SET_ID', displayField: 'REPORT_SET_NAME',
		queryMode: 'local', editable: false,
		listeners: {select: function() { loadReports(); }}
	});
	function loadReports() {
		reportStore.load({params: {reportSetType: setCombo.getValue()}});
	}
	function keys(records) {
		var list = [];
		Ext.each(records, function(r) {
			list.push({reportSetId: r.get('reportSetId'), resId1: r.get('resId1'), resId2: r.get('resId2'),
				resName1: r.get('resName1'), resName2: r.get('resName2')});
		});
		return list;
	}
	var templateGrid = Ext.create('Ext.grid.Panel', {
		region: 'west', width: 420, split: true, title: '模板', store: templateStore, selType: 'checkboxmodel',
		columns: [
			{text: '模板编号', dataIndex: 'templateId', width: 140},
			{text: '模板名称', dataIndex: 'templateName', flex: 1}
		],
		tbar: [{text: '添加到报文集', handler: function() {
			Ext.each(templateGrid.getSelectionModel().getSelection(), function(r) {
				Ext.Ajax.request({url: 'addReportList.ajax?f=EAST3.0103.addReportList',
					params: {reportSetId: setCombo.getValue(), resId1: r.get('templateId'), resId2: '-', resName1: r.get('templateName')},
					success: function(resp) {
						var res = Ext.decode(resp.responseText);
						Ext.Msg.alert('提示', res.msg);
						loadReports();
					}});
			});
		}}]
	});
	var reportGrid = Ext.create('Ext.grid.Panel', {
		region: 'center', title: '报文集中的报表', store: reportStore, selType: 'checkboxmodel',
		plugins: [Ext.create('Ext.grid.plugin.CellEditing', {clicksToEdit: 1})],
		columns: [
			{text: '模板编号', dataIndex: 'resId1', width: 140},
			{text: '模板名称', dataIndex: 'templateName', width: 160},
			{text: '状态', dataIndex: 'resName1', width: 120},
			{text: '取数条件', dataIndex: 'resName2', flex: 1, editor: 'textfield'}
		],
		tbar: [setCombo, {text: '保存', handler: function() {
			Ext.Ajax.request({url: 'updateReportList.ajax?f=EAST3.0103.updateReportList',
				jsonData: keys(reportStore.getModifiedRecords()),
				success: function(resp) { Ext.Msg.alert('提示', '已保存' + resp.responseText + '条'); loadReports(); }});
		}}, {text: '删除', handler: function() {
			Ext.Ajax.request({url: 'deleteReportBytemplateId.ajax?f=EAST3.0103.deleteReportBytemplateId&reportSetType=' + setCombo.getValue(),
				jsonData: keys(reportGrid.getSelectionModel().getSelection()),
				success: function() { loadReports(); }});
		}}]
	});
	Ext.create('Ext.container.Viewport', {layout: 'border', items: [templateGrid, reportGrid]});
});
