/*
 * Copies servlet init parameters into subclass fields marked ServletInitParam, then lets the
 * container finish initialization, and offers a helper for writing a text body. A parameter that
 * is missing, blank, or whose conversion throws leaves the field at its declared default, and
 * conversion errors are only printed.
 */
package com.fennovo.bm.web.servlet;

import com.fennovo.bm.web.annotation.ServletInitParam;
import com.fennovo.bm.web.util.ClassUtil;
import com.fennovo.bm.web.util.Env;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

/**
 * 通过Servlet标注得到注入的信息
 * */
public abstract class AbstractAnnotationServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	@Override
	public final void init(ServletConfig config) throws ServletException {
		List<Field> fields = ClassUtil.getFieldsByAnnotation(this.getClass(), ServletInitParam.class);
		if(fields != null && fields.size() > 0) {
			for(Field field : fields) {
				ServletInitParam param = field.getAnnotation(ServletInitParam.class);
				
				String value = config.getInitParameter(param.value());
				if(value != null && value.trim().length() > 0) {
					field.setAccessible(true);
					try {
						field.set(this, ClassUtil.convert(Env.analyze(value), field.getType()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// Runs after injection, because GenericServlet stores the config here and then calls
		// init(), so subclass init code already sees the injected fields.
		super.init(config);
	}
	
	protected void write(HttpServletResponse resp, String content) throws ServletException, IOException {
		// Null or empty content writes nothing. Otherwise the writer is closed after this single
		// write, so nothing more can be added to the body.
		if(content == null || content.length() < 1) {
			return;
		}
		
		PrintWriter writer = resp.getWriter();
		writer.write(content);
		writer.close();
	}
}
