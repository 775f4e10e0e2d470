/*
 * Runs one program from stubs/ as a separate process, using the java launcher of the JVM running
 * the tests, and turns its output into a queue of lines that tests can wait on. A daemon thread
 * reads the output and queues each line, and await takes lines off that queue. The constructor
 * returns only once a line containing "ready" has been seen, or after 30 s. send writes to the
 * process's input, and close ends the process.
 */
package com.mimetec.remoteManagerClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs a stand-in of stubs/ as a process of its own and reads the lines it prints.
 */
public class StandIn implements AutoCloseable {
    private final Process process;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

    private StandIn(String source, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "stubs/" + source));
        command.addAll(Arrays.asList(args));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
        });
        // The reader is a daemon, so it never keeps the test JVM alive after the tests finish.
        reader.setDaemon(true);
        reader.start();
        await("ready", 30000);
    }

    /** A box with a 1280 x 720 screen. */
    public static StandIn box(String name, String type, String serial, String password, int port) throws Exception {
        // The arguments follow StbStandIn's order: name, type, serial, password, control port,
        // width, height. No family is given, so the box reports "stb".
        return new StandIn("StbStandIn.java", name, type, serial, password, String.valueOf(port), "1280", "720");
    }

    public static StandIn feedback() throws Exception {
        return new StandIn("FeedbackStandIn.java");
    }

    /** The first printed line that contains text, waiting up to millis; null if none came. */
    public String await(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each line taken is consumed, match or not. With millis 5000, a non-matching line at 1200
        // ms leaves about 3800 ms for the next poll.
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            String line = lines.poll(left, TimeUnit.MILLISECONDS);
            if (line != null && line.contains(text)) return line;
        }
        return null;
    }

    public void send(String line) throws Exception {
        // The writer is flushed but never closed, because closing it would close the process's
        // input and end later sends.
        Writer in = new OutputStreamWriter(process.getOutputStream());
        in.write(line + "\n");
        in.flush();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
