/*
 * Wraps a request so that every parameter read passes through a ParameterProcessor. getParameter
 * processes the first value. getParameterValues processes each value and drops nulls, and
 * getParameterMap is built from getParameterValues. As a result, a name whose values all become
 * null is missing from the map.
 */
package com.fennovo.bm.web.param;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 请求参数经ParameterProcessor处理,处理为null的值被去掉
 * 
 */
public class ParameterHttpServletRequestWrapper extends HttpServletRequestWrapper {

    private ParameterProcessor parameterProcessor;

    public ParameterHttpServletRequestWrapper(HttpServletRequest request, ParameterProcessor parameterProcessor) {
        super(request);
        this.parameterProcessor = parameterProcessor;
    }

    @Override
    public String getParameter(String name) {
        String value = super.getParameter(name);
        // The processor is never called with a null value; whatever it returns, including null, is
        // returned unchanged.
        return value == null ? null : parameterProcessor.process(name, value);
    }

    @Override
    public String[] getParameterValues(String name) {
        String[] values = super.getParameterValues(name);
        if (values == null) {
            return null;
        }
        // Values the processor turns into null are dropped, so with a processor that maps blanks
        // to null, [" ", "x"] becomes ["x"]; the result may be empty but is not null.
        List<String> list = new ArrayList<String>();
        for (String value : values) {
            value = parameterProcessor.process(name, value);
            if (value != null) {
                list.add(value);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        Map<String, String[]> map = new LinkedHashMap<String, String[]>();
        // Names come from the wrapped request, but values are read through this wrapper so that
        // processing applies.
        for (String name : super.getParameterMap().keySet()) {
            String[] values = getParameterValues(name);
            // Names whose values were all dropped are left out; in WebTest, a=%20&b=1 leaves only
            // [b].
            if (values.length > 0) {
                map.put(name, values);
            }
        }
        // Unmodifiable, in line with the servlet API's own parameter map.
        return Collections.unmodifiableMap(map);
    }
}
