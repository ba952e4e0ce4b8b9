/*
 * Echo service found by package scanning; with method SPRING its bound instance comes from the
 * Spring context, which can set the prefix.
 */
package com.fennovo.bm.springbound;

import com.fennovo.bm.remote.annotation.Method;
import com.fennovo.bm.remote.annotation.Remote;
import com.fennovo.bm.remote.service.BmTest;

@Remote(value = "springBound", method = Method.SPRING)
public class SpringBound implements BmTest.Echo {
	private String prefix = "new";

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String echo(String s) {
		return prefix + ":" + s;
	}
}
