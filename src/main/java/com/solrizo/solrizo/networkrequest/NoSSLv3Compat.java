/*
 * Supplies an SSLSocketFactory that wraps the platform default HTTPS factory and intercepts any
 * request to enable SSLv3 alone on a socket. Each createSocket overload delegates to the default
 * factory and passes the result through wrapSocket, so only SSL sockets get the filtering wrapper.
 * VolleySingleton installs this factory in its HurlStack on API levels below 19.
 */
package com.solrizo.solrizo.networkrequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NoSSLv3Compat {

    public static class NoSSLv3Factory extends SSLSocketFactory {

        /**
         * Captured once per factory instance from HttpsURLConnection, so later changes to the
         * default factory do not affect an existing instance.
         */
        private final SSLSocketFactory delegateFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

        @Override
        public String[] getDefaultCipherSuites() {
            return delegateFactory.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegateFactory.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException {
            return wrapSocket(delegateFactory.createSocket(socket, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return wrapSocket(delegateFactory.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost,
                                   int localPort) throws IOException {
            return wrapSocket(delegateFactory.createSocket(host, port,
                    localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return wrapSocket(delegateFactory.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                                   int localPort) throws IOException {
            return wrapSocket(delegateFactory.createSocket(address, port,
                    localAddress, localPort));
        }

        private static Socket wrapSocket(Socket socket) {
            return socket instanceof SSLSocket
                    ? new SslV3FilteringSocket((SSLSocket) socket)
                    : socket;
        }
    }


    private static class SslV3FilteringSocket extends DelegateSSLSocket {

        private SslV3FilteringSocket(SSLSocket delegate) {
            super(delegate);
        }

        @Override
        public void setEnabledProtocols(String[] protocols) {
            // Only a request for exactly one protocol, SSLv3, is rewritten: it becomes the
            // socket's currently enabled protocols without SSLv3. Example: with {SSLv3, TLSv1}
            // enabled, the request turns into {TLSv1}.
            if (protocols != null && protocols.length == 1 && "SSLv3".equals(protocols[0])) {
                List<String> enabledProtocols =
                        new ArrayList<String>(Arrays.asList(delegate.getEnabledProtocols()));
                // A one-element list is kept as it is, so the removal cannot empty it; for
                // example, {SSLv3} enabled alone stays {SSLv3}.
                if (enabledProtocols.size() > 1) {
                    enabledProtocols.remove("SSLv3");
                }
                protocols = enabledProtocols.toArray(new String[enabledProtocols.size()]);
            }
            super.setEnabledProtocols(protocols);
        }
    }

}
