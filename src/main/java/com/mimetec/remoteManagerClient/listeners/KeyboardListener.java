/*
 * Acts as both the key listener and the editor-action listener for a text field and forwards key
 * presses to the remote connection as KeyCommands. Down and up events are sent with their action,
 * key code, character and meta state. Up events also echo the typed character into the local text,
 * and delete trims one character from the local field. Multi-character events are sent as one
 * command, and an Enter editor action is sent and then clears the field. The back key is never
 * sent.
 */
package com.mimetec.remoteManagerClient.listeners;

import android.text.Editable;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.model.commands.KeyCommand;

import java.util.Arrays;
import java.util.List;

public class KeyboardListener implements KeyListener, TextView.OnEditorActionListener {
    private static final List<Integer> KEYCODE_BLACKLIST = Arrays.asList(KeyEvent.KEYCODE_BACK);
    MainActivity activity;
    public KeyboardListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getInputType() {
        // Zero is InputType.TYPE_NULL.
        return 0;
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        Log.d("Keyboard", "onKeyDown " + keyCode + " unicode = " + getUnicode(event));

        if (activity.getConnection() != null && !KEYCODE_BLACKLIST.contains(keyCode)) activity.getConnection().sendCommand(new KeyCommand(event, event.getAction(), keyCode, getUnicode(event), event.getMetaState()));
        return false;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        Log.d("Keyboard", "onKeyUp " + keyCode + " unicode = " + getUnicode(event));
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                // Delete is applied locally, with setText replacing the field's content, before
                // the command is sent; an empty field is left as it is.
                String buffer = ((EditText)view).getText().toString();
                if(!buffer.isEmpty()) {
                    buffer = buffer.substring(0, buffer.length()-1);
                    ((EditText) view).setText(buffer);
                }
                break;
        }
        if(!KEYCODE_BLACKLIST.contains(keyCode)) {
            if (activity.getConnection() != null)
                activity.getConnection().sendCommand(new KeyCommand(event, event.getAction(), keyCode, getUnicode(event), event.getMetaState()));
            Log.d("Keyboard", "append '" + (char) getUnicode(event) + "'");
            // The character is appended even when no connection exists, so the local field echoes
            // input regardless; keys that type nothing append nothing.
            if (event.getUnicodeChar() != 0) text.append((char) event.getUnicodeChar());
        }
        return false;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        Log.d("Keyboard", "onKeyOther " + event.getCharacters() + " unicode = " + getUnicode(event));
        // A back key here is not sent; the user sees a keycode_not_found toast instead.
        if(!KEYCODE_BLACKLIST.contains(event.getKeyCode())) {
            sendCharacterCommandPair(event);
            Log.d("Keyboard", "append '" + (char) getUnicode(event) + "'");
            // Only the first character of a multi-character event is echoed locally, while the
            // whole string goes out in the command.
            text.append((char) getUnicode(event));
        } else {
            activity.showToast(activity.getString(R.string.keycode_not_found));
        }
        return false;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {

    }

    private void sendCharacterCommandPair(KeyEvent keyEvent) {
        int unicode = getUnicode(keyEvent);
        // Builds a single command with ACTION_MULTIPLE and the full getCharacters string, using
        // the first character as the unicode value.
        KeyCommand down = new KeyCommand(KeyEvent.ACTION_MULTIPLE, keyEvent.getKeyCode(), unicode, keyEvent.getCharacters(), keyEvent.getMetaState());
        if (activity.getConnection() != null){
            activity.getConnection().sendCommand(down);
        }
    }

    /**
     * Prefers the first character of getCharacters and falls back to getUnicodeChar when
     * getCharacters is null (the caught NullPointerException) or its first character is 0.
     */
    private int getUnicode(KeyEvent keyEvent) {
        int code;

        try{
            code = keyEvent.getCharacters().charAt(0);
            Log.d("Keyboard", "code = " + code);
        } catch (NullPointerException ex){
            ex.printStackTrace();
            code = keyEvent.getUnicodeChar();
        }
        if (code == 0){
            code = keyEvent.getUnicodeChar();
        }
        return code;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Log.d("Keyboard", "on Editor action");
        boolean handled = false;
        // Only a non-null Enter key event is handled; any other action returns false, so the text
        // view keeps its default behavior.
        if(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            Log.d("Keyboard", "onEnter");
            if (activity.getConnection() != null) {
                activity.getConnection().sendCommand(new KeyCommand(keyEvent, keyEvent.getAction(), keyEvent.getKeyCode(), getUnicode(keyEvent), keyEvent.getMetaState()));
            }
            textView.setText("");
            handled = true;
        }
        return handled;
    }
}
