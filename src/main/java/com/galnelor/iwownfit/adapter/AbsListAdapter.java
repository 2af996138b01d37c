/*
 * Base for list adapters: it keeps the rows, the context and an inflater built from that context,
 * and answers count, item and id from the list, leaving getView to subclasses.
 */
package com.galnelor.iwownfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List of rows; subclasses give getView.
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public AbsListAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a place in the list, not to a row,
        // and shifts when rows are inserted or removed.
        return position;
    }
}
