/*
 * Builds the home page for the logged-in user as a Struts action. Section data comes from a
 * per-user HomePageParser, is cached in the HTTP session, and is then turned into request
 * attributes for the "homepage" forward. The alarms and reports tables are prepared here, while
 * the alarm and inventory charts are handed to HomeACCPanel, AccPieChart and InventoryPieChart,
 * which read the same session and request. Each section sets a "show..." flag of "true" or "false"
 * so the page can hide sections that have no data.
 */
package com.adventnet.nms.webclient.home;

import com.adventnet.nms.fe.alert.AlertSessionBean;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.fault.alarm.AccPieChart;
import com.adventnet.nms.webclient.fault.alarm.AlarmViewUtil;
import com.adventnet.nms.webclient.report.ReportsViewUtil;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class provides the necessary data for construction of the Homepage for any logged in user
 */
public class HomepageAction extends Action {
	
	private AlertSessionBean alertSession=null;
		
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws  ModuleNotInitializedException, RemoteException, NmsStorageException{
		String userName=(String)request.getSession().getAttribute("userName");		
		HttpSession session=request.getSession();		
		Vector alarmsInfo=null, inventoryInfo=null, reportsData=null, activeAlarms=null, alarmCategory=null;
		// The parser is asked only when all three of these keys are absent, so after one load the
		// session copy is reused on every later request. If the parser returned null for all
		// three, the next request loads again.
		if(session.getAttribute("alarmsInfo")==null && session.getAttribute("reportsData")==null && session.getAttribute("inventoryInfo")==null){
			HomePageParser hpp=HomePageParser.getInstance(userName);
			alarmsInfo=hpp.getData("RECENT_ALARMS");
			inventoryInfo=hpp.getData("INVENTORY_SNAPSHOT");
			reportsData=hpp.getData("REPORTS_TABLE");
			activeAlarms = hpp.getData("ACTIVE_ALARMS");
			alarmCategory = hpp.getData("ALARM_CATEGORY");
			session.setAttribute("alarmsInfo",alarmsInfo);
			session.setAttribute("inventoryInfo",inventoryInfo);
			session.setAttribute("reportsData",reportsData);
			session.setAttribute("activeAlarms",activeAlarms);
			session.setAttribute("alarmCategory", alarmCategory);
		}
		// Later steps read what the block above stored, so it must run first; InventoryPieChart
		// reads "inventoryInfo" from the session itself.
		alarmsInfo=(Vector)session.getAttribute("alarmsInfo");
		reportsData=(Vector)session.getAttribute("reportsData");
		
		//Setting up the alarms table. 
		if(alarmsInfo!=null){
			request.setAttribute("showAlarms","true");
			ViewData tableData = null;			
			try{
				// Element 0 of alarmsInfo is a vector whose first item is the row count string,
				// element 1 nests the criteria Properties under "CRITERIA" in its first hashtable,
				// and element 2 is the summary category.
				String rowCount=(String)((Vector)alarmsInfo.elementAt(0)).elementAt(0);
				Properties alarmCriteria = (Properties)((Hashtable)((Vector)((Vector)alarmsInfo.elementAt(1)).elementAt(0)).elementAt(0)).get("CRITERIA");
				session.setAttribute("alarmSummaryCategory",(String)alarmsInfo.elementAt(2));
				// For example, a stored count of "0" or "" becomes "6", while "abc" passes here
				// but fails the parse below and also becomes "6".
				if(rowCount==null|| rowCount.equals("")|| rowCount.equals("0")){
					rowCount="6";
					NmsLogMgr.MISCUSER.log("Error in setting the latest alarms rowcount. Setting default value as 6.",4);
				}
				// Only checks that the row count is numeric
				try{
					Integer.parseInt(rowCount);
				}catch(Exception e){
					NmsLogMgr.MAPERR.fail("Exception in setting the alarms rowcount. Setting default value as 6.",e);
					rowCount="6";
				}				
				tableData = AlarmViewUtil.getInstance().fetchAlertViewData("Alerts",rowCount,"0",null,"false",userName, alarmCriteria);
			}catch(Exception e){
				e.printStackTrace();	
			}
			if(tableData!=null){
				TableColumn[] headerList=AlarmViewUtil.getInstance().getHeaderList("Alerts",userName);
				Vector vec = tableData.getData();
				// If the result is non-null but empty, showAlarms stays "true" while no viewData
				// or headerList is set.
				if(vec!=null && vec.size()>0){
					request.setAttribute("viewData", vec);
					request.setAttribute("headerList",headerList);
				}
			}else{
				request.setAttribute("showAlarms","false");
			}
		}else{
			request.setAttribute("showAlarms","false");
		}
		//Setting up the alarms chart
		new HomeACCPanel().createACCChart(request,response);
		AccPieChart acc = AccPieChart.getInstance();
		// Set before constructPieChart so that the pie chart can link back to this action.
		request.setAttribute("acc_link","/home/Homepage.do");
		acc.constructPieChart(request,response);
		//Setting up the inventory chart
		InventoryPieChart invPie = InventoryPieChart.getInstance();
		invPie.constructInventoryPieChart(request,response);
		//Setting up the reports table
		if(reportsData!=null){
			request.setAttribute("showReports","true");
			ReportsViewUtil repView=new ReportsViewUtil();
			// reportsData holds report names at 0, one vector per name at 1 (its first hashtable
			// carries "CRITERIA"), and the period string at 2. propsVec needs at least as many
			// entries as nameVec.
			Vector nameVec=(Vector)reportsData.elementAt(0);
			Vector propsVec = (Vector) reportsData.elementAt(1);
			String reportPeriod=(String)(reportsData.elementAt(2));
			String nameArr[] = new String[nameVec.size()];
			String displayNameArr[] = new String[nameVec.size()];
			String moTypeArr[] = new String[nameVec.size()];
			String unitsArr[] = new String[nameVec.size()];
			// Fixed to "Today" for every report, and passed with the stored period to each
			// getReports call.
			String timePeriod="Today";
			Properties props = null;
			for( int i = 0 ; i < nameVec.size() ; i++){
				props = (Properties)((Hashtable)((Vector)propsVec.elementAt(i)).elementAt(0)).get("CRITERIA");
				nameArr[i] = (String)nameVec.elementAt(i);
				displayNameArr[i] = props.getProperty("displayName");
				moTypeArr[i] = props.getProperty("moType");
				unitsArr[i] = props.getProperty("units");
			}
			Vector valuesVec = new Vector();
			for( int i = 0 ; i < nameArr.length ; i++ ){
				Hashtable ht = new Properties(); 	
				// Any letter case, such as "percentage", is shown as "%".
				if(unitsArr[i].equalsIgnoreCase("Percentage")) unitsArr[i] = "%";
				ht.put("CPUList", repView.getReports(reportPeriod,timePeriod,nameArr[i]));
				ht.put("moType",moTypeArr[i]);
				ht.put("displayName",displayNameArr[i]);
				ht.put("name",nameArr[i]);
				ht.put("units",unitsArr[i]);
				valuesVec.add(ht);
			}
			request.setAttribute("ReportsPeriod",timePeriod);
			request.setAttribute("ReportsLength",reportPeriod);
			request.setAttribute("reportComplete",valuesVec);
		}else{
			request.setAttribute("showReports","false");
		}
		return mapping.findForward("homepage");
	}
	
	private Vector getVector(String[] arr){
		Vector temp=new Vector();
		for(int i=0;i<arr.length;i++){
			temp.add(NmsUtil.GetString(arr[i]));
		}
		return temp;
	}
}
