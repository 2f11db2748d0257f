// Stand-in for ConvenientBanner: only what this app calls, written from its calls.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
