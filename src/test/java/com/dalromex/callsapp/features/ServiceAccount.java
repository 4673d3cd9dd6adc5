package com.dalromex.callsapp.features;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import webapi.WebApiServer;

/** A new account of the web API stand-in (code asked, then sent back), stored as registration stores it. */
public final class ServiceAccount {

    public static String register(String number) {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>(List.of(new BasicNameValuePair("udid", "test"),
                new BasicNameValuePair("cc", number.substring(0, 2)), new BasicNameValuePair("pn", number), new BasicNameValuePair("code", "-1")));
        new HttpFormPoster().post(form, "https://api.service.example/register.ashx", null);
        form.set(3, new BasicNameValuePair("code", WebApiServer.smsCode(number)));
        form.add(new BasicNameValuePair("p", "Secret12"));
        String login = new HttpFormPoster().post(form, "https://api.service.example/register.ashx", null);
        SettingsManager store = VippieApplication.getSettings().getSettingsStore();
        store.setString("settings_key_user_name", login);
        store.setString("settings_key_password", "Secret12");
        store.setString("settings_key_country_code", number.substring(0, 2));
        store.save();
        return login;
    }
}
