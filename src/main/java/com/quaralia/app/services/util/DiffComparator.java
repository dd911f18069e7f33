package com.quaralia.app.services.util;

/**
 * Tells GenericDiffCallback whether two rows are the same item and whether its content changed.
 */
public interface DiffComparator<T> {
    boolean areItemsTheSame(T oldItem, T newItem);

    boolean areContentsTheSame(T oldItem, T newItem);
}
