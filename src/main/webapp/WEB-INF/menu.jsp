<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Menu</title></head><body>
<h2>Menu of ${param.name}</h2>
</body></html>
