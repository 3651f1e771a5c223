package com.yd.saas.base.widget;

/**
 * Draws a FlowView's content when render() is called.
 */
public interface RenderListener {
    /**
     * Takes no arguments and returns nothing.
     */
    void render();
}
