/*
 * Stand-in for the ad SDK's AlveLinManager (outside code that can't be had here): only the image
 * size class that the SDK sets and ExchangeDialog reads.
 */
package com.alvelin;

public class AlveLinManager {
	/** Image size class: 1 small, 3 large. */
	public static int pngSize = 1;
}
