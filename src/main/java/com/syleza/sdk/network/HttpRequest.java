/*
 * Builds one HTTP request through the get or post factories, optional headers and a read timeout,
 * then runs it synchronously over HttpURLConnection. send may gzip a JSON body and adds the
 * matching header, while execute sends the body as plain bytes. Both end in doExecute, which
 * writes the body, reads the whole response as text and wraps it, or any thrown failure, in an
 * HttpResponse with an error flag.
 */
package com.syleza.sdk.network;

import com.syleza.sdk.LogLevel;
import com.syleza.sdk.SdkUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest {

  final String url;

  final String method;

  final JSONObject body;

  final Map<String, String> headers;

  /**
   * Both are in milliseconds and default to 5000; only the read timeout has a setter.
   */
  int connectTimeout, readTimeout;

  private ResponseHandler listener;

  HttpRequest(String url, String method, JSONObject body) {
    this.url = url;
    this.method = method;
    this.body = body;
    headers = new HashMap<String, String>();
    readTimeout = 5000;
    connectTimeout = 5000;
  }

  // timeout is given in seconds
  public HttpRequest setReadTimeout (int readTimeout) {
    // Converts seconds to milliseconds, so setReadTimeout(30) gives 30000; values above about 2.1
    // million seconds overflow int.
    this.readTimeout = readTimeout * 1000;
    return this;
  }

  public ResponseHandler getListener() {
    return listener;
  }

  // Sends the body gzipped only when that makes it smaller
  public HttpResponse send() {
    if (body == null) {
      return doExecute(null);
    }
    String body_string = body.toString();
    // getBytes uses the platform default charset, and these bytes are kept so they can be sent
    // when compression does not help.
    byte[] body_uncompressed = body_string.getBytes();
    byte[] body_compressed = body_uncompressed;
    try {
      body_compressed =  SdkUtility.gzip(body_string);
      // A tiny body such as {} grows under gzip's fixed header and trailer, so the else branch
      // sends the original bytes without Content-Encoding.
      if (body_uncompressed.length > body_compressed.length) {
        addHeader("Content-Encoding", "gzip");
        SdkUtility.log(LogLevel.DEBUG, "Request", "sending in gzipped format");
      } else {
        body_compressed = body_uncompressed;
      }
    } catch (IOException exception) {}
    return doExecute(body_compressed);
  }

  public HttpRequest addHeader(String key, String value) {
    headers.put(key, value);
    return this;
  }

  public HttpResponse execute() {
    if (body != null) {
      // This path never compresses, so no Content-Encoding header is added here.
      return doExecute(body.toString().getBytes());
    }
    return doExecute(null);
  }

  public static HttpRequest get(String url) {
    return new HttpRequest(url, "GET", null);
  }

  public static HttpRequest post(String url, JSONObject body) {
    return new HttpRequest(url, "POST", body);
  }

  public final HttpRequest setListener(ResponseHandler listener) {
    this.listener = listener;
    return this;
  }

  public interface ResponseHandler {
    void onResponse(HttpResponse response);
  }

  private HttpResponse doExecute(byte[] body) {
    HttpURLConnection connection = null;
    OutputStream os = null;
    InputStream is = null;
    Reader isr = null;
    BufferedReader br = null;
    // Stays -1 in the returned response when the failure happens before a status code is read.
    int statusCode = -1;
    try {
      connection = (HttpURLConnection)(new URL(url)).openConnection();

      for (String key : headers.keySet()) {
        connection.setRequestProperty(key, headers.get(key));
      }

      if (body != null) {
        // Must be set before connect(), because HttpURLConnection rejects this change once
        // connected.
        connection.setDoOutput(true);
      }
      connection.setRequestMethod(method);
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(this.readTimeout);
      connection.connect();

      if (body != null) {
        os = connection.getOutputStream();
        os.write(body);
      }


      statusCode = connection.getResponseCode();

      is = connection.getInputStream();
      isr = new InputStreamReader(is);
      br = new BufferedReader(isr);

      StringBuilder sb = new StringBuilder();
      String inputLine;
      SdkUtility.log(LogLevel.DEBUG, "Request", "before reading line");
      // readLine strips line breaks, so a multi-line response body is joined into one string.
      while ((inputLine = br.readLine()) != null) {
        sb.append(inputLine);
      }
      br.close();
      SdkUtility.logFormatted(LogLevel.DEBUG, "Request", "response is : %s", sb.toString());
      return HttpResponse.create(this, sb.toString(), statusCode, false);

    } catch (MalformedURLException malformedurlexception) {
      return HttpResponse.create(this, "MalformedURLException", statusCode, true);

    } catch (IOException ioexception) {
      return HttpResponse.create(this, "IOException", statusCode, true);

    } catch (OutOfMemoryError outofmemorryerror) {
      return HttpResponse.create(this, "OutOfMemoryError", statusCode, true);

    } catch (Exception exception) {
      return HttpResponse.create(this, exception.toString(), statusCode, true);
    } catch (Error error) {
      return HttpResponse.create(this, error.toString(), statusCode, true);
    } finally {
      SdkUtility.closeQuietly(br);
      SdkUtility.closeQuietly(isr);
      SdkUtility.closeQuietly(is);
      SdkUtility.closeQuietly(os);

      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
