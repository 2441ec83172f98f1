// Stand-in for the Amazon Chime SDK media library's video client exception (com.xodee.client).
package com.xodee.client.video;

public class VideoClientException extends Exception {
    public VideoClientException(String message) { super(message); }
}
