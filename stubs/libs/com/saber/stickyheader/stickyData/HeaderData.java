// Stand-in for the unserved saber sticky-header library: marks a header row of a StickHeaderRecyclerView.
package com.saber.stickyheader.stickyData;

public interface HeaderData {
}
