## 数据校验页面：规则选择与运行、校验结果、问题表统计
#macro(storeData $list $k $v)[#foreach($m in $list)['$!m.get($k)','$!m.get($v).replace("\", "\\").replace("'", "\'")']#if($foreach.hasNext),#end#end]#end
$onlineLogWindow
var verifyUrl = function(name) {
	return name + '.ajax?f=EAST3.0601';
};
var verifyPost = function(name, params, callback) {
	Ext.Ajax.request({url: verifyUrl(name), params: params, success: function(resp) {
		if (callback) callback(resp.responseText);
	}});
};
## 下载：用隐藏表单提交到隐藏的iframe
var verifyDownload = function(action, params) {
	var form = document.getElementById('downloadForm');
	form.innerHTML = '';
	for (var k in params) {
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = k;
		input.value = params[k] == null ? '' : params[k];
		form.appendChild(input);
	}
	form.action = action + '.do?f=EAST3.0601';
	form.submit();
};
var comboOf = function(label, name, data, extra) {
	return Ext.apply({xtype: 'combo', fieldLabel: label, name: name, labelWidth: 60, width: 220, queryMode: 'local',
		editable: false, store: data, value: data.length ? data[0][0] : ''}, extra);
};
var verifyForm, ruleGrid;
## 查询条件
var verifyParams = function() {
	var v = verifyForm.getForm().getValues();
	return {'DATA_DATE': v.dataDate, 'dataCycle': v.dataCycle, 'dataDate': v.dataDate,
		'f.I.TABLE_NAME:eq': v.tableName, 'f.I.RULE_TYPE:eq': v.ruleType, 'f.I.SELECTED_FLAG:eq': v.selectedFlag};
};
var reloadVerify = function() {
	Ext.each(Ext.ComponentQuery.query('grid[verifyList=true]'), function(g) {
		Ext.apply(g.getStore().getProxy().extraParams, verifyParams());
		g.getStore().loadPage(1);
	});
};
## 运行按钮(jes_button 配置)调用：异步运行已选规则，打开在线日志，运行结束后刷新
var runEastVerify = function() {
	var v = verifyForm.getForm().getValues();
	verifyPost('getRunningFlag', {}, function(running) {
		if (running == 'true' && !v.force) {
			Ext.Msg.alert('提示', '校验正在运行');
			return;
		}
		verifyPost('runRule', {runModel: v.runModel, flag: v.force ? 'true' : 'false', dataDate: v.dataDate}, function(threadId) {
			if (!threadId) {
				Ext.Msg.alert('提示', '强制校验失败!');
				return;
			}
			showOnlineLogWindow(threadId, '数据校验');
			var task = {interval: 2000, run: function() {
				verifyPost('getRunningFlag', {}, function(r) {
					if (r != 'true') {
						Ext.TaskManager.stop(task);
						reloadVerify();
					}
				});
			}};
			Ext.TaskManager.start(task);
		});
	});
};
## 规则明细：sql、查询结果与导出
var showRuleSql = function(rec) {
	var verifyId = rec.get('verifyId'), tableName = rec.get('tableName');
	var sqlArea = Ext.create('Ext.form.field.TextArea', {region: 'north', height: 90, readOnly: true});
	var win = Ext.create('Ext.window.Window', {title: rec.get('verifyId') + ' ' + (rec.get('verifyContent') || ''),
		width: 900, height: 500, layout: 'border', modal: true, items: [sqlArea, {xtype: 'panel', region: 'center', itemId: 'result', layout: 'fit'}],
		tbar: [{text: '查询', handler: function() {
			verifyPost('getFields', {verifyId: verifyId, tableName: tableName, sql: sqlArea.getValue()}, function(text) {
				var fields = Ext.decode(text), cols = [], names = [];
				Ext.each(fields, function(f) {
					cols.push({text: f.colId, dataIndex: f.dataIndex, width: 120});
					names.push(f.dataIndex);
				});
				var store = Ext.create('Ext.data.Store', {fields: names, pageSize: 20, proxy: {type: 'ajax', url: verifyUrl('getSqlStore'),
					extraParams: {verifyId: verifyId, sql: sqlArea.getValue()}, reader: {type: 'json', root: 'datas', totalProperty: 'total'}}});
				var result = win.getComponent('result');
				result.removeAll();
				result.add({xtype: 'grid', store: store, columns: cols, bbar: {xtype: 'pagingtoolbar', store: store, displayInfo: true}});
				store.load();
			});
		}}, {text: '导出', handler: function() {
			verifyDownload('exportQueryDatas', {fileName: verifyId, verifyId: verifyId, tableName: tableName, sql: sqlArea.getValue()});
		}}]});
	verifyPost('getSql', {verifyId: verifyId}, function(sql) {
		sqlArea.setValue(sql);
	});
	win.show();
};
Ext.onReady(function() {
	var fields = ['verifyId', 'tableName', 'tableNameCN', 'columnName', 'ruleType', 'ruleTypeCN', 'verifyContent', 'countOfRecord',
		'selectedFlag', 'runningFlagCN', 'startTime', 'endTime', 'timeOfCount', 'timeOfMark'];
	var listStore = function(name) {
		return Ext.create('Ext.data.Store', {fields: fields, pageSize: 20, proxy: {type: 'ajax', url: verifyUrl(name),
			extraParams: verifyParams(), reader: {type: 'json', root: 'datas', totalProperty: 'total'}}});
	};
	verifyForm = Ext.create('Ext.form.Panel', {region: 'north', bodyPadding: 5, layout: {type: 'table', columns: 4}, items: [
		comboOf('频度', 'dataCycle', #storeData($freqs 'id' 'name')),
		{xtype: 'datefield', fieldLabel: '数据日期', name: 'dataDate', labelWidth: 60, width: 220, format: 'Y-m-d'},
		comboOf('表名', 'tableName', #storeData($tableNameData 'ID' 'TEXT'), {width: 300}),
		comboOf('规则级别', 'ruleType', #storeData($ruleTypeData 'key' 'value')),
		comboOf('已选择', 'selectedFlag', #storeData($flagData 'key' 'value')),
		comboOf('运行模式', 'runModel', [['count', '计数模式'], ['mark', '标记模式']]),
		{xtype: 'checkbox', boxLabel: '强制运行', name: 'force', inputValue: 'Y', hidden: !$isTechAdmin}
	], buttons: [{text: '查询', handler: reloadVerify}, $runButton, {text: '终止', handler: function() {
		verifyPost('stopEastVerifyEx', {}, function(msg) {
			Ext.Msg.alert('提示', msg);
		});
	}}, {text: '按条件选择', handler: function() {
		var win = Ext.create('Ext.window.Window', {title: '按条件选择规则', modal: true, width: 420, items: [{xtype: 'form', bodyPadding: 5, items: [
			comboOf('表名', 'tableName', #storeData($tableNameData1 'ID' 'TEXT'), {multiSelect: true, width: 380, value: ''}),
			comboOf('规则级别', 'ruleType', #storeData($ruleTypeData1 'key' 'value'), {multiSelect: true, width: 380, value: ''}),
			{xtype: 'checkbox', boxLabel: '先清除已有选择', name: 'isNew', inputValue: 'Y'}]}],
			buttons: [{text: '确定', handler: function() {
				var v = win.down('form').getForm().getValues();
				verifyPost('updateGjSelectFlag', {tableName: [].concat(v.tableName || []).join(','),
					ruleType: [].concat(v.ruleType || []).join(','), isNew: v.isNew || 'N'}, function() {
					win.close();
					reloadVerify();
				});
			}}]});
		win.show();
	}}, {text: '全部不选', handler: function() {
		verifyPost('updateAllSelectFlag', {}, reloadVerify);
	}}, {text: '导出校验报告', handler: function() {
		verifyDownload('exportQueryData', {'f.I.table_name:eq': verifyForm.getForm().getValues().tableName});
	}}]});
	ruleGrid = Ext.create('Ext.grid.Panel', {title: '规则', verifyList: true, store: listStore('getVerifyPageDataList'), columns: [
		{text: '选择', dataIndex: 'selectedFlag', width: 50, renderer: function(v) { return v == 'Y' ? '\u2611' : '\u2610'; }},
		{text: '校验id', dataIndex: 'verifyId'}, {text: '表名', dataIndex: 'tableNameCN', width: 200},
		{text: '字段', dataIndex: 'columnName'}, {text: '规则级别', dataIndex: 'ruleTypeCN'},
		{text: '校验内容', dataIndex: 'verifyContent', flex: 1}, {text: '错误条数', dataIndex: 'countOfRecord'},
		{text: '运行中', dataIndex: 'runningFlagCN', width: 60}, {text: '开始时间', dataIndex: 'startTime', width: 140},
		{text: '结束时间', dataIndex: 'endTime', width: 140}],
		listeners: {itemdblclick: function(g, rec) { showRuleSql(rec); }, cellclick: function(v, td, col, rec) {
			if (col != 0) return;
			var flag = rec.get('selectedFlag') == 'Y' ? 'N' : 'Y';
			verifyPost('updateSelectFlag', {verifyId: rec.get('verifyId'), selectedFlag: flag}, function() {
				rec.set('selectedFlag', flag);
				rec.commit();
			});
		}}});
	ruleGrid.addDocked({xtype: 'pagingtoolbar', dock: 'bottom', store: ruleGrid.getStore(), displayInfo: true});
	var resultGrid = Ext.create('Ext.grid.Panel', {title: '校验结果', verifyList: true, store: listStore('getVerifyDataList'), columns: [
		{text: '校验id', dataIndex: 'verifyId'}, {text: '表名', dataIndex: 'tableNameCN', width: 200},
		{text: '字段', dataIndex: 'columnName'}, {text: '规则级别', dataIndex: 'ruleTypeCN'},
		{text: '校验内容', dataIndex: 'verifyContent', flex: 1}, {text: '错误条数', dataIndex: 'countOfRecord'},
		{text: '开始时间', dataIndex: 'startTime', width: 140}, {text: '结束时间', dataIndex: 'endTime', width: 140}],
		listeners: {itemdblclick: function(g, rec) { showRuleSql(rec); }}});
	resultGrid.addDocked({xtype: 'pagingtoolbar', dock: 'bottom', store: resultGrid.getStore(), displayInfo: true});
	## 问题表：表列表、各表错误条数图、所选表的规则与明细
	var errStore = Ext.create('Ext.data.Store', {fields: ['tableNameCN', {name: 'countOfRecord', type: 'int'}],
		proxy: {type: 'ajax', url: verifyUrl('getTableNameErrList'), reader: {type: 'json', root: 'datas'}}});
	var chartStore = Ext.create('Ext.data.Store', {fields: ['name', 'ruleTypeCN', 'verifyContent', 'countOfRecord', 'data'],
		proxy: {type: 'ajax', url: verifyUrl('getChartData'), reader: {type: 'json', root: 'datas'}}});
	var detailStore = Ext.create('Ext.data.Store', {fields: ['VERIFY_ID', 'COLUMN_NAME', 'RULE_TYPE', 'VERIFY_CONTENT', 'COUNT_OF_RECORD'],
		proxy: {type: 'ajax', url: verifyUrl('getTableDetailsList'), reader: {type: 'json', root: 'datas'}}});
	var tableStore = Ext.create('Ext.data.Store', {fields: ['tableName', 'tableNameCN'], pageSize: 1000, proxy: {type: 'ajax', url: verifyUrl('getTableNameList'),
		reader: {type: 'json', root: 'datas'}}});
	var tablePanel = Ext.create('Ext.panel.Panel', {title: '问题表', layout: 'border', items: [
		{xtype: 'grid', region: 'west', width: 260, store: tableStore, columns: [{text: '表名', dataIndex: 'tableNameCN', flex: 1}],
			tbar: [comboOf('范围', 'scopeFlag', #storeData($scopeData 'key' 'value'), {width: 200, listeners: {change: function(c, v) {
				tableStore.getProxy().extraParams.scopeFlag = v;
				tableStore.load();
			}}})],
			listeners: {select: function(g, rec) {
				chartStore.load({params: {tableName: rec.get('tableName')}});
				detailStore.load({params: {tableName: rec.get('tableName')}});
			}}},
		{xtype: 'chart', region: 'north', height: 220, store: errStore, axes: [{type: 'Numeric', position: 'left', fields: ['countOfRecord'], minimum: 0},
			{type: 'Category', position: 'bottom', fields: ['tableNameCN']}],
			series: [{type: 'column', axis: 'left', xField: 'tableNameCN', yField: 'countOfRecord', label: {display: 'insideEnd', field: 'countOfRecord'}}]},
		{xtype: 'grid', region: 'center', title: '所选表已选规则', store: chartStore, columns: [{text: '字段', dataIndex: 'name'},
			{text: '规则级别', dataIndex: 'ruleTypeCN'}, {text: '校验内容', dataIndex: 'verifyContent', flex: 1}, {text: '错误条数', dataIndex: 'countOfRecord'}]},
		{xtype: 'grid', region: 'south', height: 180, title: '所选表规则明细', store: detailStore, columns: [{text: '校验id', dataIndex: 'VERIFY_ID'},
			{text: '字段', dataIndex: 'COLUMN_NAME'}, {text: '规则级别', dataIndex: 'RULE_TYPE'}, {text: '校验内容', dataIndex: 'VERIFY_CONTENT', flex: 1},
			{text: '错误条数', dataIndex: 'COUNT_OF_RECORD'}]}],
		listeners: {activate: function() {
			errStore.load();
			tableStore.load();
		}}});
	var configGrid = Ext.create('Ext.grid.Panel', {title: '运行统计', store: Ext.create('Ext.data.Store', {fields: ['runModel', 'runTimePercent', 'runTime', 'ruleNum'],
		proxy: {type: 'ajax', url: verifyUrl('getConfigData'), reader: {type: 'json'}}}), columns: [{text: '运行模式', dataIndex: 'runModel'},
		{text: '耗时占比(%)', dataIndex: 'runTimePercent'}, {text: '耗时', dataIndex: 'runTime'}, {text: '已选规则数', dataIndex: 'ruleNum'}],
		listeners: {activate: function() { configGrid.getStore().load(); }}});
	Ext.create('Ext.container.Viewport', {layout: 'border', items: [verifyForm,
		{xtype: 'tabpanel', region: 'center', items: [ruleGrid, resultGrid, tablePanel, configGrid]}]});
	reloadVerify();
});
