package com.dalromex.callsapp.registration;

import com.dalromex.callsapp.network.HttpFormPoster;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import webapi.WebApiServer;

/** Accounts on the web API stand-in, made with the requests the registration screen sends. */
public final class Accounts {
    private static final String URL = "https://api.service.example/register.ashx";

    /** Registers the number with the code the stand-in sent it, or gives its account; returns the login and the password. */
    public static String[] create(String countryCode, String number) throws Exception {
        HttpFormPoster poster = new HttpFormPoster();
        String known = poster.post(form(countryCode, number, "-1", ""), URL, null);
        if (known.startsWith("{")) {
            JSONObject account = new JSONObject(known);
            return new String[] { account.getString("l"), account.getString("p") };
        }
        String password = "Pass" + number;
        String login = poster.post(form(countryCode, number, WebApiServer.smsCode(countryCode + number), password), URL, null);
        return new String[] { login, password };
    }

    /** Creates the account and stores it as the registration screen does; returns its login. */
    public static String register(String countryCode, String number) throws Exception {
        String[] account = create(countryCode, number);
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        RegistrationActivity.completeRegistration(screen, account[0], account[1], countryCode, number);
        return account[0];
    }

    private static List<BasicNameValuePair> form(String countryCode, String number, String code, String password) {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("os", "and"));
        form.add(new BasicNameValuePair("udid", "device-" + number));
        form.add(new BasicNameValuePair("cc", countryCode));
        form.add(new BasicNameValuePair("pn", countryCode + number));
        form.add(new BasicNameValuePair("code", code));
        form.add(new BasicNameValuePair("p", password));
        return form;
    }
}
