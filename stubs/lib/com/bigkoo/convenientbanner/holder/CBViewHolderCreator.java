// Stand-in for ConvenientBanner: only what this app calls, written from its calls.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
