/*
 * Single-method predicate used to accept or reject files, names and classes.
 */
package com.fennovo.bm.remote.tool;

public interface Verifier<T> {
	boolean verify(T t);
}
