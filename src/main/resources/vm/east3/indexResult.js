(function() {
	var insts = [];
	(function flat(nodes) {
		Ext.each(nodes, function(n) {
			insts.push({ id : n.id, text : n.text });
			flat(n.children);
		});
	})($organList);
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'instId', 'dataDate', 'value1104', 'valueEast', 'differenceValue' ],
		pageSize : 20,
		proxy : {
			type : 'ajax',
			url : 'getResultList.ajax',
			extraParams : { f : 'EAST3.0205', ssId : '$ssId', caliberId : '$caliberId.replace("\", "\\").replace("'", "\'")',
				index1104Id : '$index1104Id.replace("\", "\\").replace("'", "\'")' },
			reader : { type : 'json', root : 'datas', totalProperty : 'total' }
		}
	});
	var instCombo = Ext.create('Ext.form.field.ComboBox', {
		fieldLabel : '机构', labelWidth : 40, queryMode : 'local', displayField : 'text', valueField : 'id',
		store : Ext.create('Ext.data.Store', { fields : [ 'id', 'text' ], data : insts })
	});
	var dateField = Ext.create('Ext.form.field.Text', { fieldLabel : '数据日期', labelWidth : 60 });
	Ext.create('Ext.window.Window', {
		title : '指标结果',
		width : 760,
		height : 420,
		layout : 'fit',
		modal : true,
		items : [ {
			xtype : 'grid',
			store : store,
			tbar : [ instCombo, dateField, {
				text : '查询',
				handler : function() {
					var p = store.getProxy().extraParams;
					p['f.INST_ID:eq'] = instCombo.getValue();
					p['f.DATA_DATE:eq'] = dateField.getValue();
					store.loadPage(1);
				}
			} ],
			bbar : { xtype : 'pagingtoolbar', store : store, displayInfo : true },
			columns : [ { text : '机构', dataIndex : 'instId', flex : 1, renderer : function(v) {
				var r = instCombo.getStore().findRecord('id', v);
				return r ? r.get('text') : v;
			} }, { text : '数据日期', dataIndex : 'dataDate', width : 90 }, { text : '1104值', dataIndex : 'value1104', width : 120 },
					{ text : 'EAST值', dataIndex : 'valueEast', width : 120 }, { text : '差异值', dataIndex : 'differenceValue', width : 120 } ]
		} ]
	}).show();
	store.load();
})();
