-- 机构、用户与权限
INSERT INTO jes_inst (INST_ID, INST_NAME, INST_SMP_NAME, PARENT_INST_ID, INST_LICENCE_CODE, LEGAL_PERSON_CODE, LEGAL_PERSON_TYPE) VALUES ('100000', '示范银行总行', '总行', NULL, 'B0001H111000001', '91110000100000000X', 'ZH');
INSERT INTO jes_inst (INST_ID, INST_NAME, INST_SMP_NAME, PARENT_INST_ID, INST_LICENCE_CODE, LEGAL_PERSON_CODE, LEGAL_PERSON_TYPE) VALUES ('110000', '示范银行北京分行', '北京分行', '100000', 'B0001B211000001', '91110000110000000X', 'FH');

INSERT INTO jes_user (USER_ID, USER_NAME, USER_CNAME, INST_ID, BUS_ADMIN_SS, TECH_ADMIN_SS, REAL_ADMIN_FLAG) VALUES ('admin', 'admin', '管理员', '100000', 'EAST3', 'EAST3', 'Y');
INSERT INTO jes_user (USER_ID, USER_NAME, USER_CNAME, INST_ID, BUS_ADMIN_SS, TECH_ADMIN_SS, REAL_ADMIN_FLAG) VALUES ('user1', 'user1', '普通用户', '110000', NULL, NULL, 'N');

-- admin可查两个历史模板、两个机构，可生成月报报文集；user1只可查east3_grkhxxb_ri、北京分行
INSERT INTO jes_res_authority (SS_ID, RES_ID, RES_IMP_ID, USER_ID) VALUES
('EAST3', 'TEMPLATE_TPL', 'east3_grkhxxb_ri', 'admin'), ('EAST3', 'TEMPLATE_TPL', 'east3_grkhtj_ri', 'admin'), ('EAST3', 'TEMPLATE_TPL', 'east3_grkhxxb_ri', 'user1');
INSERT INTO jes_res_authority (SS_ID, RES_ID, RES_IMP_ID, USER_ID) VALUES ('EAST3', 'REPORT_SET', 'EAST3_B0001H111000001_M01', 'admin');
INSERT INTO jes_inst_authority (SS_ID, USER_ID, INST_ID) VALUES ('EAST3', 'admin', '100000'), ('EAST3', 'admin', '110000'), ('EAST3', 'user1', '110000');

INSERT INTO jes_department (DEPART_ID, DEPART_NAME) VALUES ('D01', '零售业务部');
INSERT INTO jes_department (DEPART_ID, DEPART_NAME) VALUES ('D02', '公司业务部');

-- 参数：历史数据的版本表前缀；报文不按地区拆分；上传(EAST3_FTP_ENABLE=Y时)的服务器、方式(F:FTP，S:SFTP)和目录
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.LOG_TABLE_PREFIX', 'dis_log_');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.EXPORT_MODE', 'N');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.EAST3_FTP_ENABLE', 'N');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.DATA_UPLOAD_MODE', 'F');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.HOST_EXPORT', 'localhost');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.PORT_EXPORT', '2121');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.NAME_EXPORT', 'east3');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.PASSWORD_EXPORT', 'east3');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.CONNECTMODE_EXPORT_MODE', '0');
INSERT INTO jes_config (CONFIG_KEY, CONFIG_VALUE) VALUES ('EAST3.FOLDER_NAME', '/');

-- 字典：证件类别
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_ZJLB', '1', '身份证', 1), ('EAST3_ZJLB', '2', '护照', 2);
-- 分行(按分行出报文时)报文文件名所用的机构编码
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER, SS_ID) VALUES ('BANK_MAPPING', '110000', 'B0001B211000001', 1, 'EAST3');
-- 校验规则类型、是否、运行范围
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_RULE_TYPE', '1', '强校验', 1);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_RULE_TYPE', '2', '弱校验', 2);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_RULE_TYPE', '3', '提示性校验', 3);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_FLAG', 'Y', '是', 1);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_FLAG', 'N', '否', 2);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_FLAG', 'Z', '执行中', 3);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_SCOPE_TYPE', 'all', '全部规则', 1);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_SCOPE_TYPE', 'select', '已选规则', 2);
-- 规则id到规则类型(EAST3_RULE_TYPE)的映射
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_RULE_CONVERT', 'NOT_NULL', '1', 1);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_RULE_CONVERT', 'LENGTH', '3', 2);
-- 字段脱敏类型(同ConvertFactory)
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_DESENSITIZAT', '0', '原样输出', 1);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_DESENSITIZAT', '2', '置空', 2);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_DESENSITIZAT', '3', '保留最后一个字', 3);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_DESENSITIZAT', '4', 'MD5', 4);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_DESENSITIZAT', '5', '客户黑名单', 5);
INSERT INTO jes_dictionary (DICT_TYPE, DICT_KEY, DICT_VALUE, DICT_ORDER) VALUES ('EAST3_DESENSITIZAT', '6', '最后一个字或客户黑名单', 6);

-- 客户黑名单
INSERT INTO east_config_smfr (CUST_NAME, CUST_TYPE, ENABLE_FLAG, SUBMIT_USER, SUBMIT_BANK, AUDIT_USER, AUDIT_BANK) VALUES ('BLACKNAME', '1', 'Y', 'admin', '示范银行总行', 'admin', '示范银行总行');
INSERT INTO east_config_smfr (CUST_NAME, CUST_TYPE, ENABLE_FLAG, SUBMIT_USER, SUBMIT_BANK, AUDIT_USER, AUDIT_BANK) VALUES ('张三', '1', 'N', 'user1', '示范银行北京分行', '待审核', '待审核');

-- 模板：个人客户信息表(有源数据表east3_grkhxxb_o)、对公客户信息表
INSERT INTO dis_template_info (TEMPLATE_ID, TEMPLATE_NAME, TABLE_NAME, BUFFER_TABLE_NAME, BUFFER_FLAG, SS_ID, FREQENCE, BIG_DATA, V2, V3, V4, V5, OWNER_DEPT)
VALUES ('east3_grkhxxb', '个人客户信息表', 'east3_grkhxxb_o', 'east3_grkhxxb_o', 'N', 'EAST3', 'M', 'N', 'B', 'N', 'Y', 'GRKHXXB', 'D01');
INSERT INTO dis_template_info (TEMPLATE_ID, TEMPLATE_NAME, TABLE_NAME, BUFFER_TABLE_NAME, BUFFER_FLAG, SS_ID, FREQENCE, BIG_DATA, V2, V3, V4, V5, OWNER_DEPT)
VALUES ('east3_dgkhxxb', '对公客户信息表', 'east3_dgkhxxb_r', 'east3_dgkhxxb_r', 'N', 'EAST3', 'M', 'N', 'B', 'N', 'Y', 'DGKHXXB', 'D02');

-- 模板字段：KHXM的脱敏类型为5(客户黑名单)
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, DATA_DATE_COLUMN, VALUE_TYPE, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, DEFAULT_COMPARE, QUERY_REQUIRED_FLAG, REPORT_ORDER, V2)
VALUES ('east3_grkhxxb', 'KHTYBH', '客户统一编号', 'EAST3', 'Y', 'N', 'N', 'S', 'Y', 'Y', 'Y', 1, 60, 'textfield', '=', 'N', 1, '0');
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, DATA_DATE_COLUMN, VALUE_TYPE, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, DEFAULT_COMPARE, QUERY_REQUIRED_FLAG, REPORT_ORDER, V2)
VALUES ('east3_grkhxxb', 'KHXM', '客户姓名', 'EAST3', 'N', 'N', 'N', 'S', 'Y', 'Y', 'Y', 2, 200, 'textfield', 'like', 'N', 2, '5');
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, DATA_DATE_COLUMN, VALUE_TYPE, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, DEFAULT_COMPARE, QUERY_REQUIRED_FLAG, REPORT_ORDER, V2)
VALUES ('east3_grkhxxb', 'ZJHM', '证件号码', 'EAST3', 'N', 'N', 'N', 'S', 'Y', 'Y', 'Y', 3, 60, 'textfield', '=', 'N', 3, '0');
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, DATA_DATE_COLUMN, VALUE_TYPE, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, DEFAULT_COMPARE, QUERY_REQUIRED_FLAG, REPORT_ORDER, V2)
VALUES ('east3_grkhxxb', 'JRXKZH', '金融许可证号', 'EAST3', 'N', 'N', 'N', 'S', 'Y', 'Y', 'Y', 4, 30, 'textfield', '=', 'N', 4, '0');
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, DATA_DATE_COLUMN, VALUE_TYPE, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, DEFAULT_COMPARE, QUERY_REQUIRED_FLAG, REPORT_ORDER, V2)
VALUES ('east3_grkhxxb', 'CJRQ', '采集日期', 'EAST3', 'Y', 'N', 'Y', 'S', 'Y', 'Y', 'Y', 5, 8, 'textfield', '=', 'N', 5, '0');
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, DATA_DATE_COLUMN, VALUE_TYPE, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, DEFAULT_COMPARE, QUERY_REQUIRED_FLAG, REPORT_ORDER, V2)
VALUES ('east3_dgkhxxb', 'KHTYBH', '客户统一编号', 'EAST3', 'Y', 'N', 'N', 'S', 'Y', 'Y', 'Y', 1, 60, 'textfield', '=', 'N', 1, '0');
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, DATA_DATE_COLUMN, VALUE_TYPE, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, DEFAULT_COMPARE, QUERY_REQUIRED_FLAG, REPORT_ORDER, V2)
VALUES ('east3_dgkhxxb', 'KHMC', '客户名称', 'EAST3', 'N', 'N', 'N', 'S', 'Y', 'Y', 'Y', 2, 200, 'textfield', 'like', 'N', 2, '0');
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, DATA_DATE_COLUMN, VALUE_TYPE, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, DEFAULT_COMPARE, QUERY_REQUIRED_FLAG, REPORT_ORDER, V2)
VALUES ('east3_dgkhxxb', 'CJRQ', '采集日期', 'EAST3', 'Y', 'N', 'Y', 'S', 'Y', 'Y', 'Y', 3, 8, 'textfield', '=', 'N', 3, '0');

-- 历史模板：east3_grkhxxb_ri按表查询，east3_grkhtj_ri按查询sql查询
INSERT INTO dis_template_info (TEMPLATE_ID, TEMPLATE_NAME, TABLE_NAME, BUFFER_TABLE_NAME, BUFFER_FLAG, SS_ID, FREQENCE, BIG_DATA, V3, SELECTESQL) VALUES
('east3_grkhxxb_ri', '个人客户信息历史表', 'east3_grkhxxb_ri', 'east3_grkhxxb_ri', 'N', 'EAST3', 'M', 'N', 'N', NULL),
('east3_grkhtj_ri', '个人客户证件号长度', 'east3_grkhxxb_ri', 'east3_grkhxxb_ri', 'N', 'EAST3', 'M', 'N', 'N',
 'select * from (select KHTYBH, KHXM, CJRQ, LENGTH(ZJHM) as ZJHMCD from east3_grkhxxb_ri) t');

-- NBJGH为机构字段；ZJLB为字典EAST3_ZJLB的下拉框；DIS_USER是查询sql中模板外字段的样板
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, BANK_COLUMN, EDITABLE, DISPLAY_IN_LIST, DISPLAY_IN_CARD, VIEW_ORDER, MAX_LENGTH, ITEM_TYPE, ITEM_TYPE_ARGUMENTS, DEFAULT_COMPARE) VALUES
('east3_grkhxxb_ri', 'KHTYBH', '客户统一编号', 'EAST3', 'Y', 'N', 'Y', 'Y', 'Y', 1, 60, 'textfield', NULL, '='),
('east3_grkhxxb_ri', 'KHXM', '客户姓名', 'EAST3', 'N', 'N', 'Y', 'Y', 'Y', 2, 200, 'textfield', NULL, 'like'),
('east3_grkhxxb_ri', 'ZJLB', '证件类别', 'EAST3', 'N', 'N', 'Y', 'Y', 'Y', 3, 10, 'combo', 'EAST3_ZJLB', '='),
('east3_grkhxxb_ri', 'ZJHM', '证件号码', 'EAST3', 'N', 'N', 'Y', 'Y', 'Y', 4, 60, 'textfield', NULL, '='),
('east3_grkhxxb_ri', 'NBJGH', '内部机构号', 'EAST3', 'N', 'Y', 'Y', 'Y', 'Y', 5, 50, 'textfield', NULL, '='),
('east3_grkhxxb_ri', 'CJRQ', '采集日期', 'EAST3', 'Y', 'N', 'Y', 'Y', 'Y', 6, 8, 'textfield', NULL, '='),
('east3_grkhtj_ri', 'KHTYBH', '客户统一编号', 'EAST3', 'Y', 'N', 'Y', 'Y', 'Y', 1, 60, 'textfield', NULL, '='),
('east3_grkhtj_ri', 'KHXM', '客户姓名', 'EAST3', 'N', 'N', 'Y', 'Y', 'Y', 2, 200, 'textfield', NULL, 'like'),
('east3_grkhtj_ri', 'CJRQ', '采集日期', 'EAST3', 'Y', 'N', 'Y', 'Y', 'Y', 3, 8, 'textfield', NULL, '='),
('east3_grkhtj_ri', 'DIS_USER', '操作用户', 'EAST3', 'N', 'N', 'N', 'Y', 'Y', 9, 20, 'textfield', NULL, '=');

-- 分行模板east3_grkhxxb_fh由east3_grkhxxb派生(无JRXKZH字段，ZJHM不可编辑)
INSERT INTO dis_template_info (TEMPLATE_ID, TEMPLATE_NAME, TABLE_NAME, SS_ID, OWNER_DEPT, FREQENCE, V3) VALUES ('east3_grkhxxb_fh', '个人客户信息表(分行)', 'east3_grkhxxb_o', 'EAST3', 'D01', 'M', 'N');
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, EDITABLE, VIEW_ORDER) VALUES ('east3_grkhxxb_fh', 'KHTYBH', '客户统一编号', 'EAST3', 'Y', 'Y', 1);
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, EDITABLE, VIEW_ORDER) VALUES ('east3_grkhxxb_fh', 'KHXM', '客户姓名', 'EAST3', 'N', 'Y', 2);
INSERT INTO dis_template_column (TEMPLATE_ID, COLUMN_ID, COLUMN_NAME, SS_ID, BUSINESS_KEY, EDITABLE, VIEW_ORDER) VALUES ('east3_grkhxxb_fh', 'ZJHM', '证件号码', 'EAST3', 'N', 'N', 3);

-- 源数据：第2行客户姓名为黑名单客户BLACKNAME；DIS_BANK_ID为数据所属机构
INSERT INTO east3_grkhxxb_o (KHTYBH, KHXM, ZJHM, JRXKZH, CJRQ, DIS_BANK_ID) VALUES ('C0001', '张三', '110101199001011234', 'B0001H111000001', '20240131', '100000');
INSERT INTO east3_grkhxxb_o (KHTYBH, KHXM, ZJHM, JRXKZH, CJRQ, DIS_BANK_ID) VALUES ('C0002', 'BLACKNAME', '110101198502024321', 'B0001H111000001', '20240131', '100000');
INSERT INTO east3_grkhxxb_o (KHTYBH, KHXM, ZJHM, JRXKZH, CJRQ, DIS_BANK_ID) VALUES ('C0003', '李四', '110101197803035678', 'B0001H111000001', '20240131', '100000');

-- 对公客户信息表的数据
INSERT INTO east3_dgkhxxb_r (KHTYBH, KHMC, CJRQ, DIS_BANK_ID) VALUES
('G0001', '示范科技有限公司', '20240131', '100000'),
('G0002', '北京示范贸易有限公司', '20240131', '110000'),
('G0003', '北京示范物流有限公司', '20240131', '110000'),
('G0001', '示范科技有限公司', '20240229', '100000'),
('G0002', '北京示范贸易有限公司', '20240229', '110000');

-- 历史数据
INSERT INTO east3_grkhxxb_ri (KHTYBH, KHXM, ZJLB, ZJHM, NBJGH, CJRQ, DIS_BANK_ID) VALUES
('C0001', '张三', '1', '110101199001011234', '100000', '20240131', '100000'),
('C0001', '张三丰', '1', '110101199001011234', '100000', '20240229', '100000'),
('C0002', '李四', '2', 'E12345678', '110000', '20240229', '110000');
-- C0001在20240229有两个版本
INSERT INTO dis_log_east3_grkhxxb_ri (KHTYBH, KHXM, ZJLB, ZJHM, NBJGH, CJRQ, VERSION_TIME) VALUES
('C0001', '张三', '1', '110101199001011234', '100000', '20240229', '20240301080000'),
('C0001', '张三丰', '1', '110101199001011234', '100000', '20240229', '20240302080000'),
('C0002', '李四', '2', 'E12345678', '110000', '20240229', '20240301080000');

-- 月报报文集：V1执行主机，V2线程数，V3导出路径，V4自动下发偏移天数(0为不自动下发)
INSERT INTO jes_report_set (REPORT_SET_ID, REPORT_SET_NAME, SS_ID, LP_CODE, REPORT_FREQENCE, V1, V2, V3, V4)
VALUES ('EAST3_B0001H111000001_M01', 'EAST3月报', 'EAST3', 'B0001H111000001', 'M', 'MASTER', '2', 'target/east3/report', '0');
-- 报文集中个人客户信息表的取数条件(RES_NAME2)，${date}为数据日期
INSERT INTO jes_report_sets (REPORT_SET_ID, RES_ID1, RES_ID2, RES_NAME2) VALUES ('EAST3_B0001H111000001_M01', 'east3_grkhxxb', '-', 'CJRQ=''${date}''');

-- 报文集的任务注册(同EastTableReportService.insertDjobReg)
INSERT INTO jes_djob_reg (DJOB_ID, SS_ID, CLASS_NAME, DJOB_PARAMS, DEPEND_FLAG, RETRY_TIMES, SERVER_NAME, ALLRUN_TIMES, AVGRUN_SECONDS)
VALUES ('EAST3_B0001H111000001_M01', 'EAST3', 'jes.ioc.s.east3.EastTableReportService', 'exportManyEastData', 'Y', 0, 'MASTER', 0, 0);

-- 一个流程：开始、报文生成、数据校验、审核、完成
INSERT INTO vine_step (FLOW_ID, STEP_ID, STEP_NAME, PAGE_ID, STEP_ORDER) VALUES ('EAST3_FLOW', 'start', '开始', '1', 1);
INSERT INTO vine_step (FLOW_ID, STEP_ID, STEP_NAME, PAGE_ID, STEP_ORDER) VALUES ('EAST3_FLOW', 'report', '报文生成', '2', 2);
INSERT INTO vine_step (FLOW_ID, STEP_ID, STEP_NAME, PAGE_ID, STEP_ORDER) VALUES ('EAST3_FLOW', 'verify', '数据校验', '3', 3);
INSERT INTO vine_step (FLOW_ID, STEP_ID, STEP_NAME, PAGE_ID, STEP_ORDER) VALUES ('EAST3_FLOW', 'audit', '审核', '4', 4);
INSERT INTO vine_step (FLOW_ID, STEP_ID, STEP_NAME, PAGE_ID, STEP_ORDER) VALUES ('EAST3_FLOW', 'end', '完成', '5', 5);

INSERT INTO vine_task_template (TT_ID, TT_NAME, SS_ID, BUS_TYPE, FREQUENCY, FLOW_ID) VALUES ('TT_EAST3_M', 'EAST3月报', 'EAST3', 'EAST3', 'M', 'EAST3_FLOW');
INSERT INTO vine_task_template (TT_ID, TT_NAME, SS_ID, BUS_TYPE, FREQUENCY, FLOW_ID) VALUES ('TT_EAST3_Q', 'EAST3季报', 'EAST3', 'EAST3', 'Q', 'EAST3_FLOW');
-- TI001 逾期5天完成，TI002 逾期未完成，TI003 按期完成
INSERT INTO vine_task_instance (TASK_INST_ID, TASK_TEMPLATE_ID, DATA_DATE, DELAY_TIME, END_TIME) VALUES ('TI001', 'TT_EAST3_M', '2024-01-31', '2024-02-15', '2024-02-20');
INSERT INTO vine_task_instance (TASK_INST_ID, TASK_TEMPLATE_ID, DATA_DATE, DELAY_TIME, END_TIME) VALUES ('TI002', 'TT_EAST3_Q', '2024-03-31', '2024-04-20', NULL);
INSERT INTO vine_task_instance (TASK_INST_ID, TASK_TEMPLATE_ID, DATA_DATE, DELAY_TIME, END_TIME) VALUES ('TI003', 'TT_EAST3_M', '2024-02-29', '2024-03-15', '2024-03-10');
INSERT INTO vine_tt_report (TT_ID, SS_ID, BUS_TYPE, REPORT_ID) VALUES ('TT_EAST3_M', 'EAST3', 'EAST3', 'east3_grkhxxb');
INSERT INTO vine_tt_report (TT_ID, SS_ID, BUS_TYPE, REPORT_ID) VALUES ('TT_EAST3_Q', 'EAST3', 'EAST3', 'east3_dgkhxxb');
INSERT INTO dis_task_inst_status (TT_ID, REPORT_ID, INST_ID, STEP_ID) VALUES ('TT_EAST3_M', 'east3_grkhxxb', '100000', 'audit');
INSERT INTO dis_task_inst_status (TT_ID, REPORT_ID, INST_ID, STEP_ID) VALUES ('TT_EAST3_M', 'east3_grkhxxb', '110000', 'verify');
INSERT INTO dis_task_inst_status (TT_ID, REPORT_ID, INST_ID, STEP_ID) VALUES ('TT_EAST3_Q', 'east3_dgkhxxb', '100000', 'report');
INSERT INTO jes_audit_log (OPER_OBJECT_KEY, OPER_CONTENT) VALUES ('taskInstId=TI001&toStepId=audit', '逾期原因已说明，同意报送');
INSERT INTO jes_audit_log (OPER_OBJECT_KEY, OPER_CONTENT) VALUES ('taskInstId=TI002&toStepId=audit', '请尽快完成季报');

-- 待办任务
INSERT INTO jes_my_task (SS_ID, USER_ID, INST_ID, TASK_NAME, TASK_URL, CREATE_TIME) VALUES ('EAST3', 'admin', '100000', '审核EAST3报文', 'eastVerify.do?f=EAST3.0601', '2024-02-01 09:00:00');
INSERT INTO jes_my_task (SS_ID, USER_ID, INST_ID, TASK_NAME, TASK_URL, CREATE_TIME) VALUES ('EAST3', NULL, '100000', '查看总行数据质量', 'dataQualityReport.do?f=EAST3.0303&ssId=EAST3', '2024-02-02 10:00:00');
INSERT INTO jes_my_task (SS_ID, USER_ID, INST_ID, TASK_NAME, TASK_URL, CREATE_TIME) VALUES ('EAST3', 'user1', '110000', '补录北京分行客户信息', 'east3Main.do', '2024-02-03 11:00:00');

-- 校验类型与规则定义(生成校验规则脚本用)
INSERT INTO jes_dev_info (INFO_KEY, INFO_VALUE, SS_ID) VALUES ('NOT_NULL', '非空校验', 'DIS');
INSERT INTO jes_dev_info (INFO_KEY, INFO_VALUE, SS_ID) VALUES ('LENGTH', '长度校验', 'DIS');
INSERT INTO jes_dev_info (INFO_TYPE, INFO_KEY, INFO_VALUE, SS_ID, V1, V4) VALUES ('RULE_DEFINE', 'NOT_NULL', '非空', 'EAST3', '1', '${COL_NAME} IS NULL AND ${FILTER_SQL}');
INSERT INTO jes_dev_info (INFO_TYPE, INFO_KEY, INFO_VALUE, SS_ID, V1, V4) VALUES ('RULE_DEFINE', 'LENGTH', '长度', 'EAST3', '3', 'LENGTH(${COL_NAME}) > 18 AND ${FILTER_SQL}');

-- 模板字段上的规则配置及其在任务、数据日期、机构上触发的预警
INSERT INTO dis_verify_config (RULE_IMP_ID, RULE_IMP_NAME, RULE_ID, TEMPLATE_ID, SS_ID, COL_NAME, RULE_DES) VALUES ('R001', '客户姓名不能为空', 'NOT_NULL', 'east3_grkhxxb', 'EAST3', 'KHXM', '客户姓名不能为空');
INSERT INTO dis_verify_config (RULE_IMP_ID, RULE_IMP_NAME, RULE_ID, TEMPLATE_ID, SS_ID, COL_NAME, RULE_DES, FILTER_SQL) VALUES ('R002', '证件号码长度不超过18位', 'LENGTH', 'east3_grkhxxb', 'EAST3', 'ZJHM', '证件号码长度不超过18位', 'JRXKZH LIKE ''B%''');
INSERT INTO dis_verify_config (RULE_IMP_ID, RULE_IMP_NAME, RULE_ID, TEMPLATE_ID, SS_ID, COL_NAME, RULE_DES) VALUES ('R003', '客户名称不能为空', 'NOT_NULL', 'east3_dgkhxxb', 'EAST3', 'KHMC', '客户名称不能为空');
INSERT INTO dis_verify_info (RULE_IMP_ID, TT_ID, DATA_DATE, INST_ID) VALUES ('R001', 'TT_EAST3_M', '2024-01-31', '100000');
INSERT INTO dis_verify_info (RULE_IMP_ID, TT_ID, DATA_DATE, INST_ID) VALUES ('R002', 'TT_EAST3_M', '2024-01-31', '110000');
INSERT INTO dis_verify_info (RULE_IMP_ID, TT_ID, DATA_DATE, INST_ID) VALUES ('R003', 'TT_EAST3_Q', '2024-03-31', '100000');

-- 个人客户信息表的校验规则(零售业务部)：JY001、JY002有错误数据，JY003无错误且未选
INSERT INTO east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_ID, COLUMN_NAME, RULE_TYPE, VERIFY_CONTENT, COUNT_RULE, MARK_RULE, VIEW_RULE, SELECTED_FLAG, RUNNING_FLAG, OWNER_DEPT)
VALUES ('EAST3_JY001', 'east3_grkhxxb', 'KHXM', '客户姓名', '1', '客户姓名不能含英文字母',
'select count(*) ERROR_COUNT, JRXKZH NBJGH from east3_grkhxxb_o where REGEXP_LIKE(KHXM, ''[A-Za-z]'') group by JRXKZH',
'update east3_grkhxxb_o set DIS_VERIFY_STATUS=''NOPASS'' where REGEXP_LIKE(KHXM, ''[A-Za-z]'')',
'select * from east3_grkhxxb_o where REGEXP_LIKE(KHXM, ''[A-Za-z]'')', 'Y', 'N', 'D01');
INSERT INTO east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_ID, COLUMN_NAME, RULE_TYPE, VERIFY_CONTENT, COUNT_RULE, MARK_RULE, VIEW_RULE, SELECTED_FLAG, RUNNING_FLAG, OWNER_DEPT)
VALUES ('EAST3_JY002', 'east3_grkhxxb', 'ZJHM', '证件号码', '3', '证件号码中的出生日期早于1980年的客户须复核',
'select count(*) ERROR_COUNT, JRXKZH NBJGH from east3_grkhxxb_o where substr(ZJHM, 7, 4) < ''1980'' group by JRXKZH',
'update east3_grkhxxb_o set DIS_VERIFY_STATUS=''NOPASS'' where substr(ZJHM, 7, 4) < ''1980''',
'select * from east3_grkhxxb_o where substr(ZJHM, 7, 4) < ''1980''', 'Y', 'N', 'D01');
INSERT INTO east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_ID, COLUMN_NAME, RULE_TYPE, VERIFY_CONTENT, COUNT_RULE, MARK_RULE, VIEW_RULE, SELECTED_FLAG, RUNNING_FLAG)
VALUES ('EAST3_JY003', 'east3_grkhxxb', 'ZJHM', '证件号码', '1', '证件号码须为18位',
'select count(*) ERROR_COUNT, JRXKZH NBJGH from east3_grkhxxb_o where length(ZJHM) <> 18 group by JRXKZH',
'update east3_grkhxxb_o set DIS_VERIFY_STATUS=''NOPASS'' where length(ZJHM) <> 18',
'select * from east3_grkhxxb_o where length(ZJHM) <> 18', 'N', 'N');
-- 对公客户信息表的一条规则(公司业务部)
INSERT INTO east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_NAME, COLUMN_ID, RULE_TYPE, VERIFY_CONTENT, SELECTED_FLAG, RUNNING_FLAG, OWNER_DEPT) VALUES ('EAST3_JY101', 'east3_dgkhxxb', '客户名称', 'KHMC', '1', '客户名称不能为空', 'N', 'N', 'D02');
-- 校验规则(表名为模板id)：派生模板east3_grkhxxb_fh没有JRXKZH字段
INSERT INTO east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_NAME, RULE_TYPE, COUNT_RULE, VERIFY_CONTENT, MARK_RULE, VIEW_RULE, COUNT_OF_RECORD, TIME_OF_COUNT, TIME_OF_MARK, SELECTED_FLAG, RUNNING_FLAG, COLUMN_ID, OWNER_DEPT)
VALUES ('UDF_0000000001', 'east3_grkhxxb', '金融许可证号', '2', 'select count(*) ERROR_COUNT, JRXKZH NBJGH from east3_grkhxxb_o where JRXKZH is null group by JRXKZH', '金融许可证号不能为空', 'update east3_grkhxxb_o set DIS_VERIFY_STATUS=''NOPASS'' where JRXKZH is null', 'select * from east3_grkhxxb_o where JRXKZH is null', 0, 0, 0, 'N', 'N', 'JRXKZH', 'D01');

-- 校验结果：数据日期取上月末、上上月末，与页面的默认日期一致
INSERT INTO east_verify_result (VERIFY_ID, DATA_DATE, BANK_ID, COUNT_OF_RECORD) VALUES ('EAST3_JY001', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -1)), 'YYYY-MM-DD'), '100000', 5);
INSERT INTO east_verify_result (VERIFY_ID, DATA_DATE, BANK_ID, COUNT_OF_RECORD) VALUES ('EAST3_JY002', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -1)), 'YYYY-MM-DD'), '100000', 3);
INSERT INTO east_verify_result (VERIFY_ID, DATA_DATE, BANK_ID, COUNT_OF_RECORD) VALUES ('EAST3_JY101', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -1)), 'YYYY-MM-DD'), '100000', 2);
INSERT INTO east_verify_result (VERIFY_ID, DATA_DATE, BANK_ID, COUNT_OF_RECORD) VALUES ('EAST3_JY001', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -2)), 'YYYY-MM-DD'), '100000', 4);
INSERT INTO east_verify_result (VERIFY_ID, DATA_DATE, BANK_ID, COUNT_OF_RECORD) VALUES ('EAST3_JY101', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -2)), 'YYYY-MM-DD'), '100000', 6);

INSERT INTO jes_button (SS_ID, BUTTON_KEY, BUTTON_TEXT, HANDLER) VALUES ('EAST3', 'eastverify.RunButton', '运行校验', 'runEastVerify');

-- 校验报告模板(由POI做成的xls，在 src/main/resources/templates)
INSERT INTO jes_file_expand (SS_ID, FILE_NAME, FILE_BLOB) VALUES ('EAST3', 'east_verify.xls', FILE_READ('classpath:templates/east_verify.xls'));

-- 2024-01-31月报的记录数与空值数：对公客户信息表无记录
INSERT INTO east_report_statistics (SS_ID, REPORT_ID, TEMPLATE_ID, TEMPLATE_NAME, DATA_DATE, RECORD_COUNT) VALUES
('EAST3', 'EAST3_B0001H111000001_M01', 'east3_grkhxxb', '个人客户信息表', '2024-01-31', 3),
('EAST3', 'EAST3_B0001H111000001_M01', 'east3_dgkhxxb', '对公客户信息表', '2024-01-31', 0);
INSERT INTO east_column_nullcount (REPORT_ID, TEMPLATE_ID, DATA_DATE, COLUMN_ID, COLUMN_NAME, NULL_COUNT) VALUES
('EAST3_B0001H111000001_M01', 'east3_grkhxxb', '2024-01-31', 'KHXM', '客户姓名', 0),
('EAST3_B0001H111000001_M01', 'east3_grkhxxb', '2024-01-31', 'ZJHM', '证件号码', 1),
('EAST3_B0001H111000001_M01', 'east3_grkhxxb', '2024-01-31', 'JRXKZH', '金融许可证号', 2),
('EAST3_B0001H111000001_M01', 'east3_dgkhxxb', '2024-01-31', 'KHMC', '客户名称', 0);
INSERT INTO east_report_count (REPORT_ID, TEMPLATE_ID, DATA_DATE, TEMPLATE_NAME, REPORT_COUNT, BUSINESS_FLAG, FILE_NAME, FILE_SIZE, CHECK_FLAG) VALUES
('EAST3_B0001H111000001_M01', 'east3_grkhxxb', '2024-01-31', '个人客户信息表', 3, 'Y', 'GRKHXXB.txt', '1KB', 'Y'),
('EAST3_B0001H111000001_M01', 'east3_dgkhxxb', '2024-01-31', '对公客户信息表', 0, 'Y', 'DGKHXXB.txt', '0KB', 'Y');

-- Word模板(用POI XWPF生成：一段标题和一个只有表头行的表格)
INSERT INTO jes_file_expand (SS_ID, FILE_NAME, FILE_BLOB) VALUES
('EAST3', 'east3_null_ratio.docx', FILE_READ('classpath:east3/east3_null_ratio.docx')),
('EAST3', 'east3_report_count.docx', FILE_READ('classpath:east3/east3_report_count.docx'));

-- 首页与数据质量报告：报表大类、采集率、风险统计(数据日期取上月末)
INSERT INTO dna_report_relationship (CATEGORY, CATEGORY_NAME, TABLE_NAME, TABLE_CNAME) VALUES ('01', '客户信息', 'east3_grkhxxb', '个人客户信息表');
INSERT INTO dna_report_relationship (CATEGORY, CATEGORY_NAME, TABLE_NAME, TABLE_CNAME) VALUES ('01', '客户信息', 'east3_dgkhxxb', '对公客户信息表');
INSERT INTO dna_report_relationship (CATEGORY, CATEGORY_NAME, TABLE_NAME, TABLE_CNAME) VALUES ('02', '交易信息', 'east3_jyls', '交易流水表');

INSERT INTO dis_bank_take_rate (TEMPLATE_ID, SOURCE_NAME, TARGET_NAME, TAKE_RATE) VALUES ('east3_grkhxxb', '核心系统客户表', '个人客户信息表', 98.5);
INSERT INTO dis_bank_take_rate (TEMPLATE_ID, SOURCE_NAME, TARGET_NAME, TAKE_RATE) VALUES ('east3_grkhxxb', '信贷系统借款人表', '个人客户信息表', 95);

INSERT INTO eagles_risk_statistics (SS_ID, MODEL_TYPE, DATA_DATE, RISK_COUNT) VALUES ('EAST3', '信用风险', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -1)), 'YYYY-MM-DD'), 12);
INSERT INTO eagles_risk_statistics (SS_ID, MODEL_TYPE, DATA_DATE, RISK_COUNT) VALUES ('EAST3', '操作风险', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -1)), 'YYYY-MM-DD'), 7);

-- user1提出的一条待执行批量执数申请
INSERT INTO east3_batch_update (ITEM_ID, APPLY_USER, APPLY_TIME, EXEC_FLAG, APPLY_CONTENT) VALUES ('BU0001', 'user1', '2024-02-01 09:00:00', 'N', 'update east3_grkhxxb_o set JRXKZH = ''B0001H111000001'' where KHTYBH = ''C0001''');

-- 指标检验表、指标结果，上月末的1104与EAST指标比对
INSERT INTO east3_index_template (CALIBER_ID, INDEX_1104_ID, INDEX_EAST_NAME, EAST_FETCH_SQL, EAST_DETAIL_SQL) VALUES ('G01', 'G01_1', '各项存款', 'select sum(CKYE) from east3_dgckfhz', 'select * from east3_dgckfhz');
INSERT INTO east3_index_template (CALIBER_ID, INDEX_1104_ID, INDEX_EAST_NAME, EAST_FETCH_SQL, EAST_DETAIL_SQL) VALUES ('G01', 'G01_2', '各项贷款', 'select sum(DKYE) from east3_dgxdfhz', 'select * from east3_dgxdfhz');
INSERT INTO east3_index_result (CALIBER_ID, INDEX_1104_ID, INST_ID, DATA_DATE, VALUE_1104, VALUE_EAST, DIFFERENCE_VALUE) VALUES ('G01', 'G01_1', '100000', '20240131', 1000, 990, 10);
INSERT INTO east3_index_result (CALIBER_ID, INDEX_1104_ID, INST_ID, DATA_DATE, VALUE_1104, VALUE_EAST, DIFFERENCE_VALUE) VALUES ('G01', 'G01_1', '110000', '20240131', 500, 500, 0);
INSERT INTO east3_index_result (CALIBER_ID, INDEX_1104_ID, INST_ID, DATA_DATE, VALUE_1104, VALUE_EAST, DIFFERENCE_VALUE) VALUES ('G01', 'G01_2', '100000', '20240131', 800, 780, 20);
INSERT INTO rd_east1104 (RID, BANKID, DDATE, C1, C3, C5) VALUES (1, '100000', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -1)), 'YYYYMMDD'), '各项存款', 1000, 990);
INSERT INTO rd_east1104 (RID, BANKID, DDATE, C1, C3, C5) VALUES (2, '100000', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -1)), 'YYYYMMDD'), '各项贷款', 800, 800);
INSERT INTO rd_east1104 (RID, BANKID, DDATE, C1, C3, C5) VALUES (3, '110000', TO_CHAR(LAST_DAY(ADD_MONTHS(CURRENT_DATE, -1)), 'YYYYMMDD'), '各项存款', 500, 450);
