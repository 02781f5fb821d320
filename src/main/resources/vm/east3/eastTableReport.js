## EAST报文生成（按频度）：控制器提供 ssId、freqs(json)
Ext.onReady(function() {
	var ssId = '$ssId';
	var store = Ext.create('Ext.data.Store', {
		fields : [ 'templateId', 'templateName', 'tableName', 'reportSetName', 'resName1' ],
		proxy : {
			type : 'ajax',
			url : 'getReportList.ajax',
			extraParams : { f : 'EAST3.0102', ssId : ssId },
			reader : { type : 'json', root : 'reportsList' }
		},
		autoLoad : true
	});
	function getParams() {
		var form = Ext.getCmp('reportForm').getForm();
		if (!form.isValid()) {
			Ext.Msg.alert('提示', '请选择数据日期和频度');
			return null;
		}
		var v = form.getValues();
		return { f : 'EAST3.0102', ssId : ssId, dataDate : v.dataDate, freqence : v.freqence };
	}
	function request(url, params, callback) {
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
	function generate(url) {
		var params = getParams();
		if (params) {
			request(url, params, function(r) {
				Ext.Msg.alert('提示', '数据日期' + r.data + '：' + r.s);
				store.load();
			});
		}
	}
	function showPrompt() {
		var params = getParams();
		if (params) {
			request('getPromptInfo.ajax', params, function(r) {
				var text = '';
				Ext.each(r.promptInfo || [], function(row) {
					text += row.DATA_STATUS + '：' + row.DATA_NUM + '<br/>';
				});
				Ext.Msg.alert('未完成的流程任务', text || '无');
			});
		}
	}
	Ext.create('Ext.container.Viewport', {
		layout : 'border',
		items : [ {
			xtype : 'form',
			id : 'reportForm',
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
				name : 'freqence',
				fieldLabel : '频度',
				store : Ext.create('Ext.data.Store', { fields : [ 'id', 'name' ], data : $freqs }),
				valueField : 'id',
				displayField : 'name',
				queryMode : 'local',
				editable : false,
				allowBlank : false
			} ],
			buttons : [ {
				text : '生成报文',
				handler : function() {
					generate('generationMessage2.ajax');
				}
			}, {
				text : '直接下发',
				handler : function() {
					generate('generationMessage.ajax');
				}
			}, {
				text : '流程状态',
				handler : showPrompt
			}, {
				text : '刷新',
				handler : function() {
					store.load();
				}
			} ]
		}, {
			xtype : 'grid',
			region : 'center',
			title : '报表',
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
				text : '报文集',
				dataIndex : 'reportSetName',
				width : 160
			}, {
				text : '状态',
				dataIndex : 'resName1',
				flex : 1
			} ]
		} ]
	});
});
