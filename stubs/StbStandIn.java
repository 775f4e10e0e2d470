/*
 * Set-top box stand-in: replaces the boxes' remote-control server, which can't be had here.
 * Run: java stubs/StbStandIn.java NAME TYPE SERIAL PASSWORD CONTROL_PORT SCREEN_WIDTH SCREEN_HEIGHT [FAMILY]
 * It answers the app's discovery broadcast on the info port (8777, bound to 0.0.0.0 with address
 * reuse, so several stand-ins can run at once), decrypts what comes to its control port with its
 * password (AES/CBC/PKCS5Padding, the password's UTF-8 bytes padded or cut to 32 as the key, the
 * app's salt string as IV), ignores what it can't decrypt, prints each decrypted message on a
 * line, answers pingRequest with pingResponse, and sends keyboardRequest to the connected app when
 * a line "keyboard" comes on its input.
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StbStandIn {
    static final int INFO_PORT = 8777;
    static final String PROTOCOL_VERSION = "remote_stb_1.0";
    static final byte[] IV = "erghnlhbnmbnkghy".getBytes(StandardCharsets.UTF_8);

    static SecretKeySpec key;
    static DatagramSocket control;
    static volatile SocketAddress client;

    public static void main(String[] args) throws Exception {
        String name = args[0], type = args[1], serial = args[2];
        key = new SecretKeySpec(Arrays.copyOf(args[3].getBytes(StandardCharsets.UTF_8), 32), "AES");
        int port = Integer.parseInt(args[4]);
        String family = args.length > 7 ? args[7] : "stb";
        String info = "{\"msgType\":\"info\",\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"serial\":\"" + serial
                + "\",\"port\":" + port + ",\"screenWidth\":" + args[5] + ",\"screenHeight\":" + args[6]
                + ",\"protocolVersion\":\"" + PROTOCOL_VERSION + "\",\"deviceFamily\":\"" + family + "\"}";

        DatagramSocket discovery = new DatagramSocket(null);
        discovery.setReuseAddress(true);
        discovery.bind(new InetSocketAddress(INFO_PORT));
        control = new DatagramSocket(port);
        Thread answering = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    discovery.receive(p);
                    String request = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                    if (request.replace(" ", "").contains("\"msgType\":\"info\"")) {
                        byte[] answer = info.getBytes(StandardCharsets.UTF_8);
                        discovery.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                        System.out.println("discovery from " + p.getSocketAddress());
                    }
                } catch (Exception e) {
                    System.out.println("discovery error " + e);
                }
            }
        });
        answering.setDaemon(true);
        answering.start();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().equals("keyboard") && client != null) send("{\"msgType\":\"keyboardRequest\"}", client);
                }
            } catch (Exception e) {
                System.out.println("input error " + e);
            }
        });
        input.setDaemon(true);
        input.start();
        System.out.println("ready " + name + " on " + port);

        byte[] buf = new byte[4096];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            control.receive(p);
            String message;
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
                message = new String(cipher.doFinal(p.getData(), 0, p.getLength()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                continue;
            }
            client = p.getSocketAddress();
            System.out.println(message);
            if (message.replace(" ", "").contains("\"msgType\":\"pingRequest\"")) send("{\"msgType\":\"pingResponse\"}", client);
        }
    }

    static void send(String message, SocketAddress to) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
        byte[] data = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        control.send(new DatagramPacket(data, data.length, to));
    }
}
