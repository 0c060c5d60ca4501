/*
 * Fills the WidgetSettings list with one of three kinds of item, chosen by its curRadioButton:
 * units, remote channels or scenes. getCount and getView both switch on that same value. The count
 * comes from the name list of the current kind, and each row reads that kind's parallel lists by
 * position. A ViewHolderWidget kept in the row's tag lets recycled rows skip the view lookups, and
 * the row matching selectedRow is drawn grey instead of white.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class TableWidgetSettingsAdapter extends BaseAdapter {
   private Context   context;
   WidgetSettings frmMain = null;
   
   /*** The ViewHolder pattern is used to speed up the creation of tables. By
    * holding references to the screen elements, we no longer need to create
    * them dynamically each time getView() is called.
    */
   static class ViewHolderWidget {
      View            tableBG;
      ImageView       imgIcon;
      TextViewAutoFit textView;
      
      /**
       * Finds the background, icon and name views once for each inflated row.
       */
      public ViewHolderWidget(View v) {
      	tableBG = (View)           v.findViewById(R.id.tableWidgetBackground);
      	imgIcon = (ImageView)      v.findViewById(R.id.tableWidgetIcon);
      	textView = (TextViewAutoFit)v.findViewById(R.id.tableWidgetName);
      }
   }
   
   public TableWidgetSettingsAdapter(Context context, WidgetSettings tmpThis) {
      this.context      = context;
      frmMain   = tmpThis;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
   	ViewHolderWidget holder;
   	   	
      if (convertView == null) { // If it's not recycled, initialize some views
         LayoutInflater inflater = (LayoutInflater) context
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         convertView = inflater.inflate(R.layout.tablewidgetsettingsxml, parent, false);
         holder = new ViewHolderWidget(convertView);
         convertView.setTag(holder);
      }
      else {
      	holder = (ViewHolderWidget) convertView.getTag();
      }
      
      // Row background color
      if (frmMain.selectedRow == position) {
      	holder.tableBG.setBackgroundColor(Color.parseColor("#cccccc"));	
      }
      else {
      	holder.tableBG.setBackgroundColor(Color.parseColor("#ffffff"));	
      }

      String tmpStr = "";

      switch(frmMain.curRadioButton) {
          case 0: // Unit image
         	 // unitIcon holds a code from 0 to 5 that picks the unit's icon. The label below is
         	 // the room text followed directly by the name text, with nothing between them.
         	 switch(frmMain.unitIcon.get(position)) {
         	 	case 0: 	holder.imgIcon.setImageResource(R.drawable.lighton);
         	 		break;
         	 	case 1:   holder.imgIcon.setImageResource(R.drawable.shutterhalf);
	 				break;
         	 	case 2:      holder.imgIcon.setImageResource(R.drawable.noneon);
	 				break;
         	 	case 3:   holder.imgIcon.setImageResource(R.drawable.coldon);
	 				break;
         	 	case 4: holder.imgIcon.setImageResource(R.drawable.hoton);
	 				break;
         	 	case 5:  holder.imgIcon.setImageResource(R.drawable.multimediaon);
	 				break;
         	 }

          	 tmpStr = frmMain.unitRoom.get(position)+frmMain.unitName.get(position);
             break;
          case 1: // Remote image
          	holder.imgIcon.setImageResource(R.drawable.remoteoff);
          	tmpStr = frmMain.channelRoom.get(position)+frmMain.channelName.get(position);
              break;
          case 2: // Scene image
          	holder.imgIcon.setImageResource(R.drawable.sceneoff);
          	tmpStr = frmMain.sceneName.get(position);
              break;
       }

      // And now set name
      if (!(holder.textView.getText().equals(tmpStr))) {
      	holder.textView.setText(tmpStr);
      	holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      	holder.textView.setFitTextToBox(true);
      }

      return convertView;
   }

   @Override
   public int getCount() {
   	// Stays 0 when curRadioButton is not 0, 1 or 2, which leaves the list empty.
   	int size = 0;
   	
   	switch(frmMain.curRadioButton) {
	    case 0: size = frmMain.unitName.size();
	        break;
	    case 1: size = frmMain.channelName.size();
	        break;
	    case 2: size = frmMain.sceneName.size();
	        break;
   	}
   	
   	
      return (size);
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
