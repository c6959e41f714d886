// Stand-in for the shop's backend (not reachable here): the web server in front of www.jewelry-shop.example. It ends
// TLS and hands each request to the plain server, merging the slashes a request target starts with, as web servers
// do: the app's password change asks for "//password/change.json", which the JDK's server refuses as an
// ambiguous URI. The hosts file gives this host an address of its own (127.0.0.2), so other hosts do not pass here.
package shopserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

final class TlsFront {
    private final ServerSocket socket;
    private final int plainPort;

    /** Listens on host:port (waiting while another JVM holds it, as ShopServer does) for the plain server on plainPort. */
    TlsFront(SSLContext tls, String host, int port, int plainPort) throws IOException {
        this.plainPort = plainPort;
        socket = tls.getServerSocketFactory().createServerSocket();
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(host), port);
        ShopServer.bindWaiting(address, () -> socket.bind(address, 50));
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }).setName("shop-server-tls-front");
    }

    /** Passes requests on one by one (their bodies by Content-Length) and the answers back as they come. */
    private void serve(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), plainPort)) {
            Thread answers = daemon(() -> copy(server, c));
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = server.getOutputStream();
            for (String line; (line = readLine(in)) != null; ) {
                String[] parts = line.split(" ", 3);
                if (parts.length == 3) line = parts[0] + " " + parts[1].replaceFirst("^/{2,}", "/") + " " + parts[2];
                StringBuilder head = new StringBuilder(line).append("\r\n");
                long length = 0;
                for (String header; (header = readLine(in)) != null && !header.isEmpty(); ) {
                    head.append(header).append("\r\n");
                    if (header.toLowerCase().startsWith("content-length:")) length = Long.parseLong(header.substring(15).trim());
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                for (int b; length > 0 && (b = in.read()) >= 0; length--) out.write(b);
                out.flush();
            }
            server.shutdownOutput();
            answers.join();
        } catch (IOException | InterruptedException e) {
            // the app closed the connection
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "shop-server-tls");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.close();
        } catch (IOException e) {
            // either side closed the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            if (b == '\n') return line.toString(StandardCharsets.ISO_8859_1.name()).replaceFirst("\r$", "");
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1.name());
    }
}
