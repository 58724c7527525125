package com.adventnet.nms.webclient.home;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Provides the data of the alarm count chart on the Homepage.
 */
public class HomeACCPanel {

	/**
	 * Puts "acc_data" into the request: one Hashtable per ALARM_CATEGORY item, "name" being the
	 * item's name and "CRITERIA" its criteria together with the ACTIVE_ALARMS criteria. Nothing is
	 * set when either section is missing from the session's layout.
	 */
	public void createACCChart(HttpServletRequest request, HttpServletResponse response){
		HttpSession session=request.getSession();
		Vector activeAlarms=(Vector)session.getAttribute("activeAlarms");
		Vector alarmCategory=(Vector)session.getAttribute("alarmCategory");
		if(activeAlarms==null || alarmCategory==null){
			return;
		}
		Properties activeCriteria=(Properties)((Hashtable)((Vector)((Vector)activeAlarms.elementAt(1)).elementAt(0)).elementAt(0)).get("CRITERIA");
		Vector nameVec=(Vector)alarmCategory.elementAt(0);
		Vector propsVec=(Vector)alarmCategory.elementAt(1);
		Vector accData=new Vector();
		for(int i=0;i<nameVec.size();i++){
			Properties criteria=new Properties();
			criteria.putAll((Properties)((Hashtable)((Vector)propsVec.elementAt(i)).elementAt(0)).get("CRITERIA"));
			criteria.putAll(activeCriteria);
			Hashtable ht=new Hashtable();
			ht.put("name",nameVec.elementAt(i));
			ht.put("CRITERIA",criteria);
			accData.add(ht);
		}
		request.setAttribute("acc_data",accData);
	}
}
