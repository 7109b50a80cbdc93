/*
 * Single-method callback that reports a boolean parse status together with a frame index.
 */
package org.ralnolin.utils;

/**
 *
 * GIF 解码结果的回调
 *
 */

public interface UEGifViewListener {
	void parseOk(boolean parseStatus, int frameIndex);
}
