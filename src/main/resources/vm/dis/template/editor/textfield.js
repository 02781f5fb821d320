{
	xtype : 'textfield',
	name : '$columnId',
	fieldLabel : $json.writeValueAsString($columnName),
#if($value)
	value : $json.writeValueAsString($value),
#end
#if($maxLength > 0)
	validator : function(v) { return byteVerify(v, $maxLength); },
#end
	allowBlank : $allowBlank,
	readOnly : $readOnly
}
