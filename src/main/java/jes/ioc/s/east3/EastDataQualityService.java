/*
 * Turns per-date, per-category error counts for a date range into chart data. The output has one
 * axis of dates, a legend of categories, and one stacked line series per category, with zero
 * filled in for any date a category lacks. Blank bounds default to the first and last day of the
 * year reported by DateUtil.getYear().
 */
package jes.ioc.s.east3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jes.ioc.dao.east3.EastVerifyResultMapper;
import jes.utils.DateUtil;
import jes.utils.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EastDataQualityService{
	@Autowired
	private EastVerifyResultMapper eastVerifyResultMapper;
	
	public Map<String,Object> getDateData(String startDate,String endDate){//开始时间,结束时间
		if(StringUtil.isBlank(startDate))
			startDate=DateUtil.getYear()+"-01-01";
		if(StringUtil.isBlank(endDate))
			endDate=DateUtil.getYear()+"-12-31";
		Map<String,Object> results = new HashMap<String,Object>();
		List<Map<String,Object>> analysis = eastVerifyResultMapper.getVerifyResultStatisticDate(startDate,endDate);
		
		List<Object> series = new ArrayList<Object>();	//series，即数据
		// xAxisData keeps first-seen order, so dates follow the order in which the mapper returns
		// rows. legend is a HashSet, so the order of the series is unspecified.
		Set<String> xAxisData = new LinkedHashSet<String>();	//xAxisData，及日期范围
		Set<String> legend = new HashSet<String>(); //规则主分类
		Map<String,Object> seriesMap = new HashMap<String,Object>();	//及其数量
		for(Map<String,Object> data:analysis){
			String date = StringUtil.convertToStr(data.get("DATA_DATE"));//日期
			String type = StringUtil.convertToStr(data.get("DICT_VALUE"));//分组名称
			
			xAxisData.add(date);	//Set 中不允许添加重复，有重复自动忽略
			legend.add(type);
			
			// Keys join the date and the category with an underscore. If the same pair appears
			// twice, only the last row's count is kept.
			seriesMap.put(date+"_"+type, data.get("ERROR_COUNT"));
		}
		for(String type:legend){//遍历legend,形成每条折线数据
			Map<String,Object> line = new HashMap<String,Object>();	
			line.put("name", type);
			line.put("type", "line");
			line.put("stack", "总量");
			
			List<Object> dataList = new ArrayList<Object>();
			// For example, rows (d1, A, 3) and (d2, B, 5) give xAxisData [d1, d2], series A data
			// [3, 0] and series B data [0, 5].
			for(String date:xAxisData){
				Object dataError=seriesMap.get(date+"_"+type);
				dataList.add(dataError==null?0:dataError);//该日期没有数据填充为0
			}
			
			line.put("data", dataList);
			series.add(line);
		}
	
		results.put("legend", legend);
		results.put("xAxisData", xAxisData);
		results.put("series", series);
		
		return results;
	}	

}
