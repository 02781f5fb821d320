/* 按字节校验长度：ASCII字符记1字节，其余字符记${bytelen}字节 */
function byteVerify(value, maxLength) {
	var len = 0;
	for (var i = 0; i < value.length; i++) {
		len += value.charCodeAt(i) > 255 ? ${bytelen} : 1;
	}
	return len <= maxLength ? true : '长度不能超过' + maxLength + '字节(汉字按${bytelen}字节计)';
}
