package stubs;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the server's sign-in: request parameter userName signs that user of the stand-in
 * data in for the session, with no password; a page asked for without a signed-in user answers 401.
 */
public class SignInFilter implements Filter {
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		String userName = request.getParameter("userName");
		if (userName != null && StubData.find("user", "name", userName) != null) {
			request.getSession().setAttribute("userName", userName);
		}
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("userName") == null) {
			((HttpServletResponse) res).sendError(HttpServletResponse.SC_UNAUTHORIZED);
		} else {
			chain.doFilter(req, res);
		}
	}
}
