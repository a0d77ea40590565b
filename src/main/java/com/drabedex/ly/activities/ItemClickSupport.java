/*
 * Wires a RecyclerView so that a tap on any of its child views reaches one OnItemClickListener
 * along with the adapter position. The constructor sets a single shared click listener on the
 * children already present, and through a hierarchy-change listener on each child added later.
 * Callers use addTo and then setOnItemClickListener; until a listener is set, taps are ignored.
 */
package com.drabedex.ly.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hands each tap on an item of a RecyclerView to an OnItemClickListener, with its position.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(onClickListener);
        }
        // This replaces any hierarchy-change listener the RecyclerView already had, and a second
        // addTo on the same view replaces this one in turn.
        recyclerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
