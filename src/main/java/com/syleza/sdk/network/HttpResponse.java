package com.syleza.sdk.network;

/**
 * The outcome of an {@link HttpRequest}: the body (or the error's name), the status (-1 when none
 * was read) and whether the exchange failed.
 */
public class HttpResponse {

  private final HttpRequest request;

  private final String body;

  private final int statusCode;

  private final boolean error;

  private HttpResponse(HttpRequest request, String body, int statusCode, boolean error) {
    this.request = request;
    this.body = body;
    this.statusCode = statusCode;
    this.error = error;
  }

  public static HttpResponse create(HttpRequest request, String body, int statusCode, boolean isError) {
    return new HttpResponse(request, body, statusCode, isError);
  }

  public String getBody() {
    return body;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public HttpRequest getRequest() {
    return request;
  }

  public boolean isError() {
    return error;
  }

  // A 2xx status that was read without error
  public boolean isSuccessful() {
    return !error && statusCode >= 200 && statusCode < 300;
  }
}
