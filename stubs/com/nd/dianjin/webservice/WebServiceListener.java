/*
 * Stand-in for the points-wall SDK's callback type. The SDK itself is billing-like and is not
 * rebuilt: nothing here calls onResponse, so only a test's own call reports a result.
 */
package com.nd.dianjin.webservice;

public abstract class WebServiceListener<T> {
	public abstract void onResponse(int type, T response);
}
