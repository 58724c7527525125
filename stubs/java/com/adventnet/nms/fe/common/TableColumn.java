package com.adventnet.nms.fe.common;

/** Stand-in: a column of a server view. */
public class TableColumn {
	private String columnName;

	public TableColumn(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}
}
