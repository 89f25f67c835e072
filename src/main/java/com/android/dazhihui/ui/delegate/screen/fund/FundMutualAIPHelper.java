/*
 * Holds fund auto-investment settings as static raw strings and turns them into usable data.
 * getCycle returns a table of id/name pairs, falling back to sDZHCycle when sCycle is null.
 * getCycleId and getCycleName look up that table with swapped column indices, getTimeScale expands
 * sTimeScale into a list, and isSupportThis reads sSupport as a flag.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import java.util.ArrayList;
import java.util.List;

//基金定投
public class FundMutualAIPHelper extends FundHelper {
	
	//定投可设方式
	public static String sCycle;
	public static String[][] sDZHCycle={{"0","每月"},{"1","每周"},{"2","每季度"}, {"3","每年"},{"4","每天"}};
	//定投周期
	public static String sTimeScale;
	//定投功能支持状态 
	public static String sSupport;
	 
	
	public static final int ID_QUE_11118 = 11118;
	public static final int ID_QUE_12086 = 12086;
	public static final int ID_WT_12084 =  12084;
	
	
	public static String getCycleId(String name)
	{
				return getMatch(getCycle(), name, 1, 0);
	}
	
	public static String getCycleName(String id)
	{
				return getMatch(getCycle(), id, 0, 1);
	}
	/**
	 * 获取定投可设方式
	 * @return
	 */
	public static String[][] getCycle(){
		if(sCycle==null){
			return sDZHCycle;
		}
		else
		{
			// Skips the first comma-separated item and splits each later item at ':' into an
			// id/name pair, so "x,0:a,1:b" gives {{"0","a"},{"1","b"}}. An item without ':' throws
			// ArrayIndexOutOfBoundsException.
			String[] sourcesStrArray = sCycle.split(",");
			StringToInt(sourcesStrArray[0]);
			String[][] strNames= new String[sourcesStrArray.length - 1][2];
			for (int i = 1; i < sourcesStrArray.length; i++) {	
				String[] someStr = sourcesStrArray[i].split(":");
				int k=i-1;
				strNames[k][0]=someStr[0];
				strNames[k][1]=someStr[1];
			}
			for(int i=0;i<strNames.length;i++)
			{
				String s=strNames[i][0]+":"+strNames[i][1];				
			}
			return strNames;
			
		}	
		
	}
	/**
	 * 根据sTimeScale获取定投周期
	 * @return
	 */
	public static List<String> getTimeScale()
	{
		if(sTimeScale==null)
		{
			// An unset scale gives null rather than an empty list, so callers must check for null.
			return null;
		}
		else
		{
			List<String> time=new ArrayList<String>();
			String[] sourcesStrArray = sTimeScale.split(",");
			StringToInt(sourcesStrArray[0]);
			for (int i = 1; i <= sourcesStrArray.length - 1; i++) {	
				String[] someStr=sourcesStrArray[i].split(":");	
				String key=someStr[0];
				// Key 0 adds one value and key 1 adds every integer in the range, so
				// "x,0:15,1:1-3" gives [15, 1, 2, 3]. A range whose start is above its end adds
				// nothing, and other keys are ignored.
				if(key.equals("0"))
				{
					String keyValues=someStr[1];//具体值
					time.add(keyValues);
				}else if(key.equals("1"))
				{
					String keyValues=someStr[1];//具体值
					String[] keyArray= keyValues.split("-");
					int begin=StringToInt(keyArray[0]);
					int end=StringToInt(keyArray[1]);
					for(int j=begin;j<=end;j++)
					{
						time.add(String.valueOf(j));
					}
					
				}
				
			}
			
			return time;	
		}
	
		
		
		
	}
	/**
	 * 是否支持定投功能
	 * 0是不支持，1是支持
	 * @return
	 */
	public static boolean isSupportThis()
	{
		// Only exactly "1" returns true; null, empty, "0" or any other text returns false.
		if(sSupport==null||sSupport.equals(""))
		{
			return false;
		}
		else
		{
			if(sSupport.equals("0"))//"0"是不支持
			{
				return false;
			}
			else if(sSupport.equals("1"))
			{
				return true;
			}
			else 
			{
				return false;
			}
		}
	}
  
}
