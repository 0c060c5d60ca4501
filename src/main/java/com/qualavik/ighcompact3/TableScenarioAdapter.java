/*
 * Turns a string array of scene records into grid rows from tablescenesxml, reading each record's
 * fields through MainActivity.getProps. Each row shows the scene name and a star when field 3
 * equals "1". It shows a progress bar while the owning FragmentScenariosData reports the scene as
 * running, and a border when the row is that fragment's sceneToMove. Only the entries before the
 * first empty string become rows.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TableScenarioAdapter extends BaseAdapter {
   private Context   context;
   private final String[] mobileValues;
   FragmentScenariosData sceneFrag = null;
   boolean wasLongTouch;

   public TableScenarioAdapter(Context context, String[] mobileValues, FragmentScenariosData tmpFrag) {
      this.context      = context;
      this.mobileValues = mobileValues;
      sceneFrag   = tmpFrag;
      wasLongTouch       = false;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Views are looked up again on each bind rather than cached, and every visual property is
      // set on both branches, so a recycled row carries nothing over.
      LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View gridView;
      if (convertView == null) {
         gridView = inflater.inflate(R.layout.tablescenesxml, parent, false);
      }
      else {
         gridView = (View) convertView;
      }

      // Scene Name
      TextView textView = (TextView) gridView.findViewById(R.id.scene_name);
      textView.setText(MainActivity.getProps(mobileValues[position],1));
      
      // Set picture for scene and buttons
      ImageView imageView = (ImageView) gridView.findViewById(R.id.scene_left_image);
      ImageView image2 = (ImageView) gridView.findViewById(R.id.scene_btns);
      image2.setImageResource(R.drawable.btnsarrowstates);
      
      imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.sceneoff));

      // Is favorite?
      ImageView imgFav = (ImageView) gridView.findViewById(R.id.scene_star);
      if (MainActivity.getProps(mobileValues[position], 3).equals("1")) { // Favorite?
         imgFav.setVisibility(ImageView.VISIBLE);
      }
      else {
         imgFav.setVisibility(ImageView.INVISIBLE);
      }
      
      // Is running?
      ProgressBar progressBar = (ProgressBar) gridView.findViewById(R.id.scene_running);
      if (sceneFrag.isSceneRunning(position)) {
         progressBar.setVisibility(View.VISIBLE);
      }
      else {
         // GONE rather than INVISIBLE, so an idle scene gives up the bar's space in the row.
         progressBar.setVisibility(View.GONE);
      }
      
      // Is it the selected scene?
      View viewBG = (View)gridView.findViewById(R.id.scene_background);
      if (sceneFrag.sceneToMove == position) {
      	viewBG.setBackgroundResource(R.drawable.border);
      }
      else {
      	// Clears any border left on a recycled row by an earlier selection.
      	viewBG.setBackground(null);
      }
      
      return gridView;
   }

   @Override
   public int getCount() {
// Count entries up to the first empty one
      int counter = 0;

      for (String scen : mobileValues) {
         if (scen.equals(""))
            break;
         
         counter++;
      }
      return counter;
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }
}
