Ext.onReady(function() {
	var algorithms = Ext.create('Ext.data.Store', {
		fields : ['id', 'name'],
		data : [
			{id : 'hy4', name : '身份证还原'},
			{id : '0', name : '原样输出'},
			{id : '2', name : '输出空'},
			{id : '3', name : '保留最后一个字'},
			{id : '4', name : '前6字节加md5'},
			{id : '5', name : '客户黑名单'},
			{id : '6', name : '最后一个字或黑名单'}
		]
	});
	var algorithmCombo = function(id) {
		return {xtype : 'combo', id : id, name : 'algorithValue', fieldLabel : '算法', store : algorithms,
			queryMode : 'local', valueField : 'id', displayField : 'name', value : 'hy4', editable : false, allowBlank : false};
	};
	var single = Ext.create('Ext.form.Panel', {
		title : '单个转换', bodyPadding : 10,
		items : [
			algorithmCombo('singleAlgorithm'),
			{xtype : 'textfield', id : 'idCard', name : 'idCard', fieldLabel : '号码', width : 400, allowBlank : false},
			{xtype : 'displayfield', id : 'singleResult', fieldLabel : '结果'}
		],
		buttons : [{
			text : '转换',
			handler : function() {
				if (!single.getForm().isValid()) return;
				Ext.Ajax.request({
					url : 'singleBackIdentity.ajax?f=EAST3.0804.singleBackIdentity',
					params : single.getForm().getValues(),
					success : function(resp) { Ext.getCmp('singleResult').setValue(Ext.String.htmlEncode(resp.responseText)); }
				});
			}
		}]
	});
	var upload = Ext.create('Ext.form.Panel', {
		title : '文件转换（.txt，每行一个号码）', bodyPadding : 10,
		items : [
			algorithmCombo('fileAlgorithm'),
			{xtype : 'filefield', name : 'file', fieldLabel : '文件', width : 400, allowBlank : false, buttonText : '选择...'}
		],
		buttons : [{
			text : '上传并转换',
			handler : function() {
				var form = upload.getForm();
				if (!form.isValid()) return;
				form.submit({
					url : 'uploadBackIdentity.do?f=EAST3.0804.uploadBackIdentity',
					success : function(f, action) {
						document.getElementById('downloadFrame').src = 'loaddBackIdentity.do?f=EAST3.0804.loaddBackIdentity&pathName='
							+ encodeURIComponent(action.result.msg);
					},
					failure : function(f, action) {
						Ext.Msg.alert('提示', action.result ? action.result.msg : '上传失败');
					}
				});
			}
		}]
	});
	Ext.create('Ext.container.Viewport', {layout : {type : 'vbox', align : 'stretch'}, items : [single, upload]});
});
