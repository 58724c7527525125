package com.adventnet.nms.fe.common;

import java.util.Properties;

/**
 * Stand-in: the criteria of a server view. The stand-in always matches every property of the
 * given criteria alone, so the view, OR and append settings are not kept.
 */
public class ViewCriteria {
	private Properties criteria;

	public ViewCriteria(String userName, String viewId) {
	}

	public void setTemporaryCustomView(boolean temporary) {
	}

	public void setCriteria(Properties criteria) {
		this.criteria = criteria;
	}

	public Properties getCriteria() {
		return criteria;
	}

	public void setPerformOR(boolean performOR) {
	}

	public void setAppendCriteria(boolean append) {
	}
}
