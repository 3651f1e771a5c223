/*
 * Holds no fields; an instance carries nothing beyond its type.
 */
package com.zaldenix.headlinelibrary.ui.video;

class FollowAuthorChangedEvent {
    public FollowAuthorChangedEvent() {
    }
}
