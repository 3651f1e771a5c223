/*
 * Empty signal that PDFFragment posts on InfoBus when the purchase check fails.
 */
package com.zaldenix.imooclib.ui.content;

class ShowPurchaseDialogEvent {

}
