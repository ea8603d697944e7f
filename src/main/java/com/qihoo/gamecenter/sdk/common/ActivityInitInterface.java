package com.qihoo.gamecenter.sdk.common;

/**
 * Implemented by the container activity: hands a screen's JSON result to the game's callback.
 */
public interface ActivityInitInterface {

    void execCallback(String data);
}
