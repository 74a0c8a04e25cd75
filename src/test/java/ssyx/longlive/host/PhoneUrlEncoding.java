package ssyx.longlive.host;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * The host's part of a phone's HTTP stack: Android's HttpURLConnection percent-encodes characters a URL may not carry
 * as they are (Chinese text and spaces in a query the app joins by hand), while the JVM's sends them raw, which a
 * server rejects. Installed once per JVM, it has http and https URLs opened with those characters encoded as UTF-8.
 */
final class PhoneUrlEncoding {
    private static final String INSTALLED = "ssyx.host.phoneUrlEncoding";

    private PhoneUrlEncoding() {
    }

    static synchronized void install() {
        if (System.getProperty(INSTALLED) != null) {
            return;
        }
        try {
            // URLs made now keep the JVM's own handlers; the factory below hands on to them.
            URL http = new URL("http://localhost/");
            URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Encoding(http)
                    : "https".equals(protocol) ? new Encoding(https) : null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(INSTALLED, "1");
    }

    static String encode(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x7e || c <= 0x20) {
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Opens the URL, encoded, through the JVM's handler of its protocol (the one of the context URL). */
    private static final class Encoding extends URLStreamHandler {
        private final URL context;

        Encoding(URL context) {
            this.context = context;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return new URL(context, encode(u.toExternalForm())).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return new URL(context, encode(u.toExternalForm())).openConnection(p);
        }
    }
}
