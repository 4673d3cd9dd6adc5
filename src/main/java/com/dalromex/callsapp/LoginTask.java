/*
 * Sends a login request built from the login screen's fields. On an OK status it stores the
 * returned SIP and tunnel endpoints in settings and lets the screen continue; any other status
 * goes back to the screen for display.
 */
package com.dalromex.callsapp;

import android.content.Context;

import com.dalromex.callsapp.network.ApiOperation;
import com.dalromex.callsapp.network.ApiRequest;
import com.dalromex.callsapp.network.HttpRequestTask;
import com.dalromex.callsapp.network.HttpResult;
import com.dalromex.callsapp.network.ResultStatus;
import com.dalromex.callsapp.settings.SettingsManager;

public final class LoginTask extends HttpRequestTask {

    final LoginScreen screen;


    public LoginTask(LoginScreen screen, Context context) {
        super(true, context);
        this.screen = screen;
    }

    @Override
    public final ApiRequest buildRequest() {
        final ApiRequest request = ApiOperation.Login;

        // Username first, then password, each trimmed. The same array goes to both addParameters
        // and setParameters.
        final String[] params = new String[] { screen.usernameField.getText().toString().trim(), screen.passwordField.getText().toString().trim() };
        request.addParameters(params);
        request.setParameters(params);

        return request;
    }

    @Override
    public final void onRequestResult(HttpResult result) {
        if (ResultStatus.OK.equals(result.getStatus())) {
            // values needs at least four entries: index 0 fills server, tunnel remote IP and
            // tunnel local id; 1 the SIP port; 2 the tunnel port; 3 the tunnel remote port.
            final String[] values = result.getValues();

            final SettingsManager manager = VippieApplication.getSettings().getSettingsStore();
            manager.getSetting("settings_key_sip_server").setStringValue(values[0]);
            manager.getSetting("settings_key_sip_tunnel_remote_ip").setStringValue(values[0]);
            manager.getSetting("settings_key_sip_tunnel_local_id").setStringValue(values[0]);
            manager.getSetting("settings_key_sip_port").setStringValue(values[1]);
            manager.getSetting("settings_key_sip_tunnel_port").setStringValue(values[2]);
            manager.getSetting("settings_key_sip_tunnel_remote_port").setStringValue(values[3]);
            // Saved before the screen continues, so the new endpoints are written first.
            manager.save();

            screen.saveLoginAndContinue();
        } else {
            LoginScreen.showLoginResult(screen, result);
        }


    }
}
