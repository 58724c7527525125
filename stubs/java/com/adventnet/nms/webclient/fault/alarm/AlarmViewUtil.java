package com.adventnet.nms.webclient.fault.alarm;

import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.severity.SeverityInfo;

import java.util.Comparator;
import java.util.Properties;
import java.util.Vector;

import stubs.StubData;

/** Stand-in: the server's alarm views, over the stand-in data's alarms. */
public class AlarmViewUtil {
	private static final String[] COLUMNS = {"severity", "source", "category", "message", "modTime"};

	public static AlarmViewUtil getInstance() {
		return new AlarmViewUtil();
	}

	/**
	 * The alarms matching the criteria, newest first unless isAscending is "true", from startIndex,
	 * at most rowCount rows; each row holds the values of the header columns, severity by name.
	 */
	public ViewData fetchAlertViewData(String viewId, String rowCount, String startIndex, String orderBy, String isAscending, String userName, Properties criteria) {
		Vector<Properties> alarms = StubData.select("alarm", criteria);
		Comparator<Properties> byTime = Comparator.comparing(alarm -> alarm.getProperty("modTime"));
		alarms.sort("true".equals(isAscending) ? byTime : byTime.reversed());
		Vector rows = new Vector();
		int start = Integer.parseInt(startIndex);
		for (int i = start; i < alarms.size() && i < start + Integer.parseInt(rowCount); i++) {
			Vector row = new Vector();
			for (String column : COLUMNS) {
				String value = alarms.get(i).getProperty(column);
				row.add(column.equals("severity") ? SeverityInfo.getInstance().getName(Integer.parseInt(value)) : value);
			}
			rows.add(row);
		}
		return new ViewData(rows);
	}

	public TableColumn[] getHeaderList(String viewId, String userName) {
		TableColumn[] headers = new TableColumn[COLUMNS.length];
		for (int i = 0; i < COLUMNS.length; i++) {
			headers[i] = new TableColumn(COLUMNS[i]);
		}
		return headers;
	}
}
