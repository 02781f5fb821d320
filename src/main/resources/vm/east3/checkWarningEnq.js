Ext.onReady(function() {
	var taskList = $taskList, checkList = $checkList, templateList = $templateList;
	function nameOf(list, idKey, nameKey) {
		return function(v) {
			for (var i = 0; i < list.length; i++) {
				if (list[i][idKey] == v) {
					return list[i][nameKey];
				}
			}
			return v;
		};
	}
	function combo(id, label, list, idKey, nameKey) {
		return { xtype : 'combo', id : id, fieldLabel : label, labelWidth : 60, width : 220, queryMode : 'local', editable : false,
			store : Ext.create('Ext.data.Store', { fields : [ idKey, nameKey ], data : list }), valueField : idKey, displayField : nameKey };
	}
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'RULE_IMP_ID', 'RULE_IMP_NAME', 'RULE_ID', 'TEMPLATE_ID', 'DATA_DATE', 'INST_ID' ],
		pageSize : 20,
		proxy : {
			type : 'ajax',
			url : 'getCheckWarning.ajax',
			extraParams : { f : 'EAST3.0708' },
			reader : { type : 'json', root : 'checkWarningList', totalProperty : 'total' }
		}
	});
	function query() {
		var p = store.getProxy().extraParams;
		p['f.i.TT_ID:eq'] = Ext.getCmp('ttId').getValue();
		p['f.c.RULE_ID:eq'] = Ext.getCmp('ruleId').getValue();
		p['f.c.TEMPLATE_ID:eq'] = Ext.getCmp('templateId').getValue();
		p['f.i.DATA_DATE:eq'] = Ext.util.Format.date(Ext.getCmp('dataDate').getValue(), 'Y-m-d');
		store.loadPage(1);
	}
	var grid = Ext.create('Ext.grid.Panel', {
		title : '校验预警查询',
		store : store,
		tbar : [ combo('ttId', '任务', taskList, 'TT_ID', 'TT_NAME'), combo('ruleId', '校验类型', checkList, 'INFO_KEY', 'INFO_VALUE'),
				combo('templateId', '模板', templateList, 'TEMPLATE_ID', 'TEMPLATE_NAME'),
				{ xtype : 'datefield', id : 'dataDate', fieldLabel : '数据日期', labelWidth : 60, format : 'Y-m-d' },
				{ text : '查询', handler : query }, { text : '重置', handler : function() {
					Ext.each([ 'ttId', 'ruleId', 'templateId', 'dataDate' ], function(id) { Ext.getCmp(id).reset(); });
					query();
				} } ],
		bbar : { xtype : 'pagingtoolbar', store : store, displayInfo : true },
		columns : [ { text : '规则编号', dataIndex : 'RULE_IMP_ID', width : 100 }, { text : '规则', dataIndex : 'RULE_IMP_NAME', flex : 1 },
				{ text : '校验类型', dataIndex : 'RULE_ID', width : 120, renderer : nameOf(checkList, 'INFO_KEY', 'INFO_VALUE') },
				{ text : '模板', dataIndex : 'TEMPLATE_ID', width : 160, renderer : nameOf(templateList, 'TEMPLATE_ID', 'TEMPLATE_NAME') },
				{ text : '数据日期', dataIndex : 'DATA_DATE', width : 100 }, { text : '机构', dataIndex : 'INST_ID', width : 100 } ]
	});
	Ext.create('Ext.container.Viewport', { layout : 'fit', items : [ grid ] });
	store.load();
});
