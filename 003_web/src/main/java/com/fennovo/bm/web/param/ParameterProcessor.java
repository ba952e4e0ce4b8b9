package com.fennovo.bm.web.param;

/**
 * 请求参数处理器
 * 
 */
public interface ParameterProcessor {

    /**
     * 
     * @param key
     *            请求参数的key
     * @param oldParameterValue
     *            请求参数的值
     * @return 处理后的值
     */
    String process(String key, String oldParameterValue);
}
