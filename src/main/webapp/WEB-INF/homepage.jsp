<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Homepage</title></head><body>
<c:if test="${showAlarms == 'true'}">
<h3>Recent alarms</h3>
<table border="1">
<tr><c:forEach var="column" items="${headerList}"><th>${column.columnName}</th></c:forEach></tr>
<c:forEach var="row" items="${viewData}"><tr><c:forEach var="value" items="${row}"><td>${value}</td></c:forEach></tr></c:forEach>
</table>
</c:if>
<c:if test="${not empty acc_filepath}">
<h3>Alarm count</h3>
<img src="${ctx}${acc_filepath}" usemap="#${acc_filepath}" alt="Alarm count"/>
</c:if>
<c:if test="${showInventory == 'true'}">
<h3>Inventory</h3>
<img src="${ctx}${topochart_filepath}" usemap="#${topochart_filepath}" alt="Inventory"/>
<table border="1">
<tr><th></th><th>Type</th><c:forEach var="severity" items="${severityList}"><th>${severity}</th></c:forEach></tr>
<c:forEach var="row" items="${inventTable}"><tr><td><img src="${ctx}${row.typeImage}" alt=""/></td><td>${row.displayName}</td>
<c:forEach var="severity" items="${severityList}"><td>${row[severity]}</td></c:forEach></tr></c:forEach>
</table>
</c:if>
<c:if test="${showReports == 'true'}">
<h3>Reports: ${ReportsPeriod}, top ${ReportsLength}</h3>
<c:forEach var="report" items="${reportComplete}">
<h4>${report.displayName} (${report.moType})</h4>
<table border="1"><c:forEach var="row" items="${report.CPUList}"><tr><td>${row.name}</td><td>${row.value} ${report.units}</td></tr></c:forEach></table>
</c:forEach>
</c:if>
</body></html>
