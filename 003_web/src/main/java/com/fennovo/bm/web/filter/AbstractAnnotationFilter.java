/*
 * Base for filters whose @ServletInitParam fields are filled by reflection from the filter's init
 * parameters. init is final, so subclasses hook in through doInit, which runs last and sees the
 * injected fields and the stored config and servlet context.
 */
package com.fennovo.bm.web.filter;

import com.fennovo.bm.web.annotation.ServletInitParam;
import com.fennovo.bm.web.util.ClassUtil;
import com.fennovo.bm.web.util.Env;

import java.lang.reflect.Field;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * 注解形式过滤器
 * 
 */
public abstract class AbstractAnnotationFilter implements Filter {

    protected FilterConfig   filterConfig   = null;
    
    protected ServletContext servletContext = null;

    public final void init(FilterConfig filterConfig) throws ServletException {
        List<Field> fields = ClassUtil.getFieldsByAnnotation(getClass(), ServletInitParam.class);
        if (fields != null && fields.size() > 0) {
            for (Field field : fields) {
                ServletInitParam param = field.getAnnotation(ServletInitParam.class);
                String value = filterConfig.getInitParameter(param.value());
                // A missing or blank parameter leaves the field at its declared default.
                if (value != null && value.trim().length() > 0) {
                    field.setAccessible(true);
                    try {
                        // The raw text goes through Env.analyze and is then converted to the
                        // field's type. A failure is only printed, and the field keeps its
                        // default.
                        field.set(this, ClassUtil.convert(Env.analyze(value), field.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        this.filterConfig = filterConfig;
        
        this.servletContext = filterConfig.getServletContext();
        
        doInit();
    }

    protected void doInit() throws ServletException {
    }
}
