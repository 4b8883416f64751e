// Stand-in for the mods' author's version server (http://versions.example/api/version.php?q=NAME):
// answers "Name=NAME" and "Version=V" from a properties file of NAME=V lines, and 404 for a name it lacks.
// Runs reach it through the JVM's proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package versionserver;

import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class VersionServer {
    /** Serves the versions (read at each request) on the loopback port; port 0 takes a free one. */
    public static HttpServer start(int port, final Properties versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/version.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String name = query != null && query.startsWith("q=") ? query.substring(2) : "";
            String version = versions.getProperty(name);
            byte[] body = (version == null ? "Unknown mod " + name : "Name=" + name + "\nVersion=" + version + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Arguments: the port and the properties file. */
    public static void main(String[] args) throws IOException {
        Properties versions = new Properties();
        try (InputStream in = new FileInputStream(args[1])) {
            versions.load(in);
        }
        start(Integer.parseInt(args[0]), versions);
        System.out.println("Version server on 127.0.0.1:" + args[0] + " serving " + versions);
    }
}
