/*
 * Event with no fields, so only its type distinguishes it.
 */
package com.zaldenix.imooclib.event;

public class ImoocBuyIyubiEvent {
}
