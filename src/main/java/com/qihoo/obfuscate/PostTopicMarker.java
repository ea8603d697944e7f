package com.qihoo.obfuscate;

/** Marker type: PayRequest's optional listener slot and the base of PostTopicNoopTask. */
public class PostTopicMarker {
}
