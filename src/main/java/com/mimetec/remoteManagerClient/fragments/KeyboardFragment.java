/*
 * Hosts one text field whose key and editor-action events go to a KeyboardListener built around
 * the main activity. The fragment shows the soft keyboard on resume or on request and hides it on
 * stop. Hardware key events forwarded through onKeyDown and onKeyUp reach the same listener
 * together with the field's editable text. The done button sends an Enter key-down command over
 * the activity's connection when one exists, then asks the activity to hide the keyboard.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.listeners.KeyboardListener;
import com.mimetec.remoteManagerClient.model.commands.KeyCommand;

public class KeyboardFragment extends RemoteFragment  implements OnClickListener {


    private EditText inputField;
    private InputMethodManager inputMethodManager;
    private final MainActivity activity;

    /**
     * Stays null until onCreateView runs; tryAttachKeyboard checks it to tell whether the views
     * below exist yet.
     */
    private View layout;

    private KeyboardListener keyboardListener;
    private Button btDone;

    public KeyboardFragment(MainActivity activity){

        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        layout = inflater.inflate(R.layout.keyboard_frag, null);

        inputField = (EditText) layout.findViewById(R.id.keyboard_input_field);
        inputField.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                attachKeyboard();
            }
        });

        keyboardListener = new KeyboardListener(activity);
        inputField.setOnEditorActionListener(keyboardListener);

        // The same listener is also set as the key listener, so typed keys go through it instead
        // of the field's default key handling.
        inputField.setKeyListener(keyboardListener);

        btDone = (Button) layout.findViewById(R.id.bt_done);
        btDone.setOnClickListener(this);

        // Fetched only here, so attachKeyboard and detachKeyboard depend on onCreateView having
        // run first.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return layout;

    }

    @Override
    public void onResume() {
        super.onResume();

        attachKeyboard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {


        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {

        super.onStop();

        detachKeyboard();
    }

    public void clear(){

        inputField.getText().clear();
    }

    /**
     * Does nothing until the view exists, unlike attachKeyboard, which needs inputField and
     * inputMethodManager.
     */
    public void tryAttachKeyboard() {

        if (layout != null) {
            attachKeyboard();
        }
    }

    private void attachKeyboard() {
        Log.d("Keyboard", "attachKeyboard");
        inputField.requestFocus();

        // Focus is requested now, and requested again inside this runnable 500 ms later, when
        // SHOW_FORCED opens the keyboard for the field.
        inputField.postDelayed(new Runnable() {

            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);

                inputField.requestFocus();
            }
        }, 500);
    }

    public void detachKeyboard() {
        Log.d("Keyboard", "detachKeyboard");
        // Posted to the UI thread so that callers on other threads can use it; the window token is
        // read only when the runnable runs.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(inputField.getApplicationWindowToken(), 0);
            }
        });
    }

    public void onKeyDown(int keyCode, KeyEvent event) {

        this.keyboardListener.onKeyDown(this.inputField, this.inputField.getEditableText(), keyCode, event);
    }

    public void onKeyUp(int keyCode, KeyEvent event) {

        this.keyboardListener.onKeyUp(this.inputField, this.inputField.getEditableText(), keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_done: {

                if (activity.getConnection() != null) {

                    // Builds a key-down Enter event and passes its action, key code and meta state
                    // to KeyCommand, with 0 as the fourth argument.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                    activity.getConnection().sendCommand(
                            new KeyCommand(event, event.getAction(), event.getKeyCode(), 0, event.getMetaState()));
                }

                // Called whether or not a command was sent.
                activity.hideKeyboard();

                break;
            }
            default:
                break;
        }
    }

}
