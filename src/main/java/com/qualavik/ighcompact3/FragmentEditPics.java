/*
 * Lets the user pick one of seventeen pictures for the room at mainActivity.rooms[curEditMode].
 * onCreateView inflates the layout and calls findAllViews, which must run before any click because
 * it sets mainActivity and fills pics. Each picture tap moves the border highlight and writes the
 * choice straight into mainActivity.curSelectedPic. Accept copies that choice into the room and
 * saves. Cancel only ends the editing.
 */
package com.qualavik.ighcompact3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FragmentEditPics extends Fragment implements View.OnClickListener {

	MainActivity mainActivity;

	/**
	 * Indexed by picture number, so slots 1 to 17 are used and slot 0 stays null.
	 */
	ImageView[] pics = new ImageView[18];

	void findAllViews(View rootView){

        mainActivity = (MainActivity)getActivity();

		pics[1] = (ImageView)rootView.findViewById(R.id.pic1);
		pics[2] = (ImageView)rootView.findViewById(R.id.pic2);
		pics[3] = (ImageView)rootView.findViewById(R.id.pic3);
		pics[4] = (ImageView)rootView.findViewById(R.id.pic4);
		pics[5] = (ImageView)rootView.findViewById(R.id.pic5);
		pics[6] = (ImageView)rootView.findViewById(R.id.pic6);
		pics[7] = (ImageView)rootView.findViewById(R.id.pic7);
		pics[8] = (ImageView)rootView.findViewById(R.id.pic8);
		pics[9] = (ImageView)rootView.findViewById(R.id.pic9);
		pics[10] = (ImageView)rootView.findViewById(R.id.pic10);
		pics[11] = (ImageView)rootView.findViewById(R.id.pic11);
		pics[12] = (ImageView)rootView.findViewById(R.id.pic12);
		pics[13] = (ImageView)rootView.findViewById(R.id.pic13);
		pics[14] = (ImageView)rootView.findViewById(R.id.pic14);
		pics[15] = (ImageView)rootView.findViewById(R.id.pic15);
        pics[16] = (ImageView)rootView.findViewById(R.id.pic16);
        pics[17] = (ImageView)rootView.findViewById(R.id.pic17);

		// The "2" tag is what onClick's default branch uses to tell picture views from other
		// clicked views.
		for (int x = 1; x <18; x++) {
			pics[x].setOnClickListener(this);
			pics[x].setTag("2");
		}

		for (int x = 1; x <18; x++) {
			pics[x].setBackgroundColor(0);
		}


        // curSelectedPic must be between 1 and 17 here: slot 0 is null, and anything from 18 up is
        // outside the array.
        pics[mainActivity.curSelectedPic].setBackgroundResource(R.drawable.border);

        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        rootView.findViewById(R.id.btnAccept).setOnClickListener(this);

	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_edit_pics,
                container, false);

        // The root view also reports its clicks here; those not matching a case fall through to
        // the default branch.
        rootView.setOnClickListener(this);

        findAllViews(rootView);

        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){

            // Clicks on viewEditPics are handled exactly like Accept.
            case R.id.viewEditPics:
            case R.id.btnAccept:

                // The room gets its picture before saveGenericFile2 runs, so the saved data
                // includes the new choice.
                mainActivity.rooms[mainActivity.curEditMode].setPic(mainActivity.curSelectedPic);
                mainActivity.finishUpdatingPic();
                mainActivity.saveGenericFile2();

                break;

            case R.id.btnCancel:

                // Nothing is written back, but any picture tapped before Cancel has already
                // changed mainActivity.curSelectedPic.
                mainActivity.finishUpdatingPic();

                break;

            default:

                if(v.getTag() != null){

                    // Views without the "2" tag, or with no tag, are ignored.
                    if(v.getTag().equals("2")){
                        for (int x = 1; x <18; x++) {
                            pics[x].setBackgroundColor(0);
                        }

                        v.setBackgroundResource(R.drawable.border);

                        // Maps the tapped view's id to its picture number, so tapping pic5 sets
                        // curSelectedPic to 5, matching its slot in pics.
                        switch (v.getId())
                        {
                            case R.id.pic1:mainActivity.curSelectedPic=1;break;
                            case R.id.pic2:mainActivity.curSelectedPic=2;break;
                            case R.id.pic3:mainActivity.curSelectedPic=3;break;
                            case R.id.pic4:mainActivity.curSelectedPic=4;break;
                            case R.id.pic5:mainActivity.curSelectedPic=5;break;
                            case R.id.pic6:mainActivity.curSelectedPic=6;break;
                            case R.id.pic7:mainActivity.curSelectedPic=7;break;
                            case R.id.pic8:mainActivity.curSelectedPic=8;break;
                            case R.id.pic9:mainActivity.curSelectedPic=9;break;
                            case R.id.pic10:mainActivity.curSelectedPic=10;break;
                            case R.id.pic11:mainActivity.curSelectedPic=11;break;
                            case R.id.pic12:mainActivity.curSelectedPic=12;break;
                            case R.id.pic13:mainActivity.curSelectedPic=13;break;
                            case R.id.pic14:mainActivity.curSelectedPic=14;break;
                            case R.id.pic15:mainActivity.curSelectedPic=15;break;
                            case R.id.pic16:mainActivity.curSelectedPic=16;break;
                            case R.id.pic17:mainActivity.curSelectedPic=17;break;
                        }
                    }

                }
        }//switch

    }// onClick()

}
