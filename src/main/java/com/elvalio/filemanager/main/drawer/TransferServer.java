package com.elvalio.filemanager.main.drawer;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;

/** Small HTTP server on one thread: a folder under the root lists its entries as links, a file downloads. */
public class TransferServer implements Runnable {
    private final File root;
    private ServerSocket serverSocket;

    public TransferServer(File root) {
        this.root = root;
    }

    public void start(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        new Thread(this, "transfer-server").start();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                socket.setSoTimeout(3000);
                serve(socket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        String request = reader.readLine();
        for (String line = request; line != null && !line.isEmpty(); line = reader.readLine()) {
        }
        if (request == null || request.split(" ").length < 2) {
            return;
        }
        String path = URLDecoder.decode(request.split(" ")[1].split("\\?")[0].replace("+", "%2B"), "UTF-8");
        File file = new File(root, path);
        OutputStream out = socket.getOutputStream();
        if (!file.exists() || !(file.getCanonicalPath() + "/").startsWith(root.getCanonicalPath() + "/")) {
            header(out, "404 Not Found", "text/plain", 0);
        } else if (file.isDirectory()) {
            String base = path.endsWith("/") ? path : path + "/";
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                    .append(TextUtils.htmlEncode(base)).append("</h3>");
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    String name = child.getName() + (child.isDirectory() ? "/" : "");
                    html.append("<a href=\"").append(new URI(null, null, base + name, null).toASCIIString())
                            .append("\">").append(TextUtils.htmlEncode(name)).append("</a><br>");
                }
            }
            byte[] body = html.append("</body></html>").toString().getBytes("UTF-8");
            header(out, "200 OK", "text/html; charset=utf-8", body.length);
            out.write(body);
        } else {
            header(out, "200 OK", "application/octet-stream", file.length());
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        out.flush();
    }

    private void header(OutputStream out, String status, String type, long length) throws IOException {
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
    }
}
