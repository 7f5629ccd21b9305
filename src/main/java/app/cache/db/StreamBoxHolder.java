/*
 * Exposes one shared static ObjectBox Box for YtStreamInfo, left unset here; the static
 * initializer only requests a logger.
 */
package app.cache.db;

import logging.AppLogger;

import io.objectbox.Box;

import melnoTro.newPipeLib.cache.YtStreamInfo;

public abstract class StreamBoxHolder {
    public static Box<YtStreamInfo> streamInfoBox;

    static {
        AppLogger.getLogger(StreamBoxHolder.class);
    }
}
