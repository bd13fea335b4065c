/*
 * Adapts a list of dua entries to a ListView, with one row of three text views per entry and the
 * list position as the item id. The list is kept by reference, so getCount and getView read the
 * caller's own list.
 */
package com.syvirex.nammazalarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DuaListAdapter extends BaseAdapter{
	
	
    private Context mContext;
    private List<DauSetterGetter> mListDua = null;
    // Constructor
    public DuaListAdapter(Context context,List<DauSetterGetter> listDua) {
            mContext=context;
            mListDua=listDua;
    }
 
    @Override
    public int getCount() {
            return mListDua.size();
    }
 
    @Override
    public Object getItem(int pos) {
            return mListDua.get(pos);
    }
 
    @Override
    public long getItemId(int position) {
            return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            
            
            DauSetterGetter entry = mListDua.get(position);
            View row = convertView;
            // Check if an existing view is being reused, otherwise inflate the view
            if (row == null) {
                // A new row is inflated only when the ListView offers no recycled one. A recycled
                // row still shows its previous entry, which is why all three texts are set on
                // every call.
                row = LayoutInflater.from(mContext).inflate(R.layout.rows, null);
            }
            
            TextView tvDua = (TextView) row.findViewById(R.id.TextView01);
            tvDua.setText(entry.getDua());
            
            
            TextView tvDuaPro = (TextView) row.findViewById(R.id.TextView02);
            tvDuaPro.setText(entry.getDuaPronunciation());
            
            TextView tvDuaMeaning = (TextView) row.findViewById(R.id.TextView03);
            tvDuaMeaning.setText(entry.getDuaMeaning());

            return row;
    }
}
