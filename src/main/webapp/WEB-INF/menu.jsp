<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Menu</title></head><body>
<c:forEach var="group" items="${menuVector}">
<h3>${group.displayName}</h3>
<ul><c:forEach var="item" items="${group.list}"><li><a href="${pageContext.request.contextPath}${item.url}">${item.id}</a></li></c:forEach></ul>
</c:forEach>
<h3>Privileges</h3>
<ul><c:forEach var="privilege" items="${privileges}"><li>${privilege.key}</li></c:forEach></ul>
</body></html>
