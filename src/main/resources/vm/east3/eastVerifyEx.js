## 校验规则树：部门下的模板，模板下的规则；右侧列出选中模板的规则；把基础表的规则同步到派生模板
var treeStore = Ext.create('Ext.data.TreeStore', {
	fields: ['id', 'text', 'leaf', 'other', 'other1', 'other2'],
	root: {id: 'root', text: '校验规则', expanded: true},
	proxy: {type: 'ajax', url: 'getVerifyTree.ajax?f=EAST3.0107.getVerifyTree'},
	listeners: {beforeload: function(s, op) {
		s.getProxy().extraParams = {other2: op.node && op.node.get('other2') ? op.node.get('other2') : ''};
	}}
});
var fields = ['verifyId', 'tableName', 'realTableName', 'columnId', 'columnName', 'ruleType', 'verifyContent', 'selectedFlag', 'ownerDept'];
var store = Ext.create('Ext.data.Store', {fields: fields, pageSize: 20,
	proxy: {type: 'ajax', url: 'getEastVerifyEx.ajax?f=EAST3.0107.getEastVerifyEx', reader: {type: 'json', root: 'datas', totalProperty: 'total'}}});
var childStore = Ext.create('Ext.data.Store', {fields: fields,
	proxy: {type: 'ajax', url: 'getTreeChildNode.ajax?f=EAST3.0107.getChildNode', reader: {type: 'json'}}});
var columns = [
	{text: '规则编号', dataIndex: 'verifyId', width: 160},
	{text: '表名', dataIndex: 'tableName', width: 140},
	{text: '字段', dataIndex: 'columnName', width: 100},
	{text: '规则类型', dataIndex: 'ruleType', width: 70},
	{text: '规则描述', dataIndex: 'verifyContent', flex: 1}
];
var templateId = null;
function showResult(resp) {
	Ext.Msg.alert('提示', resp.responseText);
	treeStore.load();
}
Ext.onReady(function() {
	Ext.create('Ext.container.Viewport', {layout: 'border', items: [
		{xtype: 'treepanel', region: 'west', width: 300, split: true, store: treeStore, rootVisible: false,
			tbar: [{text: '同步选中模板', handler: function() {
				if (!templateId) {
					Ext.Msg.alert('提示', '请选择模板');
					return;
				}
				Ext.Ajax.request({url: 'syncTemplate.ajax?f=EAST3.0107.getSync', params: {templateId: templateId}, success: showResult});
			}}, {text: '同步全部模板', handler: function() {
				Ext.Ajax.request({url: 'syncAllTemplate.ajax?f=EAST3.0107.getSyncAll', success: showResult});
			}}],
			listeners: {itemclick: function(v, rec) {
				if (rec.get('other2') == 'TEMPLATE') {
					templateId = rec.get('id');
					childStore.load({params: {tableName: templateId}});
				}
			}}},
		{xtype: 'panel', region: 'center', layout: {type: 'vbox', align: 'stretch'}, items: [
			{xtype: 'grid', title: '选中模板的规则', flex: 1, store: childStore, columns: columns},
			{xtype: 'grid', title: '全部规则', flex: 1, store: store, columns: columns,
				tbar: [{xtype: 'textfield', id: 'qTable', fieldLabel: '表名', labelWidth: 40},
					{text: '查询', handler: function() {
						store.getProxy().extraParams = {'f.I.TABLE_NAME:like': Ext.getCmp('qTable').getValue()};
						store.loadPage(1);
					}}],
				bbar: {xtype: 'pagingtoolbar', store: store, displayInfo: true}}
		]}
	]});
	store.loadPage(1);
});
