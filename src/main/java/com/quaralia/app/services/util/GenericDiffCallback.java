/*
 * Lets DiffUtil compare two lists through a DiffComparator: sizes come from the two stored lists,
 * and each position pair is looked up in them and passed to the comparator. The lists are kept by
 * reference, so they must not change while DiffUtil is computing the diff.
 */
package com.quaralia.app.services.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * DiffUtil callback over two lists, comparing their rows with a DiffComparator.
 */
public class GenericDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldList;
    private final List<T> newList;
    private final DiffComparator<T> comparator;

    public GenericDiffCallback(List<T> oldList, List<T> newList, DiffComparator<T> comparator) {
        this.oldList = oldList;
        this.newList = newList;
        this.comparator = comparator;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks areContentsTheSame only for pairs this reports as the same item.
        return comparator.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return comparator.areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
