/*
 * Takes a share report made up of uid, voaId and an int type.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

public interface ShareReporter {
    void report(int uid, int voaId, int type);
}
