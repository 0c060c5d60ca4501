/*
 * Base for list adapters of GpDiffable items, diffed with the callback from constructDiffCallback.
 */
package com.qualavik.ighcompact3.adapters

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T : GpDiffable, VH : RecyclerView.ViewHolder> : ListAdapter<T, VH>(constructDiffCallback())
