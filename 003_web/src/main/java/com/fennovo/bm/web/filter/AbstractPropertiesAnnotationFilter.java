/*
 * Adds a second injection pass after the init-parameter one. doInit loads a properties file under
 * /WEB-INF/, named by the contextConfigLocation init parameter, and gives each @Value field the
 * property with the annotation's key. A subclass that overrides doInit must call this one, or the
 * pass is skipped.
 */
package com.fennovo.bm.web.filter;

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
 * 配置文件注解型过滤器
 * 
 */
public abstract class AbstractPropertiesAnnotationFilter extends AbstractAnnotationFilter {

    @ServletInitParam("contextConfigLocation")
    protected String               contextConfigLocation = null;

    private static final String CONTEXT_WEB_INFO = "/WEB-INF/";

    @Override
    protected void doInit() throws ServletException {
        Properties properties = new Properties();
        // Any failure aborts start-up as a ServletException. This covers a missing file, where
        // load is given null, and a conversion error, unlike the init-parameter pass, which only
        // prints errors.
        try (InputStream in = getConfig()) {
            properties.load(in);
            
            List<Field> fields = ClassUtil.getFieldsByAnnotation(getClass(), Value.class);
            if (fields != null && fields.size() > 0) {
                for (Field field : fields) {
                    Value value = field.getAnnotation(Value.class);
                    String v = properties.getProperty(value.value());
                    if (v != null && v.trim().length() > 0) {
                        field.setAccessible(true);
                        field.set(this, ClassUtil.convert(Env.analyze(v), field.getType()));
                    }
                }
            }
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    protected InputStream getConfig() {
        // The location is relative, so conf.properties reads /WEB-INF/conf.properties.
        return servletContext.getResourceAsStream(CONTEXT_WEB_INFO + contextConfigLocation);
    }

}
