/*
 * Receives the model of a tapped college card from ChildSectionAdapter.
 */
package com.quaralia.app.adapter.organizations;

public interface OnChildClickListener {
    void onChildClick(ChildSectionModel item);
}
