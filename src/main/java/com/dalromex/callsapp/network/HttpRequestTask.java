/*
 * Runs one authenticated HTTP call described by an ApiRequest and reports the outcome as an
 * HttpResult. Subclasses supply buildRequest; executeRequest turns it into an HttpGet or HttpPost
 * and executes it with a createClient client. Through CredentialsInterceptor, that client sends
 * the settings' user name and password preemptively. The whole body is read, and the request
 * parses it on status 200. Started as an AsyncTask, the task can show a progress dialog and hands
 * the result to onRequestResult on the UI thread; the no-argument execute instead runs
 * synchronously and returns the result without dialog or callback.
 */
package com.dalromex.callsapp.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;
import com.dalromex.callsapp.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Task needed to perform requests to remote servers in background
 *
 *
 *
 */
public abstract class HttpRequestTask extends AsyncTask<Object, Boolean, HttpResult> {

	/**
	 * Decides whether onPreExecute shows a dialog and onPostExecute dismisses it.
	 */
	private boolean showProgress;
	private final Context context;

	private ProgressDialog progressDialog;

	@Override
	protected HttpResult doInBackground(Object... params) {
		return executeRequest();
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		if (showProgress && progressDialog != null) {
			progressDialog.dismiss();
		}
		// Runs on the UI thread after the background call, so subclasses may update views here; it
		// is not reached for a cancelled task.
		onRequestResult(result);
	}

	/**
	 * Creates a task without a dialog; context stays null, which is fine because it is read only
	 * when a dialog is shown.
	 */
	public HttpRequestTask() {
		this.showProgress = false;
		progressDialog = null;

		this.context = null;
	}

	/**
	 * A usable context is needed here, because onPreExecute reads its resources for the dialog
	 * text.
	 */
	public HttpRequestTask(boolean showProgress, Context context) {
		this.showProgress = true;
		progressDialog = null;

		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			if (progressDialog == null)
				progressDialog = ProgressDialog.show(context, null, context.getResources().getText(R.string.callback_status_connecting));
			progressDialog.show();
		}
	}

	private HttpResult executeRequest() {
		HttpResult result;
		try {
			ApiRequest request = buildRequest();
			HttpRequestBase httpRequest = createHttpRequest(request);
			DefaultHttpClient client = HttpFormPoster.createClient();
			// Credentials go under AuthScope(null, -1), which matches any host and port, so
			// CredentialsInterceptor finds them for whatever target the URL names.
			CredentialsProvider credentialsProvider = client.getCredentialsProvider();
			AuthScope authScope = new AuthScope(null, -1);
			String login = VippieApplication.getSettings().getUserName();
			String password = VippieApplication.getSettings().getPassword();
			UsernamePasswordCredentials usernamePasswordCredentials = new UsernamePasswordCredentials(login, password);
			credentialsProvider.setCredentials(authScope, usernamePasswordCredentials);
			// Index 0 puts the interceptor ahead of the client's own interceptors, so the Basic
			// scheme is chosen before authentication headers are generated.
			client.addRequestInterceptor(new CredentialsInterceptor(this), 0);
			HttpResponse response = client.execute(httpRequest);

			final int statusCode = response.getStatusLine().getStatusCode();

			// The body is read for every status so that it can be logged, even when it is not
			// parsed.
			String responseString = readResponseBody(response);

			// The cast requires the ApiRequest to also be an ApiAction; otherwise the
			// ClassCastException here, raised after the call has already gone out, ends in the
			// Unknown error result.
			Logger.debug(String.format("Action:%s|Url:%s|Status:%s|Response:%s",
					((ApiAction)request).name(),
					request.getUrl(),
					statusCode,
					responseString));

			// Only 200 is parsed; any other code, for example 401 or 500, gives a FAIL whose error
			// code is the http_connection_failed string resource id.
			switch (statusCode) {
			case HttpStatus.SC_OK:
				result = request.parseResponse(responseString);

				break;
			default:
				result = new HttpResult(ResultStatus.FAIL, R.string.http_connection_failed);
				break;
			}
		} catch (IllegalStateException e) {
			Logger.error("Http: Problem with Http connection", e);
			result = new HttpResult(ResultStatus.FAIL, "Problems with connection to server", e);
		} catch (ClientProtocolException e) {
			Logger.error("Http: Problem with Http connection", e);
			result = new HttpResult(ResultStatus.FAIL, "Problems with connection to server", e);
		} catch (IOException e) {
			Logger.error("Http: Problem with parsing IOStreams", e);
			result = new HttpResult(ResultStatus.FAIL, "Problems with connection to server", e);
		} catch (Exception e){
			Logger.fatal("Http: Unknow error", e);
			result = new HttpResult(ResultStatus.FAIL, "Unknown error", e);
		}
		return result;
	}

	/**
	 * Overloads AsyncTask's varargs execute: a call with no arguments picks this method, runs the
	 * request on the calling thread, and skips onPreExecute, onPostExecute and onRequestResult.
	 */
	public final HttpResult execute() {
		return executeRequest();
	}

	/**
	 * Any failure, such as a URL rejected by the HttpGet or HttpPost constructor or a null method,
	 * is logged and rethrown as IllegalStateException. A POST body is attached only when getBody
	 * returns non-null.
	 */
	public HttpRequestBase createHttpRequest(ApiRequest request) {
		try {
			HttpRequestBase httpRequest = null;

			switch (request.getMethod()) {
			case GET:
				httpRequest = new HttpGet(StringUtils2.normalizeUrl(request.getUrl()));
				break;
			case POST:
				HttpPost httpPost = new HttpPost(StringUtils2.normalizeUrl(request.getUrl()));
				httpRequest = httpPost;
				if (request.getBody() != null)
					httpPost.setEntity(request.getBody());
				break;
			}

			return httpRequest;
		} catch (Exception e) {
			Logger.error("HttpRequestAsyncTask Cannot parse url", e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lines are joined without separators, so a body of "a\nb" becomes "ab"; bytes are decoded
	 * with the platform default charset. Errors, including an IOException, are rethrown unchanged.
	 */
	private static String readResponseBody(HttpResponse response) {
		try {
			InputStream inputStream = response.getEntity().getContent();
			StringBuffer sb = new StringBuffer();
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
			String str;

			while ((str = bufReader.readLine()) != null) {
				sb.append(str);
			}

			return sb.toString();
		} catch (Throwable e) {
			throw rethrowUnchecked(e);
		}
	}

    /**
     * Rethrows the given throwable without wrapping it, even if it is a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(
            Throwable t) throws T
    {
        // Erasure makes this cast unchecked, so the original throwable, checked or not, is thrown
        // as is; the RuntimeException return type only lets callers write throw so the compiler
        // sees the path end there.
        throw (T) t;
    }

	/**
	 * Called once per run, on the thread that performs the call.
	 */
	public abstract ApiRequest buildRequest();
	public abstract void onRequestResult(HttpResult result);

}
