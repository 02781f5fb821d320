{
	xtype : 'textfield',
	name : '$columnId',
	fieldLabel : $json.jsonFromObject($columnName),
#if($value)
	value : $json.jsonFromObject($value),
#end
#if($maxLength > 0)
	validator : function(v) { return byteVerify(v, $maxLength); },
#end
	allowBlank : $allowBlank,
	readOnly : $readOnly
}
