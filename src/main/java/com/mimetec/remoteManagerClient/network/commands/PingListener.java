/*
 * Declares one callback, onPing, that receives a boolean ping result.
 */
package com.mimetec.remoteManagerClient.network.commands;

public interface PingListener {

    void onPing(boolean ping);
}
