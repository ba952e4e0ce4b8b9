/*
 * Stores each part of a multipart POST as a file under a local directory. It answers with a JSON
 * array holding one web URI per part, which points back at the stored file through the file-name
 * parameter. Stored names are built from the clock, a random number and the uploaded file's
 * extension, and only POST is handled here.
 */
package com.fennovo.bm.web.servlet;

import com.fennovo.bm.web.annotation.Value;
import com.fennovo.bm.web.util.Stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * 文件上传
 */
public class FileUploadServlet extends AbstractPropertiesAnnotationServlet {
	private static final long serialVersionUID = 1L;
	
	/** 文件上传返回内容类型  （默认是json）*/
	@Value("servlet.file.upload.content.type")
	protected String CONTENT_TYPE = "text/json;charset=UTF-8";
	
	/** 文件上传编码 */
	@Value("servlet.file.upload.encoding")
	protected String CONTENT_ENCODING = "UTF-8";
	
	/** 本地文件位置前缀 */
	@Value("servlet.file.local.location")
	protected String LOCAL_FILE_LOCATION_PREFIX = null;
	
	/** Web方式文件位置前缀 */
	@Value("servlet.file.web.location")
	protected String WEB_FILE_LOCATION_PREFIX = null;
	
	/** 文件名字key */
	@Value("servlet.file.download.request.paramerer.name")
	protected String FILE_NAME_KEY = "s";
	
	
	/** 随机数 */
	protected final Random random = new Random();
	
	@Override
	protected void doInit() throws ServletException {
		File file = new File(LOCAL_FILE_LOCATION_PREFIX);
		// Creates the upload directory once at startup, after the Value fields have been filled
		// from the properties file.
		file.mkdirs();
	}
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handle(req, resp);
	}
	
	protected void handle(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		StringBuilder builder = new StringBuilder("[");
		
		Collection<Part> parts = req.getParts();
		if(parts != null && parts.size() > 0) {
			int i = 0;
			// The counter only decides where commas go, so two parts give ["u1","u2"].
			for(Iterator<Part> iterator = parts.iterator(); iterator.hasNext(); i ++) {
				if(i > 0) {
					builder.append(",");
				}
				
				builder.append("\"").append(write(iterator.next())).append("\"");
			}
		}
		builder.append("]");
		
		resp.setContentType(CONTENT_TYPE);
		write(resp, builder.toString());
	}

	/**
	 * 保存文件并返回文件位置URI
	 */
	protected String write(Part part) throws IOException {
		String path = getFilePath(part);
		File file = new File(LOCAL_FILE_LOCATION_PREFIX + File.separatorChar + path);
		file.createNewFile();
		
		Stream.copyWithClose(part.getInputStream(), new FileOutputStream(file));
		
		// The generated name becomes the query value. For example, with web prefix "/res" and key
		// "s" the result is "/res?s=<millis><rand>.png".
		return WEB_FILE_LOCATION_PREFIX + "?" + FILE_NAME_KEY +"=" + path;
	}
	
	protected String getFilePath(Part part) {
		String contentDisposition = part.getHeader("content-disposition");
		// Takes the text after the last '=', skipping '="' and dropping the closing quote, so
		// filename="a.b.png" gives a.b.png and then only ".png" is kept. A name with no dot is
		// kept whole.
		String name = contentDisposition.substring(contentDisposition.lastIndexOf("=") + 2, contentDisposition.length() - 1);
		int index = name.lastIndexOf('.');
		if(index != -1) {
			name = name.substring(index);
		}
		
		return String.valueOf(System.currentTimeMillis()) + getRandom() + name;
	}
	
	protected int getRandom() {
		// Always four digits, 1000 to 9999, so every name has a fixed-width random part after the
		// millisecond count.
		return random.nextInt(9000) + 1000;
	}
}
