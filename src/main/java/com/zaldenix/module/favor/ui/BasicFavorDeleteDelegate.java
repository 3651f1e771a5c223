package com.zaldenix.module.favor.ui;

/**
 * What the favourites screen's delete mode asks of the list.
 */
interface BasicFavorDeleteDelegate {
    void startDelete();

    void commitDelete();

    void cancelDelete();
}
