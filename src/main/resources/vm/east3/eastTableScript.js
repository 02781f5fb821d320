## 表脚本：选中一个模板(不选为全部)，生成或执行脚本，结果脚本显示在下方
var store = Ext.create('Ext.data.Store', {fields: ['templateId', 'templateName', 'tableName', 'execFlag'], autoLoad: true,
	proxy: {type: 'ajax', url: 'getReportList.ajax?f=EAST3.0501', reader: {type: 'json', root: 'reportsList'}}});
function call(action) {
	var sel = Ext.getCmp('tplGrid').getSelectionModel().getSelection();
	Ext.Ajax.request({url: action + '.ajax?f=EAST3.0501', params: {templateId: sel.length > 0 ? sel[0].get('templateId') : ''},
		success: function(resp) {Ext.getCmp('script').setValue(Ext.decode(resp.responseText).msg);}});
}
Ext.onReady(function() {
	Ext.create('Ext.container.Viewport', {layout: 'border', items: [
		{xtype: 'grid', id: 'tplGrid', region: 'center', store: store,
			tbar: [{text: '生成脚本', handler: function() {call('generationScript');}},
				{text: '执行O表到R表', handler: function() {call('execTableOH2R');}},
				{text: '生成迁移脚本', handler: function() {call('generationTransferScript');}},
				{text: '执行迁移脚本', handler: function() {call('execTransferScript');}},
				{text: '生成校验规则脚本', handler: function() {call('generationVerifyExScript');}}],
			columns: [{text: '模板编号', dataIndex: 'templateId', width: 200}, {text: '模板名称', dataIndex: 'templateName', flex: 1},
				{text: '物理表名', dataIndex: 'tableName', width: 200}]},
		{xtype: 'textarea', id: 'script', region: 'south', height: 260, split: true, readOnly: true}
	]});
});
