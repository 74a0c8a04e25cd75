/*
 * Makes sure the local test server answers on port 8098, starting it as a child JVM from
 * target/server-classes when nothing listens there. It also offers the last verification code the
 * server sent to a number, read through a test route, and a count of matching lines in the
 * server's log. ensureRunning installs the JVM-wide URL encoding before the port check, so every
 * caller gets it installed.
 */
package ssyx.longlive.host;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the backend replacement (stubs/server) as its own JVM process when its port is closed. */
public final class StubServerProcess {
    /**
     * Set only when this JVM started the server itself.
     */
    private static Process process;

    private StubServerProcess() {
    }

    public static synchronized void ensureRunning() {
        PhoneUrlEncoding.install();
        // A server that is already listening, such as one from an earlier test, is reused and not
        // restarted.
        if (portOpen(8098)) {
            return;
        }
        try {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            ProcessBuilder pb = new ProcessBuilder(java, "-cp", "target/server-classes", "stub.server.StubServer");
            pb.redirectErrorStream(true);
            // Output and errors go to one file, which logged reads and the failure message points
            // to.
            pb.redirectOutput(new File("target/stub-server.log"));
            process = pb.start();
            // The child server is destroyed when this JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Polls every 100 ms for up to 30 seconds, and fails early if the child process has
            // exited.
            long deadline = System.currentTimeMillis() + 30000;
            while (!portOpen(8098)) {
                if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                    throw new IllegalStateException("stub server did not start, see target/stub-server.log");
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // Start failures, timeouts and interruptions all surface as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** The verification code the server last sent to a phone (its test hook stands for reading the SMS). */
    public static String lastCode(String tel) {
        try (Scanner in = new Scanner(new URL("https://server.example:8098/api/test/lastCode?tel=" + tel).openStream(), "UTF-8")) {
            // With \A as the delimiter, the whole body is read as one token.
            String body = in.useDelimiter("\\A").next();
            // Keeps only the digits of the code field; a body without such a field is returned
            // unchanged.
            return body.replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many requests the server has logged for a route, e.g. "GET user/submittime 200". */
    public static int logged(String line) {
        try {
            String log = new String(Files.readAllBytes(Paths.get("target/stub-server.log")), StandardCharsets.UTF_8);
            // Limit -1 keeps trailing empty parts, so the number of parts minus one is the number
            // of occurrences; a log containing the line twice splits into three parts, giving 2.
            return log.split(java.util.regex.Pattern.quote(line), -1).length - 1;
        } catch (Exception e) {
            // A missing or unreadable log counts as zero.
            return 0;
        }
    }

    private static boolean portOpen(int port) {
        try (Socket s = new Socket()) {
            // A connection within 300 ms means something is listening; a refusal or a timeout
            // means the port is closed.
            s.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
