Ext.onReady(function() {
	var freqs = $freqs, taskTemplate = $taskTemplate, taskName = $taskName, steps = $flowAndStepList;
	function combo(id, label, list, idKey, nameKey) {
		return { xtype : 'combo', id : id, fieldLabel : label, labelWidth : 60, width : 200, queryMode : 'local', editable : false,
			store : Ext.create('Ext.data.Store', { fields : [ idKey, nameKey ], data : list }), valueField : idKey, displayField : nameKey };
	}
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'TT_NAME', 'DATA_DATE', 'TEMPLATE_NAME', 'INST_NAME', 'FREQUENCY', 'flowAndStepName' ],
		pageSize : 20,
		proxy : {
			type : 'ajax',
			url : 'getAllTask.ajax',
			extraParams : { f : 'EAST3.0607' },
			reader : { type : 'json', root : 'list', totalProperty : 'count' }
		}
	});
	var instId = '';
	function query() {
		var p = store.getProxy().extraParams;
		p['f.t.TT_ID:eq'] = Ext.getCmp('ttId').getValue();
		p['f.st.REPORT_ID:eq'] = Ext.getCmp('templateId').getValue();
		p['f.t.FREQUENCY:eq'] = Ext.getCmp('freq').getValue();
		p['f.st.STEP_ID:eq'] = Ext.getCmp('stepId').getValue();
		p['f.i.DATA_DATE:eq'] = Ext.util.Format.date(Ext.getCmp('dataDate').getValue(), 'Y-m-d');
		p['f.st.INST_ID:eq'] = instId;
		store.loadPage(1);
	}
	var tree = Ext.create('Ext.tree.Panel', {
		title : '机构',
		region : 'west',
		width : 220,
		split : true,
		rootVisible : false,
		store : Ext.create('Ext.data.TreeStore', { root : { expanded : true, children : $organList } }),
		tbar : [ { text : '全部机构', handler : function() {
			tree.getSelectionModel().deselectAll();
			instId = '';
			query();
		} } ],
		listeners : { itemclick : function(view, rec) {
			instId = rec.get('id');
			query();
		} }
	});
	var grid = Ext.create('Ext.grid.Panel', {
		title : '任务流程状态',
		region : 'center',
		store : store,
		tbar : { layout : { type : 'table', columns : 4 }, items : [ combo('ttId', '任务', taskName, 'TT_ID', 'TT_NAME'),
				combo('templateId', '模板', taskTemplate, 'TEMPLATE_ID', 'TEMPLATE_NAME'), combo('freq', '频度', freqs, 'id', 'name'),
				combo('stepId', '步骤', steps, 'STEP_ID', 'STEP_NAME'),
				{ xtype : 'datefield', id : 'dataDate', fieldLabel : '数据日期', labelWidth : 60, width : 200, format : 'Y-m-d' },
				{ xtype : 'button', text : '查询', handler : query } ] },
		bbar : { xtype : 'pagingtoolbar', store : store, displayInfo : true },
		columns : [ { text : '任务', dataIndex : 'TT_NAME', width : 120 }, { text : '数据日期', dataIndex : 'DATA_DATE', width : 100 },
				{ text : '模板', dataIndex : 'TEMPLATE_NAME', width : 140 }, { text : '机构', dataIndex : 'INST_NAME', flex : 1 },
				{ text : '频度', dataIndex : 'FREQUENCY', width : 60, renderer : function(v) {
					for (var i = 0; i < freqs.length; i++) {
						if (freqs[i].id == v) {
							return freqs[i].name;
						}
					}
					return v;
				} }, { text : '所处步骤', dataIndex : 'flowAndStepName', width : 100 } ]
	});
	Ext.create('Ext.container.Viewport', { layout : 'border', items : [ tree, grid ] });
	store.load();
});
