// Stand-in for the io.simi Android library (not served by any registry): thrown when image bytes are missing or can't be decoded.
package io.simi.exception;

public class ByteNotFoundException extends Exception {

    public ByteNotFoundException(String message) {
        super(message);
    }
}
