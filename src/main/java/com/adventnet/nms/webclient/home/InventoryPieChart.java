package com.adventnet.nms.webclient.home;

import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.common.ViewCriteria;
import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.fault.alarm.AccPieChartUtils;

import java.awt.Color;
import java.awt.Font;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.Rotation;

/**
 * This class is used to construct the Inventory chart, on the Web client.
 */
public class InventoryPieChart {
	/**
	 * Created on first use by getInstance and shared by every request after that.
	 */
	private static InventoryPieChart invPieChart = null;
	/** Instantiates the InventoryPieChart object */
	private InventoryPieChart(){
		/* Instance of the class not allowed <i>new InventoryPieChart()</i>*/		
	}
	/** 
	* To get the shared instance of the object that constructs the inventory piechart.
	* @return com.adventnet.nms.webclient.home.InventoryPieChart
	*/
	public static InventoryPieChart getInstance(){
		if(invPieChart==null){			
			invPieChart = new InventoryPieChart();
		}
		return invPieChart;
	}

	/**
	 * This method is used to construct the Inventory pie chart
	 * @see com.adventnet.nms.webclient.fault.alarm.AccPieChartUtils#saveChartAsPNG saveChartAsPNG()
	 * @see com.adventnet.nms.webclient.home.InventoryPieURLGenerator  
	 * @see org.jfree.chart.entity.StandardEntityCollection#StandardEntityCollection
	 * @see org.jfree.chart.JFreeChart#JFreeChart(String, Font, Plot, boolean)
	 * @see org.jfree.data.general.DefaultPieDataset
	 * @see org.jfree.chart.ChartUtilities#writeImageMap
	 */ 	
	public void constructInventoryPieChart(HttpServletRequest request,HttpServletResponse response){
		try{
		String userName = (String)request.getSession().getAttribute("userName");		
		PrintWriter writer = response.getWriter();

		// The inventory table is built and stored before the chart, so it is still available if
		// chart drawing fails.
		Vector inventTab = getInventoryData(request);
		//Setting the Inventory data into the request object so that it can be used for showing the data in the corresponding table
		request.setAttribute("inventTable",inventTab);
		DefaultPieDataset data = new DefaultPieDataset();
		// One section per table row, valued at the row's counts summed over the severity labels.
		Vector severityList = (Vector)request.getAttribute("severityList");
		for(int i = 0 ; severityList != null && i < inventTab.size() ; i++){
			Hashtable row = (Hashtable)inventTab.elementAt(i);
			int total = 0;
			for(int s = 0 ; s < severityList.size() ; s++)
				total += Integer.parseInt((String)row.get(severityList.elementAt(s)));
			data.setValue((String)row.get("type"),total);
		}
		PiePlot3D plot = new PiePlot3D(data);
		plot.setInsets(new RectangleInsets(0,4,0,4));
		plot.setURLGenerator(new InventoryPieURLGenerator());
		plot.setToolTipGenerator(new StandardPieToolTipGenerator());			
		// In this label format, "{1}" shows each section's value rather than its key.
		plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{1}"));
		plot.setLabelFont(new Font("arial",Font.PLAIN,10));				
		plot.setNoDataMessage("No data available");
		plot.setBackgroundPaint(Color.white);
		plot.setOutlinePaint(Color.white);
		plot.setStartAngle(225);
		plot.setDirection(Rotation.CLOCKWISE);
		plot.setForegroundAlpha(0.5f);
		JFreeChart chart= new JFreeChart("",null,plot,true);
		chart.setBackgroundPaint(Color.white);
		TextTitle title= chart.getTitle();
		// A zero-size font keeps the empty title from taking space in the 200x190 image.
		title.setFont(new Font("Arial",Font.BOLD,0));		
		
		ChartRenderingInfo chartInfo = new ChartRenderingInfo(new StandardEntityCollection());
		
		AccPieChartUtils acu = new AccPieChartUtils();
		/* Get the filepath to store the images. */
		String filepath = "/users/"+userName+"/acc_images/topopiechart/";
		String path = acu.saveChartAsPNG(chart,200,190,chartInfo,request.getSession(),filepath);
		// The image map goes straight into the response, under the name returned as the saved
		// path.
		ChartUtilities.writeImageMap(writer,path,chartInfo,false);			
		writer.flush();
		request.setAttribute("topochart_filepath",path);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
 	 * This method constructs the ViewCriteria object, for the Topo service, with the given criteria properties
	 * @param userName Name of the NMS user who is to be dealt with
	 * @param tempCriteria Properties object holding the criteria for selecting the monitors
	 * @see com.adventnet.nms.fe.common.ViewCriteria
	 */ 
	protected ViewCriteria getViewCriteria(String userName,Properties tempCriteria){
		
		// The criteria replace any saved view criteria, and with OR off every property must match.
		ViewCriteria vo = new ViewCriteria(userName,"TopoviewId");
		vo.setTemporaryCustomView(true);
		vo.setCriteria(tempCriteria);
		vo.setPerformOR(false);
		vo.setAppendCriteria(false);
		return vo;
	}	
	
	public Vector getChartArrays(){
		// Two parallel arrays: element 0 holds the type keys and element 1 holds the display names
		// at the same index.
		String[] typeArr = {"Desktops","Switches","Routers","Printers","Networks"};
		String[] displayNameArr = {"Desktops","Switches","Routers","Printers","Networks"}; 
		Vector vec = new Vector();
		vec.addElement(typeArr);
		vec.addElement(displayNameArr);
		return vec;
	}
	
	public Vector getInventoryData(HttpServletRequest request){
		HttpSession session=request.getSession();		
		Vector severityTabularInfo = new Vector();		
		// inventoryInfo layout: element 0 is the type names, element 1 is the criteria vectors in
		// the same order, and element 2 is a comma-separated severity list.
		Vector inventoryInfo=(Vector)session.getAttribute("inventoryInfo");
		if(inventoryInfo!=null){
			request.setAttribute("showInventory","true");
			Vector nmTypeVector=(Vector)inventoryInfo.elementAt(0);
			Vector nmList=(Vector)inventoryInfo.elementAt(1);
			StringTokenizer stk = new StringTokenizer((String)inventoryInfo.elementAt(2),",");
			Vector severityVector = new Vector();
			while(stk.hasMoreTokens()){
				severityVector.add(stk.nextElement());
			}
			String userName=(String)request.getSession().getAttribute("userName");
			CustomSessionBean sessionBean = null;
			try{
				// If the topology module is not initialized, sessionBean stays null, so every
				// count fails and no type rows are added.
				sessionBean = TopoFE.getTopoSession();
			}catch(ModuleNotInitializedException mni){
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception while getting the reference to TopoSessionBean in TopoOperations"),mni);
			}
			Hashtable row = null;
			int length = nmTypeVector.size();
			SeverityInfo severityInfo=SeverityInfo.getInstance();
			for(int type = 0 ; type < length ; type++){
				row = new Hashtable();
				row.put("type",nmTypeVector.elementAt(type));
				row.put("displayName",nmTypeVector.elementAt(type));
				try{
					Vector elementVector = (Vector)nmList.elementAt(type);
					Properties props = (Properties)((Hashtable)elementVector.elementAt(0)).get("CRITERIA");
					Properties dispImgProps = (Properties)((Hashtable)elementVector.elementAt(0)).get("IMAGE");
					String typeImage = dispImgProps.getProperty("imageName");
					Vector localSeveritySet = new Vector();
					String severityName="";
					// Count the objects of this type for each configured severity
					for(int s = 0 ; s < severityVector.size() ; s++){
						severityName = (String)severityVector.elementAt(s);
						// This changes the stored criteria in place: stringstatus is removed for
						// good, and status is set only while one count runs.
						props.setProperty("status",severityName);
						props.remove("stringstatus");
						int count = sessionBean.getTotalCount(getViewCriteria(userName,props));
						// A token may carry a "!" prefix: "!3" looks up severity 3 and labels it
						// "!" plus that name. "3" has no "!", so the substring starts at 0.
						String severityLabel = severityInfo.getName(Integer.parseInt(severityName.substring(severityName.indexOf("!")+1)));
						if(severityName.indexOf("!") != -1)
							severityLabel = "!"+severityLabel;
						localSeveritySet.add(severityLabel);
						row.put(severityLabel,String.valueOf(count));
						props.remove("status");
					}
					
					row.put("typeImage",typeImage);
					// A type is added only when all its severity counts succeed; one failure drops
					// the whole row.
					severityTabularInfo.add(row);
					
					//Storing the  severity list in the request once
					if(request.getAttribute("severityList")==null)
						request.setAttribute("severityList",localSeveritySet);
				}catch(Exception ex){
					System.err.println("Exception while populating data for inventory chart "+ex);	
					ex.printStackTrace();
				}
			}
			return severityTabularInfo;
		}
		else{
			request.setAttribute("showInventory","false");
			return severityTabularInfo;
		}
	}
}
