/*
 * Passes check-warning queries straight to CheckWarningEnqDAO: a paged list, its total count, and
 * lookup lists for task names, check types and templates. The returned rows are not changed.
 */
package jes.ioc.s.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.dao.east3.CheckWarningEnqDAO;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CheckWarningEnqService {
	@Autowired
	private CheckWarningEnqDAO checkWarningEnqDao;
	
	/**
	 * RowBounds makes MyBatis skip offset rows and return at most limit of them, so offset 20 and
	 * limit 10 yield result rows 21 to 30.
	 */
	public List<Map<String,String>> getCheckWarningList(Map<String, String> params,int offset,int limit){
		return checkWarningEnqDao.getCheckWarningList(params,new RowBounds(offset,limit));
	}
	
	/**
	 * offset and limit are not passed on, so the count comes from condition alone and covers every
	 * matching row.
	 */
	public int getCheckWarningCount(Map<String,String> condition,int offset,int limit){
		return checkWarningEnqDao.getCheckWarningCount(condition);
	}
	
	public List<Map<String,String>> getTaskName(){
		
		return checkWarningEnqDao.getTaskName();
	}
	
	public List<Map<String,String>> getCheckType(){
		return checkWarningEnqDao.getCheckType();
	}
	
	public List<Map<String, String>> getTemplate() {
		
		return checkWarningEnqDao.getTemplate();
	}
}
