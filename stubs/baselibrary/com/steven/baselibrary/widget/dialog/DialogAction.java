// Stand-in for the maker's base library (not served): which dialog button was pressed.
package com.steven.baselibrary.widget.dialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
