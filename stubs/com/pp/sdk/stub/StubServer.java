// Stand-in for the SDK's servers, which can't be reached here: www.priv-host.example (the privacy text),
// 203.0.113.4:8081 (the privacy config) and h5.example (a page address). A small HTTP server on a free loopback
// port, started in-process, serving what it finds in its data files (stubs/server-data by default).
package com.pp.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class StubServer {
    public static final File DATA = new File("stubs/server-data");

    private final HttpServer server;

    public StubServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(root, exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
                if (body != null) exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    /** scheme and host of this server, for PrivUtil.PRIV_HOST, PrivUtil.CONF_HOST and TmsConstant.H5_HOST */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] answer(File root, String path, String query) throws IOException {
        if (path.equals("/babyServer/service/iappversion.asp") && query != null && query.contains("operator=getPriv")) {
            // the value that privconf.properties gives the package ("1": the agreement must pop), empty if not listed
            Properties conf = new Properties();
            try (InputStream in = new FileInputStream(new File(root, "babyServer/privconf.properties"))) {
                conf.load(in);
            }
            String pkg = query.replaceFirst(".*pkg=([^&]*).*", "$1");
            return conf.getProperty(pkg, "").getBytes(StandardCharsets.UTF_8);
        }
        File file = new File(root, path);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }
}
