$byteverify
Ext.onReady(function() {
	var ssId = '$!ssId', display = null;
	var templateStore = Ext.create('Ext.data.Store', {
		fields : [ 'TEMPLATE_ID', 'TEMPLATE_NAME' ],
		data : [
#foreach($t in $tmplateIdAndNames)
			{ TEMPLATE_ID : '$t.TEMPLATE_ID', TEMPLATE_NAME : '$t.TEMPLATE_NAME.replace("\", "\\").replace("'", "\'")' },
#end
		],
		proxy : { type : 'ajax', url : 'getTemplateIdAndName.ajax?f=*.EAST0301', extraParams : { ssId : ssId },
			reader : { type : 'json', root : 'tmplateIdAndNames' } }
	});
	var tableTypes = [ [ 'source', '源数据表' ] ];
#if($isShowBf == 'Y')
	tableTypes.push([ 'temporary', '业务表' ]);
#end
#if($logShowed)
	tableTypes.push([ 'logTable', '版本表' ]);
#end
#if($fileShowed)
	tableTypes.push([ 'fileTable', '文件表' ]);
#end
	var templateCombo = Ext.create('Ext.form.field.ComboBox', { fieldLabel : '模板', labelWidth : 40, width : 260,
		store : templateStore, queryMode : 'local', valueField : 'TEMPLATE_ID', displayField : 'TEMPLATE_NAME', editable : false });
	var typeCombo = Ext.create('Ext.form.field.ComboBox', { fieldLabel : '表类型', labelWidth : 50, width : 170,
		store : tableTypes, queryMode : 'local', value : 'source', editable : false });
	var latestBox = Ext.create('Ext.form.field.Checkbox', { boxLabel : '只看每条记录的最新版本' });
	var form = Ext.create('Ext.form.Panel', { region : 'north', height : 110, autoScroll : true, bodyPadding : 5,
		layout : 'column', defaults : { margin : '2 10 2 0', labelWidth : 90 },
		tbar : [ templateCombo, typeCombo, {
			text : '刷新模板', handler : function() { templateStore.load(); }
		}, {
			text : '打开', handler : openTemplate
		}, latestBox, {
			text : '查询', handler : query
		} ]
	});
	var grid = Ext.create('Ext.panel.Panel', { region : 'center', layout : 'fit' });
	Ext.create('Ext.container.Viewport', { layout : 'border', items : [ form, grid ] });

	function evalAll(scripts) {
		var items = [];
		Ext.each(scripts, function(s) { items.push(eval('(' + s + ')')); });
		return items;
	}

	function params() {
		return { templateId : display.templateId, tableType : display.tableType, ssId : ssId };
	}

	function openTemplate() {
		if (!templateCombo.getValue()) {
			Ext.Msg.alert('提示', '请选择模板');
			return;
		}
		var p = { templateId : templateCombo.getValue(), tableType : typeCombo.getValue(), ssId : ssId };
		Ext.Ajax.request({ url : 'getDisplayInfo.ajax?f=*.EAST0301', params : p, success : function(resp) {
			display = Ext.apply(Ext.decode(resp.responseText), p);
			form.removeAll();
			form.add(evalAll(display.fields));
			Ext.each(display.columns, function(c) {
				if (c.rendererScript) {
					c.renderer = eval('(' + c.rendererScript + ')');
					delete c.rendererScript;
				}
			});
			var store = Ext.create('Ext.data.Store', { fields : display.storeFields, pageSize : 20,
				proxy : { type : 'ajax', url : 'getQueryReportDatas.ajax?f=*.EAST0301',
					reader : { type : 'json', root : 'reportData', totalProperty : 'count' } },
				listeners : { load : function(s) {
					if (s.getProxy().getReader().rawData.success == 'false') {
						Ext.Msg.alert('提示', '查询失败');
					}
				} }
			});
			grid.removeAll();
			grid.add(Ext.create('Ext.grid.Panel', { store : store, columns : display.columns,
				bbar : Ext.create('Ext.PagingToolbar', { store : store, displayInfo : true }),
				listeners : { itemdblclick : function(v, record) { showDetail(record); } } }));
		} });
	}

	function query() {
		if (display == null) {
			Ext.Msg.alert('提示', '请先打开模板');
			return;
		}
		if (!form.getForm().isValid()) {
			Ext.Msg.alert('提示', '请正确填写查询条件');
			return;
		}
		var p = Ext.apply(params(), form.getForm().getValues());
		if (latestBox.getValue() && display.tableType != 'source' && display.tableType != 'temporary') {
			p.VERSION_TIME_PK = display.pkNames.join(',');
		}
		var store = grid.down('grid').getStore();
		store.getProxy().extraParams = p;
		store.loadPage(1);
	}

	function showDetail(record) {
		var row = {};
		Ext.each(display.pkNames, function(k) { row[k] = record.get(k); });
		if (record.get('VERSION_TIME')) {
			row.VERSION_TIME = record.get('VERSION_TIME');
		}
		Ext.Ajax.request({ url : 'getDetailInfo.ajax?f=*.EAST0301&templateId=' + encodeURIComponent(display.templateId)
				+ '&tableType=' + display.tableType, jsonData : row, success : function(resp) {
			Ext.create('Ext.window.Window', { title : '详细信息', width : 420, maxHeight : 500, autoScroll : true, bodyPadding : 10,
				items : evalAll(Ext.decode(resp.responseText).detailInfo) }).show();
		} });
	}
});
