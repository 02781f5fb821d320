{
	xtype : 'combobox',
	name : '$columnId',
	fieldLabel : $json.jsonFromObject($columnName),
	queryMode : 'local',
	valueField : 'key',
	displayField : 'value',
	store : Ext.create('Ext.data.Store', {
		fields : [ 'key', 'value' ],
		autoLoad : true,
		proxy : { type : 'ajax', url : 'getDisDict.ajax?f=*.EAST0201', extraParams : { type : '$!dictType' } }
	}),
#if($value)
	value : $json.jsonFromObject($value),
#end
	allowBlank : $allowBlank,
	readOnly : $readOnly
}
