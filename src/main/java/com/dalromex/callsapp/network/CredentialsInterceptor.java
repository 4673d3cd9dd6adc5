/*
 * Request interceptor that makes HttpClient send Basic credentials on the first request instead of
 * waiting for a 401 challenge. HttpRequestTask first stores the settings' credentials under an
 * any-host scope, then registers this interceptor at the front of the chain; process looks those
 * credentials up for the actual target host and port.
 */
package com.dalromex.callsapp.network;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

final class CredentialsInterceptor implements HttpRequestInterceptor {
    final HttpRequestTask task;

    CredentialsInterceptor(HttpRequestTask task2) {
        super();
        this.task = task2;
    }

    @Override
	public final void process(HttpRequest request, HttpContext context) {
        // These keys are the standard HttpClient context names for the target auth state, the
        // credentials provider and the target host.
        AuthState authState = (AuthState) context.getAttribute("http.auth.target-scope");
        CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute("http.auth.credentials-provider");
        HttpHost targetHost = (HttpHost) context.getAttribute("http.target_host");
        // A scheme is filled in only when none has been chosen yet; if the provider has no
        // matching credentials, the request goes out unauthenticated.
        if(authState.getAuthScheme() == null) {
            Credentials creds = credsProvider.getCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()));
            if(creds != null) {
                authState.setAuthScheme(new BasicScheme());
                authState.setCredentials(creds);
            }
        }
    }
}
