/*
 * Rewrites outgoing remote-control commands for a Linux set-top box, while commands for an Android
 * box pass through unchanged. Key commands are translated through two static tables: a fixed table
 * from Android keycodes to Qt key, unicode and modifier triples, and a unicode-to-keycode table
 * loaded from an asset file. Relative mouse moves are turned into absolute positions held in a
 * static last-position field, then clamped to the bound connection's screen size plus a margin.
 * fillLinuxStbMap should run before key commands are transformed, and bindConnection before any
 * Linux mouse move, since both paths read this shared static state.
 */
package com.mimetec.remoteManagerClient.network.commands;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.KeyEvent;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.model.commands.CommandMessage;
import com.mimetec.remoteManagerClient.model.commands.KeyCommand;
import com.mimetec.remoteManagerClient.model.commands.MouseMoveCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;

public class CommandMapper {
	
	public enum STB_TYPE {
		ANDROID_STB,
		LINUX_STB
	}
	
	private static final String LINUX_UNICODE_TO_KEYCODE_MAP_PATH = "linuxUnicodeKeycodeMap.txt";

	/**
	 * Android keycode to the Linux key event sent in its place; filled only by fillLinuxStbMap and
	 * consulted before the unicode table.
	 */
	public static HashMap<Integer,LinuxKeyEvent> keycodes = new HashMap<Integer,LinuxKeyEvent>();
	/**
	 * Unicode value to Linux keycode, read from the asset file; used only when the Android keycode
	 * has no entry in keycodes.
	 */
	public static HashMap<Integer,Integer> linuxUnicodeToKeycode = new HashMap<Integer,Integer>();
	
	/**
	 * Set by bindConnection and cleared by unbindConnection; the mouse path reads the screen size
	 * from it and sends its centring move through it.
	 */
	private static RemoteControlConnection connection = null;
	
	/**
	 * Pixels the pointer may travel beyond each screen edge; with a 1280-wide screen the accepted
	 * x range is -16 to 1296.
	 */
	private static int QT_MOUSE_SCREEN_MARGIN = 16;
	/**
	 * Last accepted absolute pointer position; null means the next move first centres the pointer.
	 * It is reset on every bind and unbind.
	 */
	private static MouseMoveCommand qtLastMouseEvent = null; 
	
	/**
	 * Maps Android keycodes to Qt key codes, unicode values and Qt modifiers.
	 */
	public static void fillLinuxStbMap() {
		//Qt F11, F12 + ctrl
		keycodes.put(KeyEvent.KEYCODE_SEARCH, new LinuxKeyEvent(LinuxKeyEvent.Key_F11, LinuxKeyEvent.F11, LinuxKeyEvent.Key_Control_State));
		keycodes.put(KeyEvent.KEYCODE_APP_SWITCH, new LinuxKeyEvent(LinuxKeyEvent.Key_F12, LinuxKeyEvent.F12, LinuxKeyEvent.Key_Control_State));
		
		//Qt Backspace
		keycodes.put(KeyEvent.KEYCODE_BACK,new LinuxKeyEvent(LinuxKeyEvent.Key_Backspace, 8, 0));
		//Qt Escape
		keycodes.put(KeyEvent.KEYCODE_HOME, new LinuxKeyEvent(LinuxKeyEvent.Key_Escape, 27,0));
		//Qt Return
		keycodes.put(KeyEvent.KEYCODE_DPAD_CENTER, new LinuxKeyEvent(LinuxKeyEvent.Key_Return, 13, 0));
		//Qt arrows
		keycodes.put(KeyEvent.KEYCODE_DPAD_RIGHT, new LinuxKeyEvent(LinuxKeyEvent.Key_Right, 39, 0));
		keycodes.put(KeyEvent.KEYCODE_DPAD_LEFT,new LinuxKeyEvent(LinuxKeyEvent.Key_Left, 37, 0));
		keycodes.put(KeyEvent.KEYCODE_DPAD_UP,new LinuxKeyEvent(LinuxKeyEvent.Key_Up, 38, 0));
		keycodes.put(KeyEvent.KEYCODE_DPAD_DOWN,new LinuxKeyEvent(LinuxKeyEvent.Key_Down, 40, 0));

		//` + alt
		keycodes.put(KeyEvent.KEYCODE_MUTE,new LinuxKeyEvent(LinuxKeyEvent.Key_QuoteLeft, 96, LinuxKeyEvent.Key_Alt_State));
		
		//-
		keycodes.put(KeyEvent.KEYCODE_VOLUME_DOWN,new LinuxKeyEvent(LinuxKeyEvent.Key_Minus,45,0));
		//+
		keycodes.put(KeyEvent.KEYCODE_VOLUME_UP,new LinuxKeyEvent(LinuxKeyEvent.Key_Plus,43,0));

		//letters + alt
		keycodes.put(KeyEvent.KEYCODE_MENU,new LinuxKeyEvent(LinuxKeyEvent.Key_Y, 121, LinuxKeyEvent.Key_Alt_State));
		keycodes.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS,new LinuxKeyEvent(LinuxKeyEvent.Key_B, 98, LinuxKeyEvent.Key_Alt_State));
		keycodes.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,new LinuxKeyEvent(LinuxKeyEvent.Key_R, 114, LinuxKeyEvent.Key_Alt_State));
		keycodes.put(KeyEvent.KEYCODE_MEDIA_NEXT,new LinuxKeyEvent(LinuxKeyEvent.Key_F, 102, LinuxKeyEvent.Key_Alt_State));

		//Qt F6 + ctrl
		keycodes.put(KeyEvent.KEYCODE_3D_MODE,new LinuxKeyEvent(LinuxKeyEvent.Key_F6, 117, LinuxKeyEvent.Key_Control_State));
		//Qt PageUp, PageDown
		keycodes.put(KeyEvent.KEYCODE_PAGE_UP,new LinuxKeyEvent(LinuxKeyEvent.Key_PageUp, 33, 0));
		keycodes.put(KeyEvent.KEYCODE_PAGE_DOWN,new LinuxKeyEvent(LinuxKeyEvent.Key_PageDown, 34, 0));
		//S + alt
		keycodes.put(KeyEvent.KEYCODE_MEDIA_STOP,new LinuxKeyEvent(LinuxKeyEvent.Key_S, 115, LinuxKeyEvent.Key_Alt_State));
		
		//Qt F1 - F4 + ctrl
		keycodes.put(KeyEvent.KEYCODE_F5,new LinuxKeyEvent(LinuxKeyEvent.Key_F1, 112, LinuxKeyEvent.Key_Control_State));
		keycodes.put(KeyEvent.KEYCODE_F7,new LinuxKeyEvent(LinuxKeyEvent.Key_F2, 113, LinuxKeyEvent.Key_Control_State));
		keycodes.put(KeyEvent.KEYCODE_F8,new LinuxKeyEvent(LinuxKeyEvent.Key_F3, 114, LinuxKeyEvent.Key_Control_State));
		keycodes.put(KeyEvent.KEYCODE_F6,new LinuxKeyEvent(LinuxKeyEvent.Key_F4, 115, LinuxKeyEvent.Key_Control_State));

		//Qt modifier and lock keys
		keycodes.put(KeyEvent.KEYCODE_SHIFT_LEFT,new LinuxKeyEvent(LinuxKeyEvent.Key_Shift, 0));
		keycodes.put(KeyEvent.KEYCODE_SHIFT_RIGHT,new LinuxKeyEvent(LinuxKeyEvent.Key_Shift, 0));
		keycodes.put(KeyEvent.KEYCODE_CTRL_LEFT,new LinuxKeyEvent(LinuxKeyEvent.Key_Control, 0));
		keycodes.put(KeyEvent.KEYCODE_CTRL_RIGHT,new LinuxKeyEvent(LinuxKeyEvent.Key_Control, 0));
		keycodes.put(KeyEvent.KEYCODE_ALT_LEFT,new LinuxKeyEvent(LinuxKeyEvent.Key_Alt, 0));
		keycodes.put(KeyEvent.KEYCODE_ALT_RIGHT,new LinuxKeyEvent(LinuxKeyEvent.Key_Alt, 0));
		keycodes.put(KeyEvent.KEYCODE_CAPS_LOCK,new LinuxKeyEvent(LinuxKeyEvent.Key_CapsLock, 0));
		keycodes.put(KeyEvent.KEYCODE_NUM_LOCK,new LinuxKeyEvent(LinuxKeyEvent.Key_NumLock, 0));
		keycodes.put(KeyEvent.KEYCODE_SCROLL_LOCK,new LinuxKeyEvent(LinuxKeyEvent.Key_ScrollLock, 0));

		//Qt Backspace, Return
		keycodes.put(KeyEvent.KEYCODE_DEL,new LinuxKeyEvent(LinuxKeyEvent.Key_Backspace, 0));
		keycodes.put(KeyEvent.KEYCODE_ENTER,new LinuxKeyEvent(LinuxKeyEvent.Key_Return, 0));
		
		// The unicode table is loaded here, so one call fills both tables; calling it again
		// overwrites entries with equal keys rather than adding duplicates.
		parseLinuxUnicodeKeycodeMap();
		
	}
	
	/**
	 * Storing the connection and clearing the last pointer position makes the next mouse move on
	 * this connection re-centre the pointer. The log line reads the device, so a null connection
	 * throws here.
	 */
	public static void bindConnection(RemoteControlConnection connection) {
		CommandMapper.connection = connection;
		Log.d("CommandMapper", "screen W = " + connection.getDevice().getScreenWidth() + ", H = " + connection.getDevice().getScreenHeight());
		qtLastMouseEvent = null;
	}
	
	/**
	 * Linux mouse moves read the screen size from the connection, so transformCommand must not get
	 * one after this until bindConnection runs again.
	 */
	public static void unbindConnection() {
		CommandMapper.connection = null;
		qtLastMouseEvent = null;
	}
	
	/**
	 * Loads the unicode to linux keycode map from the assets, one "unicode-keycode" pair per line.
	 */
	public static void parseLinuxUnicodeKeycodeMap() {
		
		BufferedReader br = null;
		 
		 try {
		 
			String sCurrentLine;
	 
			// Needs MainActivity.context to be set; an IOException from opening or reading is only
			// logged, leaving the table with whatever lines were read before it.
			br = new BufferedReader(new InputStreamReader(MainActivity.context.getAssets().open(LINUX_UNICODE_TO_KEYCODE_MAP_PATH),"UTF-8"));
		 
			while ((sCurrentLine = br.readLine()) != null) {
				// Each line must be two decimal integers joined by a hyphen, e.g. "65-30" maps
				// unicode 65 to keycode 30; a blank or malformed line throws an unchecked
				// exception that the IOException handler does not catch. A repeated unicode keeps
				// the last keycode read.
				String[] splitStr = sCurrentLine.split("-");
				int unicode = Integer.parseInt(splitStr[0]);
				int keycode = Integer.parseInt(splitStr[1]);
				linuxUnicodeToKeycode.put(unicode, keycode);
			}		 
		 } catch (IOException e) {
			e.printStackTrace();
		 } finally {
			try {
				// Closing the reader also closes the asset stream underneath it.
				if (br != null)br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		 }
		
		 Log.d("CommandMapper", "unicode to keycode map size : " + linuxUnicodeToKeycode.size());
	}
	
	/**
	 * Only mouseMove and keyboardKey messages for a Linux box are rewritten; every other message,
	 * and every message for an Android box, is returned as the same object.
	 */
	public static CommandMessage transformCommand(CommandMessage command,STB_TYPE type) {
		
		CommandMessage newCommand = command;
		
	    switch(command.getMsgType()) {
	        case mouseMove:
	            if (type == STB_TYPE.LINUX_STB) {
	            	newCommand = transformToLinuxMouseMoveCommand(newCommand);
	            }
	            break;
	        case keyboardKey:	        	            
	            if (type == STB_TYPE.LINUX_STB) {
	            	newCommand = transformToLinuxKeyCommand(newCommand);
	            }
	            break;
	        default:
	            break;
	    }
	    
	    return newCommand;
	    
	}
	
	//Qt modifiers: shift, ctrl, meta, alt, keypad for num lock; caps lock and scroll lock are not forwarded
	@SuppressLint("NewApi")
	private static CommandMessage transformToLinuxKeyCommand(CommandMessage command) {
		// The cast assumes a keyboardKey message is always a KeyCommand.
		KeyCommand keyCommand = (KeyCommand) command;
		LinuxKeyEvent linuxKeyEvent = keycodes.get(keyCommand.getKeycode());
		Integer linuxKeycode = linuxUnicodeToKeycode.get(keyCommand.getUnicode());
		
		// Lookup order matters: a keycode match wins over a unicode match. Example: DPAD_UP
		// becomes Key_Up with unicode 38 and no table modifier, plus whatever modifiers the
		// Android event reports.
		if (linuxKeyEvent != null) {
			Log.d("CommandMapper", "linux keyevent found, transform keycode " + keyCommand.getKeycode() + " to " + linuxKeyEvent.getKeyCode() + " with state = " + linuxKeyEvent.getMetaState()); 
			// The table's own modifier is passed alongside the live ones, so SEARCH is sent as F11
			// with Control even when Control is not held.
			keyCommand = new KeyCommand(keyCommand.getEvent(),
										keyCommand.getAction(),
										linuxKeyEvent.getKeyCode(),
										linuxKeyEvent.getUnicode(),
										linuxKeyEvent.getMetaState(),
										(keyCommand.getEvent().isShiftPressed()?LinuxKeyEvent.Key_Shift_State:0),
									    (keyCommand.getEvent().isCtrlPressed()?LinuxKeyEvent.Key_Control_State:0), 
									    (keyCommand.getEvent().isMetaPressed()?LinuxKeyEvent.Key_Meta_State:0), 
									    (keyCommand.getEvent().isAltPressed()?LinuxKeyEvent.Key_Alt_State:0),
									    (keyCommand.getEvent().isCapsLockOn()?LinuxKeyEvent.Key_CapsLock_State:0),
									    (keyCommand.getEvent().isNumLockOn()?LinuxKeyEvent.Key_NumLock_State:0),
									    (keyCommand.getEvent().isScrollLockOn()?LinuxKeyEvent.Key_ScrollLock_State:0));
		} else if (linuxKeycode != null) {
			Log.d("CommandMapper", "linux keycode found, transform keycode " + keyCommand.getKeycode() + " to " + linuxKeycode);
			// Only the keycode is replaced here; the original unicode is kept, so the character
			// itself still reaches the box.
			keyCommand = new KeyCommand(keyCommand.getEvent(),
										keyCommand.getAction(),
										linuxKeycode,
										keyCommand.getUnicode(),									
										(keyCommand.getEvent().isShiftPressed()?LinuxKeyEvent.Key_Shift_State:0),
									    (keyCommand.getEvent().isCtrlPressed()?LinuxKeyEvent.Key_Control_State:0),  
									    (keyCommand.getEvent().isMetaPressed()?LinuxKeyEvent.Key_Meta_State:0), 
									    (keyCommand.getEvent().isAltPressed()?LinuxKeyEvent.Key_Alt_State:0),
									    (keyCommand.getEvent().isCapsLockOn()?LinuxKeyEvent.Key_CapsLock_State:0),
									    (keyCommand.getEvent().isNumLockOn()?LinuxKeyEvent.Key_NumLock_State:0),
									    (keyCommand.getEvent().isScrollLockOn()?LinuxKeyEvent.Key_ScrollLock_State:0));
		} else {
	        // With no match the original command is changed in place rather than copied, keeping
	        // its Android keycode and unicode and replacing only the modifier flags.
	        keyCommand.changeMetaState( 
	        		(keyCommand.getEvent().isShiftPressed()?LinuxKeyEvent.Key_Shift_State:0),
				    (keyCommand.getEvent().isCtrlPressed()?LinuxKeyEvent.Key_Control_State:0),  
				    (keyCommand.getEvent().isMetaPressed()?LinuxKeyEvent.Key_Meta_State:0), 
				    (keyCommand.getEvent().isAltPressed()?LinuxKeyEvent.Key_Alt_State:0),
				    (keyCommand.getEvent().isCapsLockOn()?LinuxKeyEvent.Key_CapsLock_State:0),
				    (keyCommand.getEvent().isNumLockOn()?LinuxKeyEvent.Key_NumLock_State:0),
				    (keyCommand.getEvent().isScrollLockOn()?LinuxKeyEvent.Key_ScrollLock_State:0));
		}
		
		// The JSON is built only for the log; a JSONException does not change the returned
		// command.
		try {
			Log.d("CommandMapper", "sendkeycommand unicode = " + keyCommand.toJSON().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return keyCommand;
	}
	
	private static CommandMessage transformToLinuxMouseMoveCommand(CommandMessage command) {
		MouseMoveCommand mouseMoveCommand = (MouseMoveCommand) command;
		// On the first move after a bind the pointer is sent to the screen centre, e.g. 640,360 on
		// a 1280x720 screen, so later relative moves start from a known point. This centring
		// command is dispatched directly, not returned.
		if (qtLastMouseEvent == null) {
			qtLastMouseEvent =  new MouseMoveCommand(connection.getDevice().getScreenWidth()/2, connection.getDevice().getScreenHeight()/2);
			connection.processCommandToDispatcher(qtLastMouseEvent);
		}
		// Incoming x and y are deltas; adding them to the last accepted position gives the
		// absolute target.
		int newX = qtLastMouseEvent.getX() + mouseMoveCommand.getX();
		int newY = qtLastMouseEvent.getY() + mouseMoveCommand.getY();
		// Checks run x before y and only one branch applies: the clamped axis goes to the margin
		// and the other axis keeps the last position, so that move's other delta is dropped.
		// Example: width 1280, last x 1270, dx 30 gives 1300, sent as x 1296 at the old y.
		if (newX < -QT_MOUSE_SCREEN_MARGIN) {
			mouseMoveCommand.setX(-QT_MOUSE_SCREEN_MARGIN);
			mouseMoveCommand.setY(qtLastMouseEvent.getY());
		} else if (newX > connection.getDevice().getScreenWidth() + QT_MOUSE_SCREEN_MARGIN) {
			mouseMoveCommand.setX(connection.getDevice().getScreenWidth() + QT_MOUSE_SCREEN_MARGIN);
			mouseMoveCommand.setY(qtLastMouseEvent.getY());
		} else if (newY < -QT_MOUSE_SCREEN_MARGIN) {
			mouseMoveCommand.setX(qtLastMouseEvent.getX());
			mouseMoveCommand.setY(-QT_MOUSE_SCREEN_MARGIN);
		} else if (newY > connection.getDevice().getScreenHeight() + QT_MOUSE_SCREEN_MARGIN) {
			mouseMoveCommand.setX(qtLastMouseEvent.getX());
			mouseMoveCommand.setY(connection.getDevice().getScreenHeight() + QT_MOUSE_SCREEN_MARGIN);
		} else {
			// Only in-range moves update qtLastMouseEvent, so after a clamp the next delta is
			// still added to the last in-range position. The command object itself becomes the
			// stored position, so later changes to it by the caller move the stored position too.
			mouseMoveCommand.setX(newX);    
			mouseMoveCommand.setY(newY);
			Log.d("CommandMapper", "mouse move command x = " + mouseMoveCommand.getX() + ", y = " + mouseMoveCommand.getY());
			qtLastMouseEvent = mouseMoveCommand;
		}
		
		return mouseMoveCommand;
	}
	
}
