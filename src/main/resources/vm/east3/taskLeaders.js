Ext.onReady(function() {
	var ttName = $ttName, templateList = $templateList;
	function combo(id, label, list, idKey, nameKey) {
		return { xtype : 'combo', id : id, fieldLabel : label, labelWidth : 60, width : 220, queryMode : 'local', editable : false,
			store : Ext.create('Ext.data.Store', { fields : [ idKey, nameKey ], data : list }), valueField : idKey, displayField : nameKey };
	}
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'TASK_INST_ID', 'TT_NAME', 'DATA_DATE', 'REPORT_ID', 'INST_NAME', 'STEP_ID', 'DELAY_TIME', 'END_TIME', 'days' ],
		pageSize : 20,
		proxy : {
			type : 'ajax',
			url : 'getTaskLeadersList.ajax',
			extraParams : { f : 'EAST3.0809' },
			reader : { type : 'json', root : 'list', totalProperty : 'total' }
		}
	});
	function query() {
		var p = store.getProxy().extraParams;
		p['f.t.TT_ID:eq'] = Ext.getCmp('ttId').getValue();
		p['f.s.REPORT_ID:eq'] = Ext.getCmp('templateId').getValue();
		p['f.i.DATA_DATE:eq'] = Ext.util.Format.date(Ext.getCmp('dataDate').getValue(), 'Y-m-d');
		store.loadPage(1);
	}
	function showRemark() {
		var rec = grid.getSelectionModel().getSelection()[0];
		if (!rec) {
			Ext.Msg.alert('提示', '请选择一个任务');
			return;
		}
		Ext.Ajax.request({
			url : 'remark.ajax',
			params : { f : 'EAST3.0810', operObjectKey : 'taskInstId=' + rec.get('TASK_INST_ID') + '&' },
			success : function(resp) {
				Ext.Msg.alert('批注', resp.responseText || '无批注');
			}
		});
	}
	var grid = Ext.create('Ext.grid.Panel', {
		title : '逾期任务督办',
		store : store,
		tbar : [ combo('ttId', '任务', ttName, 'TT_ID', 'TT_NAME'), combo('templateId', '模板', templateList, 'TEMPLATE_ID', 'TEMPLATE_NAME'),
				{ xtype : 'datefield', id : 'dataDate', fieldLabel : '数据日期', labelWidth : 60, format : 'Y-m-d' },
				{ text : '查询', handler : query }, { text : '查看批注', handler : showRemark } ],
		bbar : { xtype : 'pagingtoolbar', store : store, displayInfo : true },
		columns : [ { text : '任务', dataIndex : 'TT_NAME', width : 140 }, { text : '数据日期', dataIndex : 'DATA_DATE', width : 100 },
				{ text : '模板', dataIndex : 'REPORT_ID', width : 140 }, { text : '机构', dataIndex : 'INST_NAME', flex : 1 },
				{ text : '所处步骤', dataIndex : 'STEP_ID', width : 90 }, { text : '应完成日期', dataIndex : 'DELAY_TIME', width : 100 },
				{ text : '完成日期', dataIndex : 'END_TIME', width : 100 }, { text : '逾期天数', dataIndex : 'days', width : 80 } ],
		listeners : { itemdblclick : showRemark }
	});
	Ext.create('Ext.container.Viewport', { layout : 'fit', items : [ grid ] });
	store.load();
});
