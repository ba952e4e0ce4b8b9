/*
 * RemoteServiceRegistry variant that binds every bean named in beanNames instead of one bean, and
 * does nothing when the array is null or empty.
 */
package com.fennovo.bm.factorybean;

public class MultipleRemoteServiceRegistry extends RemoteServiceRegistry
		{
	private String[] beanNames;

	public void setBeanNames(String[] beanNames) {
		this.beanNames = beanNames;
	}
	@Override
	public void afterPropertiesSet() throws Exception {
		if(beanNames==null||beanNames.length<1)return;
		for(String beanName:beanNames){
			bind(beanName);
		}
	}

}
