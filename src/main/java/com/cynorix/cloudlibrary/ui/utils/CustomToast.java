/*
 * Shows toast messages through one shared Toast built lazily from the application context; later
 * calls reuse it, replacing its text and duration, so repeated calls update one toast rather than
 * creating new ones.
 */
package com.cynorix.cloudlibrary.ui.utils;

import android.widget.Toast;

import com.cynorix.cloudlibrary.app.CloudLibraryApplication;

public class CustomToast {
	
	/**
	 * Created on the first show and kept for the life of the process; both overloads share it.
	 */
	private static Toast mToast = null;

    public static void show(CharSequence text, int duration){
    	if(mToast == null){
    		mToast = Toast.makeText(CloudLibraryApplication.getInstance().mContext, text, duration);
    	}else{
    		mToast.setDuration(duration);
    		mToast.setText(text);
    	}
    	mToast.show();
    }
    
    public static void show(int resId){
    	if(mToast == null){
        	mToast = Toast.makeText(CloudLibraryApplication.getInstance().mContext, CloudLibraryApplication.getInstance().mContext.getString(resId), Toast.LENGTH_SHORT);
    	}else{
    		mToast.setDuration(Toast.LENGTH_SHORT);
    		mToast.setText(CloudLibraryApplication.getInstance().mContext.getString(resId));
    	}
    	mToast.show();
    }

}
