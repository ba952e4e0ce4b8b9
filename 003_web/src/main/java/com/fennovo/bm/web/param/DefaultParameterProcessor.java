/*
 * Passes a parameter value through unchanged, untrimmed, unless it is null or only whitespace, in
 * which case it returns null.
 */
package com.fennovo.bm.web.param;

/**
 * 默认处理器
 * 
 */
public class DefaultParameterProcessor implements ParameterProcessor {

    public String process(String oldParameterKey, String oldParameterValue) {
        return oldParameterValue != null && oldParameterValue.trim().length() >= 1 ? oldParameterValue
            : null;
    }
}
