/*
 * Shows a list of word strings in an Android list view, one row per word, inflating
 * R.layout.hint_item for each row. Recycled rows keep their TextView in a view holder stored in
 * the row's tag. The list is held by reference and is not copied, so the caller changes it in
 * place and then calls notifyDataSetChanged to refresh the rows.
 */
package com.search.word.bestgames.wordsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.search.word.bestgames.R;

import java.util.List;

public class HintListAdapter extends BaseAdapter {
    List<String> words;
    Context context;

    static class HintViewHolder {
        TextView hintText;
    }

    public HintListAdapter(List<String> words, Context context) {
        this.words = words;
        this.context = context;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't tell rows apart; use the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HintViewHolder holder;
        View view = convertView;

        // A null convertView means there is no recycled row to reuse. The row is inflated once and
        // its TextView lookup is cached in the tag, so later reuse skips findViewById.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.hint_item, null);

            holder = new HintViewHolder();
            holder.hintText = (TextView) view.findViewById(R.id.tvHintItem);

            view.setTag(holder);
        } else {
            holder = (HintViewHolder) view.getTag();
        }

        holder.hintText.setText(words.get(position));

        return view;
    }
}
