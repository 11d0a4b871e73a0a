// Stand-in for sgui's ClickType: how a slot was clicked.
package eu.pb4.sgui.api;

public enum ClickType {
    /**
     * Only left click here; sgui defines many more.
     */
    MOUSE_LEFT
}
