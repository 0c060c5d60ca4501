/*
 * Binds each entry of the main activity's serverScheds list to a row inflated from tablessxml, and
 * reuses recycled rows through a ViewHolderSS kept in the row's tag. For each position getView
 * shows the name, days and time with a checked box when the entry is enabled. When it is not, it
 * hides those labels behind an empty box. A tap on the box flips the entry's enabled flag in place
 * and redraws the same row from its holder, so the shown state follows the list without rebuilding
 * the adapter. The row count is read from serverScheds.size() on every call.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class TableSSAdapter extends BaseAdapter {
   private Context   context;
   private MainActivity mainActivity;

   /*** The ViewHolder pattern is used to speed up the creation of tables. By
    * holding references to the screen elements, we no longer need to create
    * them dynamically each time getView() is called.
    */
   static class ViewHolderSS {
      TextView        lblTime;
      TextView        lblDays;
      TextViewAutoFit lblName;
      ImageView       checkActive;
      
      /**
       * Looks up the four child views once, when a row is first inflated, so later binds reuse
       * these references.
       */
      public ViewHolderSS(View v) {
         lblTime     = (TextView)v.findViewById(R.id.ss_time);
         lblDays     = (TextView)v.findViewById(R.id.ss_days);
         lblName     = (TextViewAutoFit)v.findViewById(R.id.ss_name);
         checkActive = (ImageView)v.findViewById(R.id.ss_checkbox);
      }
   }
   
   public TableSSAdapter(Context context, MainActivity mainActivity) {
      this.context     = context;
      this.mainActivity     = mainActivity;
   }

   
   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
   	ViewHolderSS holder;
   	View gridView;
   	   	
      // A null convertView means no recycled row is available, so a fresh one is inflated and its
      // holder is attached as the tag. Otherwise the tag set here is read back, which relies on
      // every row having been created in this branch.
      if (convertView == null) {
      	LayoutInflater inflater = (LayoutInflater) context
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         gridView = inflater.inflate(R.layout.tablessxml, parent, false);
         holder = new ViewHolderSS(gridView);
         gridView.setTag(holder);
      }
      else {
      	gridView = (View) convertView;
      	holder = (ViewHolderSS) gridView.getTag();
      }
      
      // Fill in appropriate fields
      if (mainActivity.serverScheds.get(position).isEnabled()) {
      	holder.lblName.setText(mainActivity.serverScheds.get(position).toString());
      	holder.lblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      	holder.lblName.setFitTextToBox(true);
      	holder.lblDays.setText(mainActivity.serverScheds.get(position).getDaysString());
      	holder.lblTime.setText(mainActivity.serverScheds.get(position).getTime());
      	holder.lblTime.setVisibility(View.VISIBLE);
      	holder.lblDays.setVisibility(View.VISIBLE);
      	holder.lblName.setVisibility(View.VISIBLE);
      	holder.checkActive.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.checkboxchecked));
      }
      else {
      	// Only visibility changes here, so the hidden labels of a recycled row keep their old text
      	// until the entry is enabled again.
      	holder.lblTime.setVisibility(View.INVISIBLE);
      	holder.lblDays.setVisibility(View.INVISIBLE);
      	holder.lblName.setVisibility(View.INVISIBLE);
      	holder.checkActive.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.checkbox));
      }

      // A final copy is needed for the anonymous listener. The listener is replaced on every bind,
      // so a recycled row always toggles the entry at its current position.
      final ViewHolderSS ss = holder;
      // ****************************************************
      // Set listener for image
      // ****************************************************
		holder.checkActive.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Flips the flag on the shared list entry itself, then repaints only this row
				 // through the captured holder, without notifying the adapter.
				 mainActivity.serverScheds.get(position).setEnabled(!mainActivity.serverScheds.get(position).isEnabled());
				 
				 if (mainActivity.serverScheds.get(position).isEnabled()) {
				 	ss.checkActive.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.checkboxchecked));
				 	ss.lblName.setText(mainActivity.serverScheds.get(position).getName());
				 	ss.lblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				 	ss.lblName.setFitTextToBox(true);
				 	ss.lblDays.setText(mainActivity.serverScheds.get(position).getDaysString());
				 	ss.lblTime.setText(mainActivity.serverScheds.get(position).getTime());
				 	ss.lblTime.setVisibility(View.VISIBLE);
				 	ss.lblDays.setVisibility(View.VISIBLE);
				 	ss.lblName.setVisibility(View.VISIBLE);
				 }
				 else {
				 	ss.checkActive.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.checkbox));
				 	ss.lblTime.setVisibility(View.INVISIBLE);
				 	ss.lblDays.setVisibility(View.INVISIBLE);
				 	ss.lblName.setVisibility(View.INVISIBLE);
				 }				 
		   }
		});
      
      return gridView;
   }

   @Override
   public int getCount() {
      return mainActivity.serverScheds.size();
   }

   @Override
   public Object getItem(int position) {
      // Returns null here and id 0 below for every position; row data is read straight from
      // serverScheds by index.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }
}
