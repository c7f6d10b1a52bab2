package com.selrefen.appfree.lvl.sdk;

/** Shared constants of the licence check; the common ones stand in CommonInfo. */
public interface Constants {
}
