package com.zaldenix.imooclib.event;

/**
 * Posted on the default bus when a lesson starts playing, so the host can pause its own players.
 */
public class ImoocPlayEvent {
}
