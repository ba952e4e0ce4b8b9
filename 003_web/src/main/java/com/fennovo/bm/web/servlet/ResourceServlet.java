/*
 * Streams a file back for GET or POST. With the file-name parameter the file is looked up under
 * the configured local directory; otherwise the request path is mapped onto the web application's
 * own files. A missing file, or a name that resolves outside the directory, gives an empty body,
 * with the content type and encoding already set.
 */
package com.fennovo.bm.web.servlet;

import com.fennovo.bm.web.annotation.Value;
import com.fennovo.bm.web.util.Stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 请求Servlet
 */
public class ResourceServlet extends AbstractPropertiesAnnotationServlet {
	private static final long serialVersionUID = 1L;
	
	/** 本地文件位置前缀 */
	@Value("servlet.file.local.location")
	protected String LOCAL_FILE_LOCATION_PREFIX = null;
	
	/** 文件名字key */
	@Value("servlet.file.download.request.paramerer.name")
	protected String FILE_NAME_KEY = "s";
	
	/** 下载内容类型 */
	@Value("servlet.file.download.content.type")
	protected String CONTENT_TYPE = "application/octet-stream";
	
	/** 编码 */
	@Value("servlet.file.download.encoding")
	protected String DOWNLOAD_ENCODING = "utf-8";
	
	@Override
	protected void doInit() throws ServletException {
		File file = new File(LOCAL_FILE_LOCATION_PREFIX);
		file.mkdirs();
	}
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handle(req, resp);
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handle(req, resp);
	}
	
	/**
	 * 处理相关业务
	 */
	protected void handle(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.setContentType(CONTENT_TYPE);
		resp.setCharacterEncoding(DOWNLOAD_ENCODING);
		
		String s = req.getParameter(FILE_NAME_KEY);
		
		String fileName = null;
		if(s != null && s.trim().length() > 0) {
			fileName = LOCAL_FILE_LOCATION_PREFIX + File.separator + s;
			// The name is checked after both paths are made canonical, so ".." segments that lead
			// out of the base directory end the request with no body.
			if(!isInside(new File(LOCAL_FILE_LOCATION_PREFIX + File.separator), new File(fileName))) {
				return;
			}
		} else {
			// The context path is cut off the URI, so "/app/img/a.png" in context "/app" becomes
			// "/img/a.png".
			fileName = getServletContext().getRealPath(req.getRequestURI().substring(req.getContextPath().length()));
		}
		
		File file = new File(fileName);
		if(file.exists()) {
			Stream.copyWithClose(new FileInputStream(file), resp.getOutputStream());
		}
	}
	
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator is added so that a sibling such as /data/files2 does not count as inside
		// /data/files.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}
