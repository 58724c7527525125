package com.adventnet.nms.webclient.home;

import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.PieDataset;

/**
This class extends the StandardPieURLGenerator.
* It is used  to add the onClick function to the Pies
* @see org.jfree.chart.urls.StandardPieURLGenerator
 */

public class InventoryPieURLGenerator extends StandardPieURLGenerator{
	
	public InventoryPieURLGenerator(){
		super();
	}

	/**
	 * The dataset and index are ignored; the key goes unescaped into a single-quoted script
	 * argument, so keys must not contain a quote.
	 */
	public String generateURL(PieDataset dataset,Comparable key,int pieIndex){
		return "javascript:showNetworkDatabaseFromPieChart('"+key.toString()+"')";
	}
}
