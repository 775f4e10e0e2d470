/*
 * Collects a free-text feedback message, adds the user's email, the app version name and the
 * device identifiers, and posts it as a form field on a background task. The first token of the
 * server's reply decides the outcome. On success the stored draft is removed and the fragment
 * closes. On failure the text as typed is kept in default shared preferences under KEY_MESSAGE,
 * and it is restored into the field the next time the view is created. On detach, a dialog offers
 * to keep or discard an unsent draft, and messageSent stops that prompt after a successful send.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackFragment extends Fragment {
    private static final String LOG_TAG = FeedbackFragment.class.getName();

    /**
     * Preference key of the single stored draft; tryRestoreMessage, saveMessage, clearSavedMessage
     * and needToAskSaving all read or write this one entry.
     */
    private static final String KEY_MESSAGE = "feedback_message";
    private static final String FEEDBACK_URL = "http://www.feedback.example/form/app/post.php";
    /**
     * sendData returns this for every caught error, so callers only compare against
     * RESPONSE_SUCCESS; any other server token also counts as failure.
     */
    private static final String RESPONSE_FAILURE = "error";
    /**
     * Compared case-insensitively with the first token of the reply, so "OK" or "Ok" also count as
     * success.
     */
    private static final String RESPONSE_SUCCESS = "ok";
    MainActivity activity;
    EditText etMessage;
    EditText emMessage;
    Button btSend;

    /**
     * Set on the UI thread only after a successful send; once true, onDetach no longer offers to
     * save the draft.
     */
    boolean messageSent = false;

    public FeedbackFragment(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etMessage = (EditText) view.findViewById(R.id.message);
        emMessage = (EditText) view.findViewById(R.id.email_textbox);

        btSend = (Button) view.findViewById(R.id.send);

        // Runs before the click listener is attached, and a stored draft replaces whatever text
        // the layout started with.
        tryRestoreMessage();

        btSend.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String message = etMessage.getText().toString();

                // Only the exactly empty string is rejected; a message made only of spaces is
                // still sent.
                if(message.equals("")){
                    Toast.makeText(activity, "Feedback is empty", Toast.LENGTH_SHORT).show();
                } else {
                    // If the package lookup throws, neither the email line nor the version line is
                    // added, but the device line below still is.
                    try {
                        message += "\nMy email: " + emMessage.getText().toString() + "\nMy version: " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    message += "\nMy device: " + Build.DEVICE + " " + Build.MANUFACTURER + " " + Build.MODEL;
                    send(message);
                }
            }
        });
    }

    private void tryRestoreMessage() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String message = prefs.getString(KEY_MESSAGE, null);
        if (message != null) {
            etMessage.setText(message);
        }
    }

    /**
     * Runs the network call off the UI thread and maps its result to one of two local codes.
     * onPostExecute turns the code into a toast, and closes the screen on success. Preferences are
     * written inside doInBackground, before the UI reacts.
     */
    private void send(final String message) {
        final int CODE_OK = 0;
        final int CODE_FAILURE = 1;
        // What the user typed, saved on failure without the lines added for sending.
        final String typed = etMessage.getText().toString();

        AsyncTask<Void, Void, Integer> feedbackTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer code;
                // sendData returns either a scanned token or RESPONSE_FAILURE, never null, so this
                // comparison cannot throw.
                if (sendData(message).equalsIgnoreCase(RESPONSE_SUCCESS)) {
                    Log.v(LOG_TAG, "Success. Clearing saved message");
                    clearSavedMessage();
                    code = CODE_OK;
                } else {
                    Log.w(LOG_TAG, "Failure. Saving message");
                    // Resending a restored draft would otherwise stack a second set of email,
                    // version and device lines onto the text.
                    saveMessage(typed);
                    code = CODE_FAILURE;
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer result) {
                switch (result){
                    case CODE_OK :
                        // Set before close(), because close goes back through the activity and
                        // onDetach reads this flag to decide whether to prompt.
                        messageSent = true;
                        notifySuccess();
                        close();
                        break;

                    case CODE_FAILURE:
                        notifyFailure();
                        break;
                }
            }
        };
        feedbackTask.execute();
    }

    /**
     * Returns only the first whitespace-separated token of the response body. For example, a body
     * of "ok thanks" gives "ok". Network, permission, null-entity or empty-body errors come back
     * as RESPONSE_FAILURE instead of being thrown.
     */
    public static String sendData(String data)
    {
        // A new client is made on each call, and the finally block shuts its connection manager
        // down whether or not the request succeeded.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(FEEDBACK_URL);

        String serverResponse;
        try {
            Log.v("Data: ", data);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // The whole message travels as one form field named "comment", URL-encoded as UTF-8.
            nameValuePairs.add(new BasicNameValuePair("comment", data));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpClient.execute(httppost);
            Scanner sc = new Scanner( response.getEntity().getContent() );
            serverResponse = sc.next();
            Log.v("srv response: ", serverResponse);
        } catch (SecurityException | IOException | NullPointerException | NoSuchElementException e) {
            serverResponse = RESPONSE_FAILURE;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return serverResponse;
    }

    private void notifySuccess() {
        Toast.makeText(activity, R.string.feedback_complete, Toast.LENGTH_SHORT).show();
    }

    private void notifyFailure() {
        Toast.makeText(activity, R.string.feedback_failure, Toast.LENGTH_SHORT).show();
    }

    private void saveMessage(String message) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putString(KEY_MESSAGE, message);
        // commit() writes synchronously; it is reached both from doInBackground and from the
        // detach dialog's button on the UI thread.
        editor.commit();
    }

    private void clearSavedMessage() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor editor = prefs.edit();

        editor.remove(KEY_MESSAGE);
        editor.commit();
    }

    @Override
    public void onDetach() {
        // Reads the field before super.onDetach(), and the dialog callbacks use this captured
        // string rather than the view.
        final String message = etMessage.getText().toString();
        if (needToAskSaving(message)) {
            // Built on the activity rather than on this fragment, so the dialog shows while the
            // fragment detaches, and its buttons write or remove the draft after the fragment has
            // gone.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.feedback_message_saving)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveMessage(message);
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearSavedMessage();
                        }
                    })
                    .create();
            dialog.show();
        }
        super.onDetach();
    }

    private boolean needToAskSaving(String message) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String saved = prefs.getString(KEY_MESSAGE, null);


        // Prompts only when nothing was sent, the field is not empty and its text differs from the
        // stored draft. For example, with "abc" already saved, typing "abc" skips the prompt while
        // "abcd" shows it.
        return !messageSent && !TextUtils.isEmpty(message) && !message.equals(saved);
    }

    private void close() {
        // Hides the soft keyboard using the message field's window token, then leaves the screen
        // through the activity's back handling.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);
        }
        activity.onBackPressed();
    }
}
