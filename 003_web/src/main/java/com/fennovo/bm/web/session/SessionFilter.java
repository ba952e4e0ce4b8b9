/*
 * Servlet filter that resolves an object for each request from remote session stores. doInit
 * builds one Session proxy per configured host through RmcServiceFactory, all on the same port and
 * service name. For each request, doFilter sets a P3P header and takes a key from the request
 * through getKey. It then asks the proxies in host order via getTrustyObject and hands the result,
 * or null, to initLocalSession with the container session before the chain continues.
 */
package com.fennovo.bm.web.session;

import com.fennovo.bm.rmc.local.RmcServiceFactory;
import com.fennovo.bm.web.annotation.Value;
import com.fennovo.bm.web.filter.AbstractPropertiesAnnotationFilter;
import com.fennovo.bm.web.util.KeyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionFilter extends AbstractPropertiesAnnotationFilter{

	private List<Session> sessions = new ArrayList<Session>();
	@Value("session.server.hosts")
	private String sessionServerHosts;
	@Value("session.server.hosts.segment")
	private String sessionServerHostsSegment = ",";
	@Value("session.server.port")
	private int sessionServerPort = 8638;
	@Value("session.server.service.name")
	private String serviceName = "session";
	
	
	@Override
	protected void doInit() throws ServletException {
		super.doInit();
		if(this.sessionServerHosts != null && this.sessionServerHosts.length() >= 1){
			// split treats the separator as a regular expression; with the default ",", the hosts
			// "a,b" give two proxies, and a is queried first.
			String[] hosts = sessionServerHosts.split(sessionServerHostsSegment);
			for(String host : hosts){
				this.sessions.add(RmcServiceFactory.getInstance().getRmcService(
						host,
						this.sessionServerPort, 
						serviceName, 
						Session.class));
			}
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpServletRequest = (HttpServletRequest)request;
		
		((HttpServletResponse)response).setHeader("P3P", "CP=\"CAO PSA OUR IDC DSP COR ADM DEVi TAIi PSD IVAi IVDi CONi HIS IND CNT\"");
		/*
		 * 获取用户信息并创建本地session
		 */
		initLocalSession(httpServletRequest.getSession(), this.getTrustyObject(httpServletRequest));
		chain.doFilter(request, response);
	}
	/**
	 * Returns the first non-null object from the stores, and a store that throws counts as a miss:
	 * with hosts a and b, if a fails and b has the key, b's object is returned. Returns null when
	 * the key is null or empty.
	 */
	protected Object getTrustyObject(HttpServletRequest request){
		/*
		 * 获取session 信息
		 */
		String outSessionId = this.getKey(request);
		if(outSessionId != null && outSessionId.length() >= 1){
			Object o = null;
			for(Session session : this.sessions){
				try {
					o = session.getAttribute(outSessionId);
				} catch (Exception e) {
					continue;
				}
				if(o != null) break;
			}
			return o;
		}
		return null;	
	}
	@Override
	public void destroy() {
		
	}
	protected String getKey(HttpServletRequest httpServletRequest){
		return KeyUtil.getKey(httpServletRequest);
	}
	/**
	 * Does nothing here; subclasses can override it to copy the found object into the container
	 * session.
	 */
	protected void initLocalSession(HttpSession session,Object o){
		
	}
}
