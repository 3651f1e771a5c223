/*
 * Carries no data; its type alone is the signal to subscribers.
 */
package com.zaldenix.imooclib.ui.content;

class RefreshContentEvent {
}
