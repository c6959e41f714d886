package com.solrizo.solrizo.utils;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for the Volley stack that VolleySingleton builds when its queue is missing.
 */
public class ClientSSLSocketFactory {

    /**
     * A TLS context with the platform's default key managers and trust store. If the context
     * cannot be made, the platform's default factory is returned instead.
     */
    public static SSLSocketFactory getSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }
}
