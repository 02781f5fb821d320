Ext.onReady(function() {
	var ssId = '$!ssId';
	var reportSets = [
#foreach($r in $reportSetData)
		[ '$!r.REPORT_SET_ID', '$!r.REPORT_SET_NAME.replace("\", "\\").replace("'", "\'")' ],
#end
	];
	var tables = [ [ '', '全部' ],
#foreach($t in $list)
		[ '$t.TEMPLATE_ID', '$t.TEMPLATE_NAME.replace("\", "\\").replace("'", "\'")' ],
#end
	];

	function download(url, params) {
		var form = document.getElementById('downloadForm');
		form.innerHTML = '';
		form.action = url;
		for (var k in params) {
			var input = document.createElement('input');
			input.type = 'hidden';
			input.name = k;
			input.value = params[k] == null ? '' : params[k];
			form.appendChild(input);
		}
		form.submit();
	}

	function save(url, params, record) {
		Ext.Ajax.request({ url : url, params : params, success : function(resp) {
			Ext.Msg.alert('提示', resp.responseText || '保存失败！');
			record.commit();
		} });
	}

	function editor() {
		return { xtype : 'textfield' };
	}

	// 空值率
	var rSet = Ext.create('Ext.form.field.ComboBox', { fieldLabel : '报文集', labelWidth : 50, store : reportSets, queryMode : 'local', editable : false,
		value : reportSets.length ? reportSets[0][0] : '' });
	var rDate = Ext.create('Ext.form.field.Date', { fieldLabel : '数据日期', labelWidth : 60, format : 'Y-m-d', value : '$!date' });
	var rTable = Ext.create('Ext.form.field.ComboBox', { fieldLabel : '表', labelWidth : 20, store : tables, queryMode : 'local', editable : false, value : '' });
	function ratioParams() {
		return { ssId : ssId, 'f.a.REPORT_ID:eq' : rSet.getValue(), 'f.a.DATA_DATE:eq' : rDate.getRawValue(), 'f.a.TEMPLATE_ID:eq' : rTable.getValue() };
	}
	var ratioStore = Ext.create('Ext.data.Store', { pageSize : 20,
		fields : [ 'REPORT_ID', 'TEMPLATE_ID', 'DATA_DATE', 'COLUMN_ID', 'TEMPLATE_NAME', 'COLUMN_NAME', 'RECORD_COUNT', 'NULL_COUNT', 'NULL_RATIO',
			'SOURCE_STYTEM_NAME', 'NULL_REASON', 'RESOLVE_PLAN', 'RESOLVE_SCHEDULE' ],
		proxy : { type : 'ajax', url : 'eastNullRatio.ajax?f=EAST3.0310', reader : { type : 'json', root : 'datas', totalProperty : 'total' } }
	});
	var ratioGrid = Ext.create('Ext.grid.Panel', { title : '空值率', store : ratioStore,
		plugins : [ Ext.create('Ext.grid.plugin.CellEditing', { clicksToEdit : 2 }) ],
		tbar : [ rSet, rDate, rTable, {
			text : '查询', handler : function() { ratioStore.getProxy().extraParams = ratioParams(); ratioStore.loadPage(1); }
		}, {
			text : '导出Excel', handler : function() { download('exportNullRatioEx.do?f=EAST3.0310', ratioParams()); }
		}, {
			text : '导出Word', handler : function() { download('exportNullRatioWord.do?f=EAST3.0310', ratioParams()); }
		} ],
		columns : [ { text : '表名', dataIndex : 'TEMPLATE_NAME', width : 140 }, { text : '字段名', dataIndex : 'COLUMN_NAME', width : 120 },
			{ text : '记录数', dataIndex : 'RECORD_COUNT' }, { text : '空值数', dataIndex : 'NULL_COUNT' }, { text : '空值率(%)', dataIndex : 'NULL_RATIO' },
			{ text : '源系统名称', dataIndex : 'SOURCE_STYTEM_NAME', editor : editor() }, { text : '空值原因', dataIndex : 'NULL_REASON', editor : editor() },
			{ text : '解决方案', dataIndex : 'RESOLVE_PLAN', editor : editor() }, { text : '解决进度', dataIndex : 'RESOLVE_SCHEDULE', editor : editor() } ],
		bbar : Ext.create('Ext.PagingToolbar', { store : ratioStore, displayInfo : true }),
		listeners : { edit : function(ed, e) {
			save('updateEastNullRatioDatas.ajax?f=EAST3.0310', e.record.getData(), e.record);
		} }
	});

	// 报送清单
	var cSet = Ext.create('Ext.form.field.ComboBox', { fieldLabel : '报文集', labelWidth : 50, store : reportSets, queryMode : 'local', editable : false,
		value : reportSets.length ? reportSets[0][0] : '' });
	var cDate = Ext.create('Ext.form.field.Date', { fieldLabel : '数据日期', labelWidth : 60, format : 'Y-m-d', value : '$!date' });
	var countStore = Ext.create('Ext.data.Store', {
		fields : [ 'REPORT_ID', 'TEMPLATE_ID', 'DATA_DATE', 'TEMPLATE_NAME', 'REPORT_COUNT', 'BUSINESS_FLAG', 'FILE_NAME', 'FILE_SIZE', 'CHECK_FLAG', 'REMARKS' ],
		proxy : { type : 'ajax', url : 'searchEastCount.ajax?f=EAST3.0310', reader : { type : 'json', root : 'datas', totalProperty : 'tatals' } }
	});
	var countGrid = Ext.create('Ext.grid.Panel', { title : '报送清单', store : countStore,
		plugins : [ Ext.create('Ext.grid.plugin.CellEditing', { clicksToEdit : 2 }) ],
		tbar : [ cSet, cDate, {
			text : '查询', handler : function() {
				countStore.getProxy().extraParams = { ssId : ssId, REPORT_SET_ID : cSet.getValue(), DATA_DATE : cDate.getRawValue() };
				countStore.load();
			}
		}, {
			text : '导出Excel', handler : function() {
				download('exportCountEx.do?f=EAST3.0310', { ssId : ssId, REPORT_ID : cSet.getValue(), DATA_DATE : cDate.getRawValue() });
			}
		}, {
			text : '导出Word', handler : function() {
				download('exportCountWord.do?f=EAST3.0310', { ssId : ssId, REPORT_ID : cSet.getValue(), DATA_DATE : cDate.getRawValue() });
			}
		} ],
		columns : [ { text : '表名', dataIndex : 'TEMPLATE_NAME', width : 140 }, { text : '记录数', dataIndex : 'REPORT_COUNT' },
			{ text : '是否完整反映业务情况', dataIndex : 'BUSINESS_FLAG', width : 140, editor : editor() }, { text : '文件名', dataIndex : 'FILE_NAME', width : 200 },
			{ text : '文件大小', dataIndex : 'FILE_SIZE' }, { text : '是否检验', dataIndex : 'CHECK_FLAG' },
			{ text : '备注', dataIndex : 'REMARKS', width : 160, editor : editor() } ],
		listeners : { edit : function(ed, e) {
			save('updateEastReportCountDatas.ajax?f=EAST3.0310', e.record.getData(), e.record);
		} }
	});

	Ext.create('Ext.container.Viewport', { layout : 'fit', items : [ { xtype : 'tabpanel', items : [ ratioGrid, countGrid ] } ] });
});
