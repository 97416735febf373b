/*
 * Names the encodings a request body can take; JSON is the only one.
 */
package com.welvelix.chatai.commons.network;

/**
 * How a request body is encoded.
 */
public enum RequestBodyType {
    JSON
}
