package com.qihoo.obfuscate;

/**
 * Declares no members; all behaviour comes from PostTopicMarker.
 */
public final class PostTopicNoopTask extends PostTopicMarker {

}
