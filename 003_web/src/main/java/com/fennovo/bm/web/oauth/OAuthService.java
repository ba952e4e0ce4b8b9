package com.fennovo.bm.web.oauth;

/**
 * oAuth的考课数据的保存和获取接口
 * 
 */
public interface OAuthService {

    /**
     * 把用户曾经浏览过的页面记录下来,生成随机的key放到url后面,可以回退
     * 
     * @param url
     *            曾经浏览过的页面
     * @param response
     *            曾经浏览页面的响应内容
     * @return 保存的时候映射的随机key
     */
    String getAndSaveTempToken(String url, String response);

    /**
     * 根据映射的key或得到对应的值,并且会作废descKey
     * 
     * @param descKey
     * @return descKey对应的值
     */
    String getAndAbandonResources(String descKey);
}
