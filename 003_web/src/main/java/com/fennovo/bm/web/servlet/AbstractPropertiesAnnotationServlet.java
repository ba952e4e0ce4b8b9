/*
 * Adds a second injection stage on top of init parameters. The final no-argument init() loads a
 * properties file from under /WEB-INF/, named by the already injected contextConfigLocation,
 * copies its entries into fields marked Value, and then calls the doInit hook. Subclasses override
 * doInit rather than init.
 */
package com.fennovo.bm.web.servlet;

import com.fennovo.bm.web.annotation.ServletInitParam;
import com.fennovo.bm.web.annotation.Value;
import com.fennovo.bm.web.util.ClassUtil;
import com.fennovo.bm.web.util.Env;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;

/**
 * Servlet抽取 - 配置使用Properties文件形式
 * */
public abstract class AbstractPropertiesAnnotationServlet extends AbstractAnnotationServlet {
	private static final long serialVersionUID = 1L;
	
	@ServletInitParam("contextConfigLocation")
	protected String contextConfigLocation = null;
	
	private final static String CONTEXT_WEB_INFO = "/WEB-INF/";
	
	@Override
	public final void init() throws ServletException {
		Properties properties = new Properties();
		// Any failure while reading the file or setting a field becomes a ServletException, so
		// doInit is skipped once anything here fails, even if some fields were already set.
		try (InputStream in = getConfig()) {
			properties.load(in);
			
			List<Field> fields = ClassUtil.getFieldsByAnnotation(this.getClass(), Value.class);
			if(fields != null && fields.size() > 0) {
				for(Field field : fields) {
					Value value = field.getAnnotation(Value.class);
					String v = properties.getProperty(value.value());
					if(v != null && v.trim().length() > 0) {
						field.setAccessible(true);
						field.set(this, ClassUtil.convert(Env.analyze(v), field.getType()));
					}
				}
			}
		} catch (Exception e) {
			throw new ServletException(e);
		}
		
		doInit();
	}
	
	protected InputStream getConfig() {
		return getServletContext().getResourceAsStream(CONTEXT_WEB_INFO + contextConfigLocation);
	}
	
	protected void doInit() throws ServletException {
	}
}
