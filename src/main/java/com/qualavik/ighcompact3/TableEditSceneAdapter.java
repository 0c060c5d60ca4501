/*
 * Lists the commands of the scene being recorded in frmMain.tmpScenario, one row per command, with
 * readable text from stringFromSceneLineForCommand and a delete button. Rows exist only while
 * recordingScene is set. Deleting removes the command at the row's position and then calls
 * updateEditSceneTable.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TableEditSceneAdapter extends BaseAdapter {
    private Context context;
    MainActivity frmMain;

    public TableEditSceneAdapter(Context context, MainActivity tmpThis) {
        this.context = context;
        frmMain = tmpThis;
    }

    @Override
    public int getCount() {
        // Shows no rows unless a scene is being recorded, whatever tmpScenario still holds.
        return frmMain.recordingScene ? frmMain.tmpScenario.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderEditScene holder;

        if (convertView == null) {
            // Inflate the layout with this custom view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tableeditscenes, parent, false);

            holder = new ViewHolderEditScene(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderEditScene) convertView.getTag();
        }

        if (frmMain.recordingScene) {
            // set title
            String tmpStr = frmMain.stringFromSceneLineForCommand(frmMain.tmpScenario.getCommandAtIndex(position));
            // Text, 18sp size and box fitting are reapplied only when the label changes; a reused
            // row already showing the same text keeps its current size.
            if (!holder.textView.getText().equals(tmpStr)) {
                holder.textView.setText(tmpStr);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.textView.setFitTextToBox(true);
            }

            // set delete
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frmMain.tmpScenario.removeCommand(position);
                    frmMain.updateEditSceneTable();
                }
            });
        }
        return convertView;
    }

    /**
     * Helper class for caching the views of a list row (called a ViewHolder), so they
     * don't have to be looked up in the XML layout again each time the row is reused.
     */
    static class ViewHolderEditScene {
        TextViewAutoFit textView;
        View btnDelete;

        /**
         * constructor
         *
         * @param view View
         */
        public ViewHolderEditScene(View view) {
            textView = (TextViewAutoFit) view.findViewById(R.id.edit_scene_name);
            btnDelete = view.findViewById(R.id.edit_scene_delete);
        }
    }
}
