/*
 * Receives taps and long presses on a list row, together with its position.
 */
package com.pellelor.quyue.adapter;

import android.view.View;

/**
 * Description: RecyclerView的item点击事件
 */
public interface OnListItemClickListener {

    void onClick(View itemView, int position);

    void onLongClick(View itemView, int position);

}
