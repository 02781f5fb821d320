## 部门的校验结果列表：按报表、规则类型、频度、数据日期分页查询 getVerifyListByDimension.ajax
(function() {
	function combo(id, label, data, valueField, displayField, value) {
		return { xtype : 'combo', id : id, fieldLabel : label, labelWidth : 50, width : 200, editable : false, queryMode : 'local',
			valueField : valueField, displayField : displayField, value : value,
			store : Ext.create('Ext.data.Store', { fields : [ valueField, displayField ], data : data }) };
	}
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'verifyId', 'tableNameCN', 'columnName', 'ruleTypeCN', 'verifyContent', 'countOfRecord' ],
		pageSize : 20,
		proxy : {
			type : 'ajax',
			url : 'getVerifyListByDimension.ajax',
			reader : { type : 'json', root : 'datas', totalProperty : 'total' }
		}
	});
	store.on('beforeload', function() {
		store.getProxy().extraParams = {
			f : 'EAST3.0303',
			dimension : 'dept',
			DATA_DATE : Ext.getCmp('east3ListDate').getRawValue(),
			'f.I.OWNER_DEPT:eq' : '$!deptId',
			'f.I.TABLE_NAME:eq' : Ext.getCmp('east3ListTable').getValue(),
			'f.I.RULE_TYPE:eq' : Ext.getCmp('east3ListRule').getValue(),
			'f.D.FREQENCE:eq' : Ext.getCmp('east3ListFreq').getValue()
		};
	});
	Ext.create('Ext.window.Window', {
		title : '$!deptName.replace("\", "\\").replace("'", "\'") 校验结果',
		modal : true,
		width : 900,
		height : 480,
		layout : 'fit',
		tbar : [ combo('east3ListTable', '报表', [#foreach($t in $tableNameData){ ID : '$!t.ID', TEXT : '$!t.TEXT.replace("\", "\\").replace("'", "\'")' }#if($foreach.hasNext),#end#end], 'ID', 'TEXT', window.east3ListTable || ''),
			combo('east3ListRule', '规则类型', [#foreach($r in $ruleTypeData){ key : '$!r.key', value : '$!r.value' }#if($foreach.hasNext),#end#end], 'key', 'value', ''),
			combo('east3ListFreq', '频度', [#foreach($q in $freqs){ id : '$!q.id', name : '$!q.name' }#if($foreach.hasNext),#end#end], 'id', 'name', '$!dataCycle'),
			{ xtype : 'datefield', id : 'east3ListDate', fieldLabel : '数据日期', labelWidth : 60, width : 170, format : 'Y-m-d', value : '$!dataDate' },
			{ text : '查询', handler : function() { store.loadPage(1); } } ],
		items : [ {
			xtype : 'grid',
			store : store,
			columns : [ { text : '校验ID', dataIndex : 'verifyId', width : 120 }, { text : '报表', dataIndex : 'tableNameCN', width : 160 },
				{ text : '字段', dataIndex : 'columnName', width : 100 }, { text : '规则类型', dataIndex : 'ruleTypeCN', width : 70 },
				{ text : '校验描述', dataIndex : 'verifyContent', flex : 1 }, { text : '错误数', dataIndex : 'countOfRecord', width : 70 } ],
			bbar : { xtype : 'pagingtoolbar', store : store, displayInfo : true }
		} ]
	}).show();
	store.loadPage(1);
})();
