/*
 * Shows one list row per entry of a string array, taking each row's text from field 1 of the entry
 * and its favorite star from field 7, both read through MainActivity.getProps. Rows are inflated
 * once and recycled through a holder kept in the view's tag. The row count stops at the first
 * empty string, so later entries are never shown.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class TableIRSAdapter extends BaseAdapter {
    private Context context;
    private final String[] mobileValues;
    public TableIRSAdapter(Context context, String[] mobileValues) {
        super();
        this.context = context;
        this.mobileValues = mobileValues;
    }
    /**
     * Keeps the four child views found once per inflated row, so recycled rows skip repeated
     * findViewById lookups.
     */
    static class ViewHolderIR {
        TextView textView;
        ImageView imgFav;
        ImageView imgLeft;
        ImageView imgBtns;

        public ViewHolderIR(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.ir_name);
            imgFav = (ImageView) convertView.findViewById(R.id.ir_star);
            imgBtns = (ImageView) convertView.findViewById(R.id.ir_btns);
            imgLeft = (ImageView) convertView.findViewById(R.id.ir_left_image);
        }
    }
    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderIR holder;
        View rowView;
        // A null convertView means there is no row to reuse; attachToRoot is false because the
        // list itself adds the returned row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.tableirsxml, parent, false);
            holder = new ViewHolderIR(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolderIR) rowView.getTag();
        }
        holder.textView.setText(MainActivity.getProps(mobileValues[position], 1));
        holder.imgLeft.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.remoteoff));
        holder.imgBtns.setImageResource(R.drawable.btnsarrowstates);
        // The star is shown only when field 7 is exactly "1"; INVISIBLE rather than GONE keeps its
        // space, so rows stay aligned.
        if (MainActivity.getProps(mobileValues[position],7).equals("1"))
            holder.imgFav.setVisibility(ImageView.VISIBLE);
        else
            holder.imgFav.setVisibility(ImageView.INVISIBLE);
        return rowView;
    }

    public Object getItem(int i)
    {
        // Every position returns null, since getView reads the array directly.
        return null;
    }

    public long getItemId(int i)
    {
        return 0;
    }

    // Counts the entries up to the first empty one
    public int getCount()
    {
        // For {"a","b","","c"} the loop stops at index 2 and returns 2, so "c" is never shown.
        int count=0;
        for(String item:mobileValues) {
            if (item.equals(""))
                break;
            count++;
        }
        return count;
    }
}
