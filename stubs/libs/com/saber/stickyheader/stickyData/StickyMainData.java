// Stand-in for the unserved saber sticky-header library: marks a data row of a StickHeaderRecyclerView.
package com.saber.stickyheader.stickyData;

public interface StickyMainData {
}
