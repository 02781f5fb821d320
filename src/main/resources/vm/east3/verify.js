## 校验规则维护：规则列表(按表、规则类型、描述查询)，新增、修改、删除规则
var verifyTypes = $verifyType;
var tableNames = $tableNames;
var typeStore = Ext.create('Ext.data.Store', {fields: ['key', 'value'], data: verifyTypes});
var tableStore = Ext.create('Ext.data.Store', {fields: ['TEMPLATE_ID', 'TEMPLATE_NAME', 'TABLE_NAME'], data: tableNames});
var store = Ext.create('Ext.data.Store', {
	fields: ['verifyId', 'tableName', 'columnId', 'columnName', 'ruleType', 'verifyContent', 'countRule', 'markRule', 'viewRule', 'selectedFlag', 'ownerDept'],
	pageSize: 20,
	proxy: {type: 'ajax', url: 'verifyList.ajax?f=EAST3.0106.verifyList', reader: {type: 'json', root: 'list', totalProperty: 'count'}}
});
function doQuery() {
	store.getProxy().extraParams = Ext.getCmp('queryForm').getForm().getValues();
	store.loadPage(1);
}
function ajaxStore(url, fields) {
	return Ext.create('Ext.data.Store', {fields: fields, autoLoad: true, proxy: {type: 'ajax', url: url, reader: {type: 'json'}}});
}
function openWin(rec) {
	var columnStore = Ext.create('Ext.data.Store', {fields: ['COLUMN_ID', 'COLUMN_NAME'],
		proxy: {type: 'ajax', url: 'getColumnNameByTableName.ajax?f=EAST3.0106.getColumnNameByTableName', reader: {type: 'json'}}});
	var form = Ext.create('Ext.form.Panel', {bodyPadding: 10, defaults: {anchor: '100%', labelWidth: 80}, items: [
		{xtype: 'textfield', name: 'verifyId', fieldLabel: '规则编号', readOnly: true, allowBlank: false},
		{xtype: 'combo', name: 'tableName', fieldLabel: '表名', allowBlank: false, editable: false,
			store: ajaxStore('getTableName.ajax?f=EAST3.0106.getTableName', ['TEMPLATE_ID', 'TEMPLATE_NAME']),
			valueField: 'TEMPLATE_ID', displayField: 'TEMPLATE_NAME', queryMode: 'local',
			listeners: {change: function(c, v) {columnStore.load({params: {tableName: v}});}}},
		{xtype: 'combo', name: 'columnId', fieldLabel: '字段', editable: false, store: columnStore,
			valueField: 'COLUMN_ID', displayField: 'COLUMN_NAME', queryMode: 'local',
			listeners: {select: function(c, r) {form.getForm().findField('columnName').setValue(r[0].get('COLUMN_NAME'));}}},
		{xtype: 'hidden', name: 'columnName'},
		{xtype: 'combo', name: 'ruleType', fieldLabel: '规则类型', editable: false,
			store: ajaxStore('verifyType.ajax?f=EAST3.0106.verifyType', ['key', 'value']),
			valueField: 'key', displayField: 'value', queryMode: 'local'},
		{xtype: 'textfield', name: 'verifyContent', fieldLabel: '规则描述', allowBlank: false},
		{xtype: 'textarea', name: 'countRule', fieldLabel: '计数SQL'},
		{xtype: 'textarea', name: 'markRule', fieldLabel: '标记SQL'},
		{xtype: 'textarea', name: 'viewRule', fieldLabel: '查看SQL'},
		{xtype: 'combo', name: 'selectedFlag', fieldLabel: '是否选中', editable: false, store: [['Y', '是'], ['N', '否']]},
		{xtype: 'textfield', name: 'ownerDept', fieldLabel: '所属部门'}
	]});
	var win = Ext.create('Ext.window.Window', {title: rec ? '修改规则' : '新增规则', width: 560, modal: true, layout: 'fit', items: form,
		buttons: [{text: '保存', handler: function() {
			form.getForm().submit({url: rec ? 'updateVerify.ajax?f=EAST3.0106.updateVerify' : 'addVerify.ajax?f=EAST3.0106.addVerify',
				success: function(f, a) {Ext.Msg.alert('提示', a.result.msg); win.close(); store.load();},
				failure: function(f, a) {Ext.Msg.alert('提示', a.result ? a.result.msg : '请填写必填项');}});
		}}]});
	if (rec) {
		form.getForm().setValues(rec.data);
	} else {
		Ext.Ajax.request({url: 'getNextVerifyId.ajax?f=EAST3.0106.getNextVerifyId', success: function(r) {
			form.getForm().findField('verifyId').setValue(r.responseText);
		}});
	}
	win.show();
}
function selected() {
	var sel = Ext.getCmp('verifyGrid').getSelectionModel().getSelection();
	if (sel.length == 0) {
		Ext.Msg.alert('提示', '请选择一条规则');
		return null;
	}
	return sel[0];
}
Ext.onReady(function() {
	Ext.create('Ext.container.Viewport', {layout: 'border', items: [
		{xtype: 'form', id: 'queryForm', region: 'north', layout: 'hbox', bodyPadding: 5, defaults: {labelWidth: 60, margin: '0 10 0 0'}, items: [
			{xtype: 'combo', name: 'f.v.TABLE_NAME:eq', fieldLabel: '表名', store: tableStore, valueField: 'TEMPLATE_ID', displayField: 'TEMPLATE_NAME', queryMode: 'local'},
			{xtype: 'combo', name: 'f.v.RULE_TYPE:eq', fieldLabel: '规则类型', store: typeStore, valueField: 'key', displayField: 'value', queryMode: 'local'},
			{xtype: 'textfield', name: 'f.v.VERIFY_CONTENT:like', fieldLabel: '规则描述'},
			{xtype: 'button', text: '查询', handler: doQuery}
		]},
		{xtype: 'grid', id: 'verifyGrid', region: 'center', store: store,
			tbar: [{text: '新增', handler: function() {openWin(null);}},
				{text: '修改', handler: function() {var r = selected(); if (r) {openWin(r);}}},
				{text: '删除', handler: function() {
					var r = selected();
					if (r) {
						Ext.Ajax.request({url: 'deleteVerify.ajax?f=EAST3.0106.deleteVerify', params: {verifyId: r.get('verifyId')}, success: function(resp) {
							Ext.Msg.alert('提示', Ext.decode(resp.responseText).msg);
							store.load();
						}});
					}
				}}],
			columns: [
				{text: '规则编号', dataIndex: 'verifyId', width: 130},
				{text: '表名', dataIndex: 'tableName', width: 140},
				{text: '字段', dataIndex: 'columnName', width: 100},
				{text: '规则类型', dataIndex: 'ruleType', width: 80, renderer: function(v) {var r = typeStore.findRecord('key', v); return r ? r.get('value') : v;}},
				{text: '规则描述', dataIndex: 'verifyContent', flex: 1},
				{text: '是否选中', dataIndex: 'selectedFlag', width: 70}
			],
			bbar: {xtype: 'pagingtoolbar', store: store, displayInfo: true}}
	]});
	doQuery();
});
