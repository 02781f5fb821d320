/*
 * Runs as an action trigger. It asks EastTableScriptService.execTableOH2R for the script of
 * template reportId in subsystem EAST3 with V2 equal to B, then executes that script statement by
 * statement through the shared JdbcTemplate. It returns 1 when the script runs or is empty, and 0
 * when script generation reports failure or anything throws.
 */
package jes.ioc.s.east3;

import java.util.HashMap;
import java.util.Map;

import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.vine.IActionTrigger;
import jes.subsystem.s.JdbcSupportDAO;
import jes.vine.context.ActionContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName EastExecScriptService
 * @Description 流程处理接口SQL执行
 * 
 */
@Service
public class EastExecScriptService implements IActionTrigger{
	private static final Logger logger = Logger.getLogger(EastExecScriptService.class);
	@Autowired
	private EastTableScriptService eastTableScriptService;//注入执行SQL服务
	@Override
	public int trigger(ActionContext context) {
		try{
			// If reportId is absent, get returns null and toString throws, which the catch turns
			// into 0.
			String reportId = context.get("reportId").toString();//获取上下文
			Map<String, String> param = new HashMap<String, String>();
			param.put("f.I.SS_ID:eq", "EAST3");	
			param.put("f.I.V2:eq", "B");
			param.put("f.I.TEMPLATE_ID:eq", reportId);
			EasyResult4FormSubmit executeResult = eastTableScriptService.execTableOH2R(param);
			if(!executeResult.isSuccess()){
				return 0;
			}
			String script = executeResult.getMsg();
			if(!script.equals("")){//执行SQL语句
				// The script is split on semicolons and each piece runs as its own statement. A
				// trailing semicolon adds no empty statement, because String.split drops trailing
				// empty strings. The first statement that throws stops the loop and the trigger
				// returns 0.
				String[] statements = script.split(";");	
				for(int i=0;i<statements.length;i++){
					JdbcSupportDAO.getJdbcTemplate().execute(statements[i]);
				}
				
			}	
			return 1;
		}catch(Exception e){
			logger.error("流程流转SQL执行报错！",e);
			return 0;
		}
	}
}
