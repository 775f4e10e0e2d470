/*
 * Builds the typed command for an incoming JSON object. It reads msgType once through the base
 * class, then parses the whole object again with the matching subclass. Types with no subclass
 * here, such as info, pingRequest, pingResponse and keyboardRequest, fall to the default branch,
 * are logged, and come back as a plain CommandMessage. A missing field makes a subclass
 * constructor throw JSONException, which propagates to the caller.
 */
package com.mimetec.remoteManagerClient.model.commands;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandParser {

    public static CommandMessage parseCommand(JSONObject object) throws JSONException {
        CommandMessage command = new CommandMessage(object);

        // An unknown msgType makes getMsgType return null; such a message stays a CommandMessage.
        if (command.getMsgType() != null) switch(command.getMsgType()) {
            case mouseMove:
                command = new MouseMoveCommand(object);
                break;
            case keyboardKey:
                command = new KeyCommand(object);
                break;
            case motion:
                command = new MotionCommand(object);
                break;
            case mouseClick:
                command = new MouseClickCommand(object);
                break;
            case mouseRoll:
                command = new MouseRollCommand(object);
                break;
            case setLanguage:
                command = new LanguageCommand(object);
                break;
            default:
                Log.e("HOLYFUCK", "some strange command");
                break;
        }
        return command;
    }
}
