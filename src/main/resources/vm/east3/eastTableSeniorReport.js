## EAST报文生成（按报文集）：控制器提供 ssId、reportSetData(json)、checkDependFunction
$checkDependFunction
Ext.onReady(function() {
	var ssId = '$ssId';
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'templateId', 'templateName', 'tableName', 'resName1' ],
		proxy : {
			type : 'ajax',
			url : 'getReportList.ajax',
			extraParams : { f : 'EAST3.0102.getReportListTo', ssId : ssId },
			reader : { type : 'json', root : 'reportsList' }
		}
	});
	// 选中的报文集(逗号分隔)与数据日期；single为true时只能选一个
	function getParams(single) {
		var form = Ext.getCmp('seniorForm').getForm();
		var v = form.getValues();
		var ids = Ext.getCmp('reportSetIds').getValue() || [];
		if (!form.isValid() || ids.length == 0 || (single && ids.length != 1)) {
			Ext.Msg.alert('提示', single ? '请选择数据日期和一个报文集' : '请选择数据日期和报文集');
			return null;
		}
		return { ssId : ssId, dataDate : v.dataDate, reportSetId : ids.join(',') };
	}
	function request(url, f, single, callback) {
		var params = getParams(single);
		if (!params) {
			return;
		}
		params.f = f;
		Ext.Ajax.request({
			url : url,
			params : params,
			success : function(resp) {
				callback(Ext.decode(resp.responseText));
			},
			failure : function(resp) {
				Ext.Msg.alert('错误', resp.responseText);
			}
		});
	}
	function generate(url, f, single) {
		request(url, f, single, function(r) {
			if (checkDependFunction(r)) {
				Ext.Msg.alert('提示', '数据日期' + r.data + '：' + r.s);
				store.load();
			}
		});
	}
	function showPrompt() {
		var single = (Ext.getCmp('reportSetIds').getValue() || []).length == 1;
		request(single ? 'getPromptInfo.ajax' : 'batchGetPromptInfo.ajax',
				single ? 'EAST3.0102.generationMessage' : 'EAST3.0102.batchGetPromptInfo', false, function(r) {
			var text = '';
			Ext.each(r.promptInfo || [], function(row) {
				text += row.DATA_STATUS + '：' + row.DATA_NUM + '<br/>';
			});
			Ext.Msg.alert('未完成的流程任务', text || '无');
		});
	}
	Ext.create('Ext.container.Viewport', {
		layout : 'border',
		items : [ {
			xtype : 'form',
			id : 'seniorForm',
			region : 'north',
			layout : 'hbox',
			bodyPadding : 5,
			items : [ {
				xtype : 'datefield',
				name : 'dataDate',
				fieldLabel : '数据日期',
				format : 'Y-m-d',
				allowBlank : false
			}, {
				xtype : 'combo',
				id : 'reportSetIds',
				fieldLabel : '报文集',
				width : 400,
				multiSelect : true,
				store : Ext.create('Ext.data.Store', { fields : [ 'REPORT_SET_ID', 'REPORT_SET_NAME' ], data : $reportSetData }),
				valueField : 'REPORT_SET_ID',
				displayField : 'REPORT_SET_NAME',
				queryMode : 'local',
				editable : false,
				listeners : {
					change : function(combo, ids) {
						if (ids && ids.length == 1) {
							store.getProxy().extraParams.reportSetId = ids[0];
							store.load();
						} else {
							store.removeAll();
						}
					}
				}
			} ],
			buttons : [ {
				text : '生成报文',
				handler : function() {
					generate('generationMessage2.ajax', 'EAST3.0102.generationMessage', true);
				}
			}, {
				text : '直接下发',
				handler : function() {
					generate('generationMessage.ajax', 'EAST3.0102.generationMessage', true);
				}
			}, {
				text : '批量生成',
				handler : function() {
					generate('batchGenerationMessage2.ajax', 'EAST3.0102.batchGenerationMessage', false);
				}
			}, {
				text : '批量生成(检查流程)',
				handler : function() {
					generate('batchGenerationMessage.ajax', 'EAST3.0102.batchGenerationMessage', false);
				}
			}, {
				text : '流程状态',
				handler : showPrompt
			} ]
		}, {
			xtype : 'grid',
			region : 'center',
			title : '报文集中的报表',
			store : store,
			columns : [ {
				text : '模板',
				dataIndex : 'templateId',
				width : 160
			}, {
				text : '名称',
				dataIndex : 'templateName',
				width : 160
			}, {
				text : '物理表',
				dataIndex : 'tableName',
				width : 160
			}, {
				text : '状态',
				dataIndex : 'resName1',
				flex : 1
			} ]
		} ]
	});
});
