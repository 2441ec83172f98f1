// Stand-in for the Amazon Chime SDK media library's audio client exception (com.xodee.client).
package com.xodee.client.audio.audioclient;

public class AudioClientException extends Exception {
    public AudioClientException(String message) { super(message); }
}
