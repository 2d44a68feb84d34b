/*
 * Shows a confirmation dialog whose message is the page title; its share button sends the title,
 * description and address, one per line, as plain text through the system chooser. The three
 * values are given by setShareInfo before the dialog is shown. They are also kept in the saved
 * state, so a recreated dialog still has them.
 */
package com.cynorix.cloudlibrary.ui.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cynorix.cloudlibrary.R;

/**
 * Asks to share a page (title, description, address) and shares it as text through the system's
 * share chooser (ACTION_SEND), as ShareAppActivity shares the app.
 */
public class ShareInformationFragment extends DialogFragment {

    private String mTitle, mDesc, mUrl;

    public void setShareInfo(String title, String desc, String url) {
        mTitle = title;
        mDesc = desc;
        mUrl = url;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated fragment is built without setShareInfo, so these keys are then the only
        // source of the three values.
        outState.putString("share_title", mTitle);
        outState.putString("share_desc", mDesc);
        outState.putString("share_url", mUrl);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("share_title");
            mDesc = savedInstanceState.getString("share_desc");
            mUrl = savedInstanceState.getString("share_url");
        }
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.txt_share).setMessage(mTitle)
                .setPositiveButton(R.string.txt_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
                        // For example, title A, desc B and url C give the text A, B and C on three
                        // lines; a null value is written out as the word null by string
                        // concatenation.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, mTitle + "\n" + mDesc + "\n" + mUrl);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.txt_share)));
                    }
                }).create();
    }

    /** The chooser's apps answer to nothing here: no result or new intent comes back to read. */
    public void onNewIntent(Intent intent) {
    }
}
