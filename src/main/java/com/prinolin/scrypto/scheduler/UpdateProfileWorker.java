/*
 * Runs as a WorkManager background job that posts the user's profile fields to a server with a
 * username and password credential, and records in shared preferences whether the profile still
 * needs sending. doWork reads auth_username, auth_password and auth_url from the input Data,
 * builds name-value pairs with buildParams, runs an AuthPostCallable on SharedPool and blocks
 * until it returns. A 200 status clears the PROFILE_NEED_TO_BE_UPDATED flag and returns success; a
 * missing input, any other status or any exception sets the flag and returns failure.
 */
package com.prinolin.scrypto.scheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.net.task.AuthPostCallable;
import app.camera2.PreferenceHelper;
import app.camera2.CountryUtils;
import app.camera2.AppUtils;
import app.concurrent.SharedPool;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.message.BasicNameValuePair;

public class UpdateProfileWorker extends Worker {

    /**
     * The app's default shared preferences, where doWork writes the PROFILE_NEED_TO_BE_UPDATED
     * flag.
     */
    public SharedPreferences preferences;

    public UpdateProfileWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Every path assigns r exactly once and writes the flag before returning, so the preference
     * always matches the reported result.
     */
    @Override
    public ListenableWorker.Result doWork() {
        ListenableWorker.Result r;
        Data inputDataArg = getInputData();

        String username = inputDataArg.getString("auth_username");
        String password = inputDataArg.getString("auth_password");
        String url = inputDataArg.getString("auth_url");

        try {
            // Each of the three inputs is checked for null and for empty; failing any check marks
            // the profile for update and returns Failure, which WorkManager treats as final rather
            // than as a retry.
            if (username == null || username.isEmpty()) {
                PreferenceHelper.putBoolean(preferences, "PROFILE_NEED_TO_BE_UPDATED", true);
                r = new ListenableWorker.Result.Failure();
            } else if (password == null || password.isEmpty()) {
                PreferenceHelper.putBoolean(preferences, "PROFILE_NEED_TO_BE_UPDATED", true);
                r = new ListenableWorker.Result.Failure();
            } else if (url == null || url.isEmpty()) {
                PreferenceHelper.putBoolean(preferences, "PROFILE_NEED_TO_BE_UPDATED", true);
                r = new ListenableWorker.Result.Failure();
            } else {

                UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
                // A malformed url makes the URI constructor throw URISyntaxException, which the
                // catch below turns into a failure.
                URI uri = new URI(url);
                List<NameValuePair> params = buildParams(inputDataArg);
                AuthPostCallable authPostCallable = new AuthPostCallable(params, uri, credentials);
                FutureTask futureTask = new FutureTask<>(authPostCallable);

                SharedPool.execute(futureTask);

                // get blocks this worker thread until the pool has run the callable; an exception
                // thrown inside it arrives here wrapped in ExecutionException and reaches the
                // catch.
                HttpResponse response = (HttpResponse) futureTask.get();

                // Only exactly 200 counts as success; a 201 or 204, for example, still sets the
                // flag and fails.
                if (response.getStatusLine().getStatusCode() == 200) {
                    PreferenceHelper.putBoolean(preferences, "PROFILE_NEED_TO_BE_UPDATED", false);
                    r = new ListenableWorker.Result.Success();
                } else {
                    PreferenceHelper.putBoolean(preferences, "PROFILE_NEED_TO_BE_UPDATED", true);
                    r = new ListenableWorker.Result.Failure();
                }

            }
        } catch (Exception e) {
            // Any exception, including a null response or an interrupted wait, leaves the profile
            // marked for update.
            PreferenceHelper.putBoolean(preferences, "PROFILE_NEED_TO_BE_UPDATED", true);
            e.getMessage();
            r = new ListenableWorker.Result.Failure();
        }

        return r;
    }

    /**
     * Adds a pair only for keys whose value is stored as a String, always in the fixed order
     * shown. Example: Data holding first_name "Ann" and zip as the int 12345 yields only
     * first_name=Ann, since zip fails the type check.
     */
    public final List<NameValuePair> buildParams(Data clientProfileData) {
        List<NameValuePair> requestParams = new ArrayList<>();

        if (clientProfileData.hasKeyWithValueOfType("address", String.class)) {
            String v = clientProfileData.getString("address");
            requestParams.add(new BasicNameValuePair("address", v));
        }

        if (clientProfileData.hasKeyWithValueOfType("first_name", String.class)) {
            String v = clientProfileData.getString("first_name");
            requestParams.add(new BasicNameValuePair("first_name", v));
        }

        if (clientProfileData.hasKeyWithValueOfType("last_name", String.class)) {
            String v = clientProfileData.getString("last_name");
            requestParams.add(new BasicNameValuePair("last_name", v));
        }

        if (clientProfileData.hasKeyWithValueOfType("zip", String.class)) {
            String v = clientProfileData.getString("zip");
            requestParams.add(new BasicNameValuePair("zip", v));
        }

        if (clientProfileData.hasKeyWithValueOfType("city", String.class)) {
            String v = clientProfileData.getString("city");
            requestParams.add(new BasicNameValuePair("city", v));
        }

        if (clientProfileData.hasKeyWithValueOfType("phone_number", String.class)) {
            String v = clientProfileData.getString("phone_number");
            requestParams.add(new BasicNameValuePair("phone_number", v));
        }

        if (clientProfileData.hasKeyWithValueOfType("country_code", String.class)) {
            String v = clientProfileData.getString("country_code");
            // Unlike the plain fields above, the stored value is passed through
            // CountryUtils.countryCodeFromName before it is sent.
            requestParams.add(new BasicNameValuePair("country_code", CountryUtils.countryCodeFromName(v)));
        }

        if (clientProfileData.hasKeyWithValueOfType("language_code", String.class)) {
            String v = clientProfileData.getString("language_code");
            // The stored value is passed through AppUtils.languageCode before it is sent.
            requestParams.add(new BasicNameValuePair("language_code", AppUtils.languageCode(v)));
        }

        return requestParams;
    }

    /**
     * Does nothing on stop, so a post already handed to SharedPool keeps running.
     */
    @Override
    public void onStopped() {

    }
}
