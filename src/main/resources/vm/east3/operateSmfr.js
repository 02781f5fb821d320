Ext.onReady(function() {
	var store = Ext.create('Ext.data.Store', {
		fields : ['CUST_NAME', 'CUST_TYPE', 'ENABLE_FLAG', 'SUBMIT_USER', 'SUBMIT_BANK', 'AUDIT_USER', 'AUDIT_BANK'],
		pageSize : 20,
		proxy : {
			type : 'ajax',
			url : 'viewSmfrFiled.ajax?f=EAST3.0802',
			reader : {type : 'json', root : 'datas', totalProperty : 'total'}
		}
	});
	store.on('beforeload', function(s) {
		s.getProxy().extraParams = {
			SUBMIT_USER : Ext.getCmp('q_user').getValue() || '',
			SUBMIT_BANK : Ext.getCmp('q_bank').getValue() || ''
		};
	});
	var selected = function() {
		var rs = grid.getSelectionModel().getSelection();
		if (rs.length == 0) {
			Ext.Msg.alert('提示', '请选择一行');
			return null;
		}
		return rs[0];
	};
	var showResult = function(resp) {
		var text = resp.responseText, r;
		try { r = Ext.decode(text); text = r.msg; } catch (e) {}
		Ext.Msg.alert('提示', text);
		store.load();
	};
	var addWin = function() {
		var win = Ext.create('Ext.window.Window', {
			title : '新增送表范围', modal : true, width : 320,
			items : [{
				xtype : 'form', bodyPadding : 10, border : false,
				items : [
					{xtype : 'textfield', name : 'cust_name', fieldLabel : '客户名称', allowBlank : false},
					{xtype : 'textfield', name : 'cust_type', fieldLabel : '客户类型', allowBlank : false}
				]
			}],
			buttons : [{
				text : '保存',
				handler : function() {
					var form = win.down('form').getForm();
					if (!form.isValid()) return;
					Ext.Ajax.request({url : 'addSmfr.ajax?f=EAST3.0804', params : form.getValues(), success : function(resp) {
						win.close();
						showResult(resp);
					}});
				}
			}]
		});
		win.show();
	};
	var grid = Ext.create('Ext.grid.Panel', {
		title : '送表范围',
		store : store,
		columns : [
			{text : '客户名称', dataIndex : 'CUST_NAME', flex : 1},
			{text : '客户类型', dataIndex : 'CUST_TYPE'},
			{text : '启用', dataIndex : 'ENABLE_FLAG'},
			{text : '提交人', dataIndex : 'SUBMIT_USER'},
			{text : '提交行', dataIndex : 'SUBMIT_BANK', flex : 1},
			{text : '审核人', dataIndex : 'AUDIT_USER'},
			{text : '审核行', dataIndex : 'AUDIT_BANK', flex : 1}
		],
		tbar : [
			{xtype : 'textfield', id : 'q_user', fieldLabel : '提交人', labelWidth : 50},
			{xtype : 'textfield', id : 'q_bank', fieldLabel : '提交行', labelWidth : 50},
			{text : '查询', handler : function() { store.loadPage(1); }},
			'-',
			{text : '新增', handler : addWin},
			{text : '删除', handler : function() {
				var r = selected();
				if (r) Ext.Ajax.request({url : 'deleteSmfr.ajax?f=EAST3.0803', params : {cust_name : r.get('CUST_NAME')}, success : showResult});
			}},
			{text : '启用', handler : function() {
				var r = selected();
				if (r) Ext.Ajax.request({url : 'updateSmfrZt.ajax?f=EAST3.0805', params : {cust_name : r.get('CUST_NAME'), enable_flag : r.get('ENABLE_FLAG')}, success : showResult});
			}}
		],
		bbar : Ext.create('Ext.PagingToolbar', {store : store, displayInfo : true})
	});
	Ext.create('Ext.container.Viewport', {layout : 'fit', items : [grid]});
	store.load();
});
