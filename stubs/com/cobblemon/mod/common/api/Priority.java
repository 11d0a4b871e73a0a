// Stand-in for Cobblemon's Priority: how strongly an ability was chosen; the stand-in keeps only the lowest.
package com.cobblemon.mod.common.api;

public enum Priority {
    LOWEST
}
