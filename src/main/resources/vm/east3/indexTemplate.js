Ext.onReady(function() {
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'caliberId', 'index1104Id', 'indexEastName', 'eastFetchSql', 'eastDetailSql' ],
		pageSize : 20,
		proxy : {
			type : 'ajax',
			url : 'getTemplateList.ajax',
			extraParams : { f : 'EAST3.0205', ssId : '$ssId' },
			reader : { type : 'json', root : 'datas', totalProperty : 'total' }
		}
	});
	function query() {
		var p = store.getProxy().extraParams;
		p['f.CALIBER_ID:like'] = Ext.getCmp('caliberId').getValue();
		p['f.INDEX_EAST_NAME:like'] = Ext.getCmp('indexEastName').getValue();
		store.loadPage(1);
	}
	function showResult() {
		var rec = grid.getSelectionModel().getSelection()[0];
		if (!rec) {
			Ext.Msg.alert('提示', '请选择一个指标');
			return;
		}
		Ext.Ajax.request({
			url : 'indexResult.do',
			params : { f : 'EAST3.0205', ssId : '$ssId', caliberId : rec.get('caliberId'), index1104Id : rec.get('index1104Id') },
			success : function(resp) {
				eval(resp.responseText);
			}
		});
	}
	function importMapping() {
		var win = Ext.create('Ext.window.Window', {
			title : '导入指标映射',
			width : 420,
			modal : true,
			items : [ {
				xtype : 'form',
				bodyPadding : 10,
				items : [ { xtype : 'filefield', name : 'filePath', fieldLabel : 'Excel文件(.xls)', labelWidth : 100, allowBlank : false, anchor : '100%' } ],
				buttons : [ {
					text : '导入',
					handler : function() {
						var form = this.up('form').getForm();
						if (!form.isValid()) {
							return;
						}
						form.submit({
							url : 'importIndexMapping.do?f=EAST3.0205',
							waitMsg : '正在导入...',
							success : function() {
								win.close();
								store.load();
								Ext.Msg.alert('提示', '导入成功');
							},
							failure : function(f, action) {
								Ext.Msg.alert('提示', action.result ? action.result.msg : '导入失败');
							}
						});
					}
				} ]
			} ]
		});
		win.show();
	}
	function exportExcel() {
		var form = document.getElementById('downloadForm');
		form.action = 'exportIndexTemplateExcel.ajax?f=EAST3.0205';
		form.submit();
	}
	var grid = Ext.create('Ext.grid.Panel', {
		title : '指标检验表',
		store : store,
		tbar : [ { xtype : 'textfield', id : 'caliberId', fieldLabel : '指标口径', labelWidth : 60 },
				{ xtype : 'textfield', id : 'indexEastName', fieldLabel : 'EAST指标名称', labelWidth : 90 },
				{ text : '查询', handler : query }, { text : '指标结果', handler : showResult },
				{ text : '导入', handler : importMapping }, { text : '导出', handler : exportExcel } ],
		bbar : { xtype : 'pagingtoolbar', store : store, displayInfo : true },
		columns : [ { text : '指标口径', dataIndex : 'caliberId', width : 100 }, { text : '1104指标id', dataIndex : 'index1104Id', width : 100 },
				{ text : 'EAST指标名称', dataIndex : 'indexEastName', width : 160 }, { text : 'EAST取数sql', dataIndex : 'eastFetchSql', flex : 1 },
				{ text : 'EAST明细数据SQL', dataIndex : 'eastDetailSql', flex : 1 } ],
		listeners : { itemdblclick : showResult }
	});
	Ext.create('Ext.container.Viewport', { layout : 'fit', items : [ grid ] });
	store.load();
});
