package com.dalromex.callsapp.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiOperationTest {

	@Test
	public void parsesArrayAnswersIntoValuesAndOtherAnswersIntoErrors() throws Exception {
		HttpResult ok = ApiOperation.GooglePaymentFinalize.parseResponse(" [{\"status\":\"0\",\"notificationId\":\"n1\"},\"5060\"] ");
		assertEquals(ResultStatus.OK, ok.getStatus());
		assertEquals("n1", new JSONObject(ok.getValues()[0]).getString("notificationId"));
		assertEquals("5060", ok.getValues()[1]);

		HttpResult refused = ApiOperation.Login.parseResponse("Wrong password");
		assertEquals(ResultStatus.FAIL, refused.getStatus());
		assertEquals("Wrong password", refused.getMessage());
		assertEquals(0, refused.getErrorCode());
		assertEquals(ResultStatus.FAIL, ApiOperation.Login.parseResponse("[\"host\",").getStatus());
	}

	@Test
	public void postsTheLastParametersUnderTheOperationsNames() throws Exception {
		ApiOperation.Login.addParameters(new String[] { "old", "old" });
		ApiOperation.Login.setParameters("alice", "p&ss");
		assertEquals(HttpMethod.POST, ApiOperation.Login.getMethod());
		assertEquals("l=alice&p=p%26ss", EntityUtils.toString(ApiOperation.Login.getBody()));
	}
}
