/*
 * Runs one UDP remote-control session with a set-top box. run() resolves the address, opens a
 * socket and performs an encrypted ping handshake, then blocks in a receive loop until stopped,
 * passing decoded JSON commands to the callback. Outgoing commands are first mapped for the box
 * type, then posted to a Looper-backed dispatcher thread, which encrypts them and sends them over
 * the same socket. A Timer sends a ping every five seconds, and a checker counts pings left
 * unanswered so that a silent box is reported as lost. The receive, dispatcher and timer threads
 * share the stopped and waiting flags, the ping listener and the miss counter.
 */
package com.mimetec.remoteManagerClient.network.commands;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mimetec.remoteManagerClient.model.commands.CommandMessage;
import com.mimetec.remoteManagerClient.network.broadcast.Device;
import com.mimetec.remoteManagerClient.settings.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * run() blocks in the receive loop until stopConnection sets stopped, so it is meant to execute on
 * its own thread.
 */
public class RemoteControlConnection implements Runnable
{
    /**
     * Waiting for answer timeout
     */
    private static final int PING_TIMEOUT = 3000;
    /**
     * This is both the ping period and the checker period.
     */
    private static final long PING_DELAY = 5000;
	/**
	 * The checker keeps counting misses until the count exceeds this, so the count must reach 5
	 * before a failure is reported.
	 */
	private static final int PING_OVERKILL_MAX = 4;
    /**
     * mConnectionAttempt starts at 0, so up to three retries follow the first try, for four
     * handshakes in total.
     */
    private static final int CONNECTION_ATTEMPTS = 3;
    private int mConnectionAttempt;

    private CommandDispatcherThread commandDispatcher;

    /**
     * Owns a Looper on its own thread, so posted Runnables run one at a time in the order they
     * were posted. This keeps socket sends serialised and off the caller's thread.
     */
    public class CommandDispatcherThread implements Runnable
    {
        public Handler getHandler()
        {
            return handler;
        }

        /**
         * Stays null until run() has executed on the new thread, and posting before then fails.
         * stopConnection quits its looper to end the thread.
         */
        public Handler handler;

        public void sendCommand(Runnable command)
        {
            handler.post(command);
        }

        @Override
        public void run()
        {
            // Looper.prepare must come before new Handler() so the handler binds to this thread;
            // Looper.loop then blocks until the looper is quit.
            Looper.prepare();
            handler = new Handler();
            Looper.loop();
        }
    }

    private DatagramSocket clientSocket;
    /**
     * parseStbType uses these when the family is not stbapp. Matching uses String.equals, so it is
     * exact and case-sensitive.
     */
    public static String[] linuxStbTypes = { "MAG250", "MAG245", "MAG245D", "MAG254", "MAG255", "MAG270", "MAG275",
            "AuraHD1", "AuraHD2", "AuraHD0", "AuraHD9", "AuraHD8", "IP_STB_HD" };
    /**
     * Counts consecutive unanswered ping checks. It is reset when a ping response arrives or when
     * the limit is hit, and both the receiver and the timer thread write it.
     */
    private int PING_OVERKILL_NUM = 0;

    @Override
    public void run()
    {

        // If resolution fails, run ends before any socket exists and the callback is not notified.
        try
        {
            serverAddr = InetAddress.getByName(serverIP);
        }
        catch (UnknownHostException e1)
        {
            Log.d("RemoteManagerClient", "" + e1.getMessage());

            e1.printStackTrace();
            return;
        }
        try
        {
            // Opens a socket on an ephemeral local port; each handshake retry through run() opens
            // another.
            clientSocket = new DatagramSocket();
            performHandshake();
            // A failed handshake retries with a run of its own, which has ended the connection.
            if (stopped) return;

            // The dispatcher starts only after a successful handshake, so commandDispatcher is
            // null until this point.
            startCommandDispatcher();

            // Blocks until stopped is set; the finally block then closes the socket.
            startCommandReceiver();
            Log.d("RemoteManagerClient", "stopped");

        }
        catch (JSONException e)
        {
            // A reply that decrypts but is not valid JSON is treated like a wrong password, which
            // may retry the handshake.
            Log.d("RemoteManagerClient", "can not parse answer " + e.getMessage());
            onWrongPassword();
            e.printStackTrace();
            return;
        }
        catch (UnknownHostException e)
        {
            Log.d("RemoteManagerClient", "stop connection " + e.getMessage());
            // IO failures report a lost connection (true), while any other exception reports a
            // plain stop (false).
            stopConnection(true);
            e.printStackTrace();
            return;
        }
        catch (IOException e)
        {
            Log.d("RemoteManagerClient", "stop connection " + e.getMessage());
            stopConnection(true);
            e.printStackTrace();
            return;
        }
        catch (Exception e)
        {
            Log.d("RemoteManagerClient", "stop connection " + e.getMessage());
            e.printStackTrace();
            stopConnection(false);
            return;
        }
        finally {
            // Also runs after a nested retry run has already closed the socket held in the field;
            // closing a closed DatagramSocket has no effect.
            clientSocket.close();
        }

    }

    /**
     * A receive timeout, an undecryptable reply and a reply that is not a ping response all
     * produce a null or wrong sentence, so each one leads to onWrongPassword.
     */
    private void performHandshake() throws IOException, JSONException
    {
        String sentence;
        // A datagram longer than 2048 bytes is truncated by receive.
        byte[] receiveData = new byte[2048];
        Log.d("RemoteManagerClient", "sending HANDSHAKE");

        sendEncryptedMessage(new CommandMessage(CommandMessage.TYPE.pingRequest).toJSON().toString(), serverAddr,
                serverPort);

        DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
        Log.d("RemoteManagerClient", "wait for answer");

        sentence = readEncryptedMessage(receivePacket, false);
        Log.d("RemoteManagerClient", "got answer " + sentence);
        if (sentence != null && new CommandMessage(new JSONObject(sentence)).isPingResponse())
        {

            Log.d("RemoteManagerClient", "connection established " + device.getProtocolVersion());
            onConnected();

            // Pings go out at 5000 ms and every 5000 ms after. The checker first runs at 5000 +
            // 5000*3/5 = 8000 ms, so each check lands 3 s after a ping.
            pingTimer.schedule(pingTask, PING_DELAY, PING_DELAY);
            pingTimer.schedule(pingChecker, PING_DELAY + PING_DELAY * 3 / 5, PING_DELAY);
        }
        else
        {
            Log.d("RemoteManagerClient", "response " + sentence);
            onWrongPassword();
        }
    }

    private boolean sleepMode = false;

    private boolean encryptionEnabled;

    private volatile boolean waitingForPingAnswer = false;

    /**
     * The stbapp family always gives LINUX_STB. Any other family gives LINUX_STB only when its
     * type equals a listed name, so MAG254 gives LINUX_STB and an unlisted type gives ANDROID_STB.
     * The constructor assigns device before calling this.
     */
    public CommandMapper.STB_TYPE parseStbType()
    {

        if (!device.getDeviceFamily().equals("stbapp"))
        {
            for (int i = 0; i < linuxStbTypes.length; i++)
            {
                if (device.getType().equals(linuxStbTypes[i]))
                {
                    return CommandMapper.STB_TYPE.LINUX_STB;
                }
            }
            return CommandMapper.STB_TYPE.ANDROID_STB;
        }
        else
        {
            return CommandMapper.STB_TYPE.LINUX_STB;
        }
    }

    /**
     * Each receive waits at most PING_TIMEOUT, so stopped is rechecked at least every 3 s. A null
     * sentence from a timeout or a decryption failure is skipped, and parse errors are logged
     * while the loop continues.
     */
    public void startCommandReceiver()
    {
        String sentence = null;
        byte[] receiveData = new byte[2048];
        DatagramPacket receivePacket = null;
        while (!stopped)
        {
            try
            {
                receivePacket = new DatagramPacket(receiveData, receiveData.length);
                sentence = readEncryptedMessage(receivePacket, false, PING_TIMEOUT);
                if (sentence != null)
                {
                    CommandMessage command = new CommandMessage(new JSONObject(sentence));
                    Log.d("RemoteManagerClient", "received  = " + sentence);
					// A ping response is consumed only while a ping is outstanding. A late reply
					// that arrives after notification goes to the callback like any other command.
					if (waitingForPingAnswer && command.isPingResponse()){
						notifyPingListener(true);
						PING_OVERKILL_NUM = 0;

					}else{
						browser.onCommand(command);
					}
                }
            }
            catch (JSONException e)
            {
                Log.d("RemoteManagerClient", "can not parse command = " + sentence);
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * One-shot: after the listener is called, the flag and the listener are cleared, so
     * pingListener must be set whenever this runs.
     */
    private void notifyPingListener(boolean value)
    {
        pingListener.onPing(value);
        waitingForPingAnswer = false;
        pingListener = null;
    }

    /**
     * Each call starts a new thread, and the handler becomes usable only once that thread has run.
     */
    public void startCommandDispatcher()
    {
        commandDispatcher = new CommandDispatcherThread();
        new Thread(commandDispatcher).start();
    }

    /**
     * Retrying closes the socket and calls run() again on the same thread, so each retry nests in
     * the current call stack. Once the retries are used up, the callback is told to forget the
     * stored password and prompt the user, and the connection stops without the lost flag.
     */
    private void onWrongPassword()
    {
        Log.d("RemoteManagerClient", "wrong password");
	    if (mConnectionAttempt<CONNECTION_ATTEMPTS){
		    mConnectionAttempt++;
		    clientSocket.close();
		    run();
	    }else{
		    browser.forgetPass(device);
		    browser.showWrongPassMsg();
		    browser.showConnectConfirmation(device);
		    Log.d("RemoteManagerClient", "stop connection WTF ? false");
		    stopConnection(false);
	    }

    }

    private void onConnected()
    {
        connected = true;
        browser.onConnected(this);
    }

    /**
     * Commands are rewritten for this box's stbType. A null result means there is no mapping, and
     * the command is dropped.
     */
    public void sendCommand(CommandMessage command)
    {
        final CommandMessage transformedCommand = CommandMapper.transformCommand(command, stbType);

        if (transformedCommand != null)
        {
            processCommandToDispatcher(transformedCommand);

        }
    }

    void processCommandToDispatcher(final CommandMessage transformedCommand)
    {
        commandDispatcher.sendCommand(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
					// The flag is set on the dispatcher thread just before sending, so the checker
					// counts only pings that have reached the dispatcher.
					if (transformedCommand.isPingRequest()){
						waitingForPingAnswer = true;
					}
                    sendEncryptedMessage(transformedCommand.toJSON().toString(), serverAddr, serverPort);
                }
                catch (IOException e)
                {
                    // The command is lost: nothing is retried and the callback is not told.
                    Log.d("RemoteManagerClient", "send command failed");
                    e.printStackTrace();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The listener is stored after the ping is posted. A null listener keeps any previous one, and
     * the next notification goes to that listener.
     */
    public void sendPingRequest(PingListener listener)
    {
        sendCommand(new CommandMessage(CommandMessage.TYPE.pingRequest));
        if (listener != null)
        {
            pingListener = listener;
        }
    }

    /**
     * In sleep mode this does nothing: the loop, timers and dispatcher keep running and the
     * callback is not told.
     */
    public void stopConnection(boolean lostConnection)
    {
        Log.d("RemoteManagerClient", "stop connection " + lostConnection);

        if (!sleepMode)
        {
            stopConnection();
            browser.onDisconnected(this, lostConnection);
        }

    }

    /**
     * Setting stopped makes the receive loop exit within one PING_TIMEOUT. A cancelled Timer and
     * its tasks cannot be scheduled again, so a new handshake on this object would fail to start
     * pings.
     */
    public void stopConnection()
    {
        Log.d("RemoteManagerClient", "stop connection");
        stopped = true;
        pingTask.cancel();
        pingChecker.cancel();
        pingTimer.cancel();
        if (commandDispatcher != null && commandDispatcher.handler != null) commandDispatcher.handler.getLooper().quit();
        CommandMapper.unbindConnection();
    }

    /**
     * The first optional timeout value, in ms, replaces PING_TIMEOUT. Any receive error, including
     * a timeout, returns null. A decryption failure also returns null, and when shwoMsg is set it
     * first shows the raw text through the callback.
     */
    public String readEncryptedMessage(DatagramPacket receivePacket, boolean shwoMsg, int... timeout) throws IOException
    {
        String sentence = null;
        String original = null;
        try
        {
            if (timeout.length > 0)
            {
                clientSocket.setSoTimeout(timeout[0]);
            }
            else
            {
                clientSocket.setSoTimeout(PING_TIMEOUT);
            }

            clientSocket.receive(receivePacket);
        }
        catch (Exception e)
        {
            Log.d("RemoteManagerClient", "read msg timeout");
            return null;
        }
        // The raw bytes are decoded only for logging and showMsg; decryption works on its own
        // copy.
        original = new String(getReceivedData(receivePacket.getData(), receivePacket.getLength()), "UTF-8");
        Log.d("RemoteManagerClient", "read " + original);
        try
        {
            sentence = new String(decrypt(getReceivedData(receivePacket.getData(), receivePacket.getLength())), "UTF-8");

        }
        catch (Exception e)
        {
            Log.d("RemoteManagerClient", "decryption exception");
            if (shwoMsg)
            {
                browser.showMsg(original);
            }
            e.printStackTrace();

        }
        return sentence;
    }

    /**
     * Copies only the first size bytes, because a reused buffer can hold leftover bytes past the
     * packet length; a 48-byte packet yields a 48-byte array.
     */
    public byte[] getReceivedData(byte[] original, int size)
    {
        byte[] received = new byte[size];
        System.arraycopy(original, 0, received, 0, size);
        return received;
    }

    /**
     * If encryption throws, the message is logged and dropped without an exception; only socket
     * errors propagate.
     */
    public void sendEncryptedMessage(String msg, InetAddress IPAddress, int port) throws IOException
    {
        byte[] sendData;
        try
        {
            sendData = encrypt(msg.getBytes("UTF-8"));
        }
        catch (Exception e)
        {
            Log.d("RemoteManagerClient", "encryption exception");
            e.printStackTrace();
            return;
        }
        sendMessage(sendData, IPAddress, port);

    }

    private void sendMessage(byte[] sendData, InetAddress IPAddress, int port) throws IOException
    {
        DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, port);
        clientSocket.send(sendPacket);

    }

    /**
     * Sends the text as plain UTF-8 bytes without passing it through encrypt.
     */
    private void sendMessage(String msg, InetAddress IPAddress, int port) throws IOException
    {
        byte[] sendData = msg.getBytes("UTF-8");
        DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, port);
        clientSocket.send(sendPacket);

    }

    /**
     * Its UTF-8 bytes are the CBC IV for both encrypt and decrypt, and AES needs exactly 16 bytes
     * there.
     */
    private static String saltString = "erghnlhbnmbnkghy";
    private final String name;

    /**
     * With encryption off, the input array is returned unchanged. With it on, PKCS5 padding rounds
     * the output up to whole 16-byte blocks, so a 20-byte message becomes 32 bytes.
     */
    public byte[] encrypt(byte[] data) throws Exception
    {
        if (encryptionEnabled)
        {
            // Instantiate the cipher
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // For an ASCII password, the padded 32-character string yields a 32-byte key, which is
            // AES-256.
            SecretKeySpec key = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(saltString.getBytes("UTF-8")));
            data = cipher.doFinal(data);
        }
        return data;
    }

    /**
     * Must use the same key and IV as encrypt. A wrong key usually fails on padding, and
     * readEncryptedMessage turns that failure into null.
     */
    public byte[] decrypt(byte[] data) throws Exception
    {
        if (encryptionEnabled)
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(saltString.getBytes("UTF-8")));
            data = cipher.doFinal(data);
        }

        return data;
    }

    private String serverIP = null;
    private int serverPort = 0;
    private final Timer pingTimer;
    private String password = "";
    public InetAddress serverAddr;
    private final Device device;
    private RemoteControlCallback browser = null;
    private PingListener pingListener = null;
    /**
     * The receive loop reads this on the run thread, while stopConnection may set it from other
     * threads.
     */
    private volatile boolean stopped = false;
    private CommandMapper.STB_TYPE stbType;

    public RemoteControlConnection(RemoteControlCallback listener, String password, Device device)
    {
        this.device = device;
        this.browser = listener;
        serverIP = device.getIP();
        serverPort = device.getPort();
        name = device.getName();
        stbType = parseStbType();
        Log.d("RemoteManagerClient", "stb type " + stbType);
        try
        {
            // pad or cut the password bytes to a 32-byte AES key
            byte[] passBytes = password.getBytes("UTF-8");
            byte[] validPassword = new byte[32];

            // For example, "1234" becomes its 4 bytes followed by 28 zeros, and a 40-byte password
            // keeps only its first 32.
            for (int i = 0; i < validPassword.length; i++)
            {
                if (i < passBytes.length)
                {
                    validPassword[i] = passBytes[i];

                }
                else
                {
                    validPassword[i] = 0;
                }
            }
            // Charset names are case-insensitive, so this name resolves to UTF-8.
            this.password = new String(validPassword, "UTf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        pingTimer = new Timer();
        // The setting is read once here, so changing it later does not affect this connection.
        encryptionEnabled = Settings.isEncryptionEnabled();
        // Paired with unbindConnection in stopConnection().
        CommandMapper.bindConnection(this);
    }

    public String getName()
    {
        return name;
    }

    public String getPassword()
    {

        return password;
    }

    /**
     * Stores the value as is, skipping the constructor's 32-byte padding, so its UTF-8 bytes must
     * be 16, 24 or 32 long for AES to accept the key.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    public int getServerPort()
    {
        return serverPort;
    }

    public void setServerPort(int serverPort)
    {
        this.serverPort = serverPort;
    }

    public String getServerIP()
    {
        return serverIP;
    }

    /**
     * serverAddr is resolved from this only when run() starts, so a change made later does not
     * redirect sends.
     */
    public void setServerIP(String serverIP)
    {
        this.serverIP = serverIP;
    }

    public Device getDevice()
    {
        return device;
    }

    public InetAddress getServerAddr()
    {
        return serverAddr;
    }

    /**
     * Each tick posts a ping with a fresh listener that stops the connection as lost on a false
     * result; pingChecker is what produces that false.
     */
    private TimerTask pingTask = new TimerTask()
    {
        @Override
        public void run()
        {
            Log.d("RemoteManagerClient", "send ping request");
            sendPingRequest(new PingListener()
            {
                @Override public void onPing(boolean result)
                {
                    if (!result){
                        stopConnection(true);
                    }
                }
            });
        }
    };

    /**
     * Only a received response resets the count, so misses add up across pings. Checks at 8, 13,
     * 18, 23 and 28 s raise the count to 5, and the sixth unanswered check at 33 s reports
     * failure.
     */
    private TimerTask pingChecker = new TimerTask()
    {
        @Override public void run()
        {
            Log.d("RemoteManagerClient", "got ping answer " + !waitingForPingAnswer);
            if (waitingForPingAnswer)
            {
                if (PING_OVERKILL_NUM > PING_OVERKILL_MAX)
                {
                    PING_OVERKILL_NUM = 0;
                    notifyPingListener(false);
                }
                else
                {
                    PING_OVERKILL_NUM++;
                    Log.d("RemoteManagerClient", "try ping = " + PING_OVERKILL_NUM);
                }
            }
        }
    };

    public boolean isConnected()
    {
        return connected;
    }

    public CommandMapper.STB_TYPE getStbType()
    {
        return stbType;
    }

    public void setStbType(CommandMapper.STB_TYPE stbType)
    {
        this.stbType = stbType;
    }

    public boolean isSleepMode()
    {
        return sleepMode;
    }

    /**
     * While this is true, stopConnection(boolean) ignores lost pings and errors.
     */
    public void setSleepMode(boolean sleepMode)
    {
        this.sleepMode = sleepMode;
    }

    /**
     * Set to true in onConnected after a successful handshake; it is also read through
     * isConnected.
     */
    public boolean connected = false;

}
