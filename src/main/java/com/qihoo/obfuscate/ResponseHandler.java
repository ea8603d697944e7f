package com.qihoo.obfuscate;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Turns a response into the text HttpRequester puts in the envelope's content. status is the HTTP
 * status code, or -1 when there is no response.
 */
public interface ResponseHandler {
    String handle(HttpResponse response, int status) throws IOException;
}
