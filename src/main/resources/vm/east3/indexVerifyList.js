Ext.onReady(function() {
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'BANKID', 'BANKNAME', 'DDATE', 'RC' ],
		pageSize : 20,
		proxy : {
			type : 'ajax',
			url : 'indexVerifyBanks.ajax',
			extraParams : { f : 'EAST3.0901', ssId : '$ssId', dataDate : '$dataDate', rc : 0 },
			reader : { type : 'json' }
		}
	});
	function query() {
		var p = store.getProxy().extraParams;
		p.dataDate = Ext.getCmp('dataDate').getValue();
		p.rc = Ext.getCmp('rc').getValue();
		store.loadPage(1);
	}
	function verify() {
		var rec = grid.getSelectionModel().getSelection()[0];
		if (!rec) {
			Ext.Msg.alert('提示', '请选择一个机构');
			return;
		}
		Ext.Ajax.request({
			url : 'indexVerify.do',
			params : { f : 'EAST3.0901', bankId : rec.get('BANKID'), dataDate : rec.get('DDATE') },
			success : function(resp) {
				eval(resp.responseText);
			}
		});
	}
	var grid = Ext.create('Ext.grid.Panel', {
		title : '指标校验',
		store : store,
		tbar : [ { xtype : 'textfield', id : 'dataDate', fieldLabel : '数据日期', labelWidth : 60, value : '$dataDate' },
				{ xtype : 'numberfield', id : 'rc', fieldLabel : '差额超过', labelWidth : 60, value : 0, minValue : 0, allowDecimals : false },
				{ text : '查询', handler : query }, { text : '指标比对', handler : verify } ],
		bbar : [ { text : '上一页', handler : function() { if (store.currentPage > 1) { store.previousPage(); } } },
				{ text : '下一页', handler : function() { store.nextPage(); } } ],
		columns : [ { text : '机构号', dataIndex : 'BANKID', width : 120 }, { text : '机构名称', dataIndex : 'BANKNAME', flex : 1 },
				{ text : '数据日期', dataIndex : 'DDATE', width : 100 }, { text : '差额超过', dataIndex : 'RC', width : 80 } ],
		listeners : { itemdblclick : verify }
	});
	Ext.create('Ext.container.Viewport', { layout : 'fit', items : [ grid ] });
	store.load();
});
