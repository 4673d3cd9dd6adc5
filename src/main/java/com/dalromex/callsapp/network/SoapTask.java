/*
 * Runs one SOAP call in the background and hands the raw result to onSoapResult on the UI thread.
 * Subclasses build the SoapRequest in createRequest; performRequest wraps its object in a SOAP 1.2
 * envelope and posts it to the request's URL. A TimeoutHandler cancels the task 30 seconds after
 * the call starts, and onCancelled then shows an error dialog instead of delivering a result.
 */
package com.dalromex.callsapp.network;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dalromex.callsapp.R;
import com.jalvatra.util.Logger;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Task needed to perform requests to Soap server in background
 */
public abstract class SoapTask extends AsyncTask<Object, Boolean, SoapResult> {

	private boolean showProgress;
	protected Context context;

	private ProgressDialog progressDialog;
	/**
	 * The handler is created with the task, so it is bound to the constructing thread's Looper;
	 * the task must therefore be created on a thread that has one, normally the UI thread.
	 */
	private Handler handler = new TimeoutHandler(this);

	@Override
	protected SoapResult doInBackground(Object... params) {
		return performRequest();
	}

	@Override
	protected void onPostExecute(SoapResult result) {
		// The dialog dismissed here is the one onPreExecute created under the same flag.
		if (showProgress) {
			progressDialog.dismiss();
		}
		onSoapResult(result);
	}

	public SoapTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress)
			progressDialog = ProgressDialog.show(context, null, context.getResources().getText(R.string.callback_message_connecting));
	}

	private SoapResult performRequest() {
		// cancels the task if no result arrives within 30 seconds
		handler.sendEmptyMessageDelayed(0, 30000L);

		SoapRequest request = createRequest();

		final SoapResult result;

		try {
			SoapSerializationEnvelope envelope =
					new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
			// The dotNet flag tells ksoap2 to lay out the body the way .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request.buildEnvelope());
			HttpTransportSE httpTransport = new HttpTransportSE(request.getUrl());
			httpTransport.call(request.getSoapAction(), envelope);

			SoapObject response = (SoapObject) envelope.getResponse();
			result = new SoapResult(SoapResult.STATUS_OK, response, null);
		} catch (IOException e) {
			Logger.error("IOStream problem with connection to remote server", e);
			return new SoapResult(SoapResult.STATUS_ERROR, null, e);
		} catch (XmlPullParserException e) {
			Logger.error("XmlPullParserException problem with connection to remote server", e);
			return new SoapResult(SoapResult.STATUS_ERROR, null, e);
		}
		return result;
	}

    @Override
    protected void onCancelled() {
    	super.onCancelled();
        if (showProgress) {
            progressDialog.dismiss();
    	}
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.regstate_error_title);
        builder.setMessage(R.string.regstate_server_error);
        builder.setPositiveButton(R.string.callback_message_ok, null);
        builder.show();
    }
        
	public abstract SoapRequest createRequest();

	public abstract void onSoapResult(SoapResult result);

}
