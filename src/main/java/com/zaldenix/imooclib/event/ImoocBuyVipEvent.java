package com.zaldenix.imooclib.event;

/**
 * Posted on the default bus when the user chooses to become VIP in the purchase dialog; the host
 * opens its VIP screen.
 */
public class ImoocBuyVipEvent {
}
