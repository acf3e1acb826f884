// Stand-in for com.nambimobile:expandable-fab (no registry serves it): the direction in which an
// ExpandableFab stacks its FabOptions (PORTRAIT: upwards, LANDSCAPE: to the left).
package com.nambimobile.widgets.efab;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
