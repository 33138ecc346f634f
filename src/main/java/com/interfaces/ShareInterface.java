/*
 * Callbacks for sharing the item at a list position to a named platform.
 */
package com.interfaces;

/** Share of the item at position ("facebook", "twitter" or "linkedin"): the item itself or its link. */
public interface ShareInterface {

    void onShareClick(String platform, int position);

    void onShareLinkClick(String platform, int position);
}
