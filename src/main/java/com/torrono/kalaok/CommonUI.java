/*
 * Static helpers for activities and list rows. Most look up a view by id in an Activity or a
 * parent View and act on it only when it exists, often only when it has the expected type;
 * otherwise they do nothing or return a default. The remaining helpers show toasts and alert
 * dialogs, check connectivity, start package installation, and drive one progress dialog kept in
 * static fields shared by every caller.
 */
package com.torrono.kalaok;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torrono.kalaok.model.GeneralResponse;
import com.torrono.kalaok.model.JSONParser;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUI
{

    //
    // 检查是否有网络连接
    //
    public static boolean connectNetwork(Context context)
    { 
        // getActiveNetworkInfo gives null when no network is active, which counts as offline here.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo=cm.getActiveNetworkInfo();

        // Connecting also counts as connected, so a link that is still being set up returns true.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void showHintLong(Context context, String hint)
    {
    	Toast hintMessage = Toast.makeText(context, hint, Toast.LENGTH_LONG);
    	// Every toast helper centres the toast horizontally, offset by 10 pixels on each axis.
    	hintMessage.setGravity(Gravity.CENTER_HORIZONTAL, 10, 10);
    	hintMessage.show();
    }
    
    /**
     * Tells whether the server took a favourite: the success hint when its reply parses with
     * result 0, else a failure hint.
     */
    public static void showFavoriteAddHint(Context context, String content, String success)
    {
    	GeneralResponse rsp = new GeneralResponse();
    	// JSONParser.parse must return 0 and the parsed result field must also be 0; either
    	// failing gives the fixed failure hint.
    	if (JSONParser.parse(content, rsp) == 0 && rsp.result == 0)
    	{
    		showHintLong(context, success);
    	}
    	else
    	{
    		showHintLong(context, "收藏失败,请重新操作!");
    	}
    }
    
    public static void showHintShort(Context context, String hint)
	{
		Toast hintMessage = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
		hintMessage.setGravity(Gravity.CENTER_HORIZONTAL, 10, 10);
		hintMessage.show();
	}

    public static void showHintLong(Context context, int rsid)
	{
		Toast hintMessage = Toast.makeText(context, rsid, Toast.LENGTH_LONG);
		hintMessage.setGravity(Gravity.CENTER_HORIZONTAL, 10, 10);
		hintMessage.show();
	}

	public static void showHintShort(Context context, int rsid)
	{
		Toast hintMessage = Toast.makeText(context, rsid, Toast.LENGTH_SHORT);
		hintMessage.setGravity(Gravity.CENTER_HORIZONTAL, 10, 10);
		hintMessage.show();
	}

	//
    // 显示提示信息
    //
    public static void showMessage(Context context, String title, String message, String strLeft, DialogInterface.OnClickListener l)
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// Null title and null button text are simply left out of the dialog.
		if (title != null)
    	{
    		builder.setTitle(title);
    	}
    	
    	// With a null message, no dialog is built or shown at all, even when a title is given.
    	if (message != null)
    	{
        	builder.setMessage(message);

    		if (strLeft != null)
    		{
            	builder.setPositiveButton(strLeft, l);
    		}
    	
        	AlertDialog alert = builder.create();
        	alert.show();
    	}
   	}

    //
    // 显示提示信息
    //
    public static void showMessage(Context context, String message, DialogInterface.OnClickListener l)
    {
    	// The title is the empty string, not null, so the dialog still gets an (empty) title.
    	showMessage(context, "", message, "确定", l);
   	}
    
    //
    // 显示提示信息
    //
    public static void showMessage(Context context, String title, String message, DialogInterface.OnClickListener l)
    {
    	showMessage(context, title, message, "确定", l);
    }

    //
    // 显示提示信息
    //
    public static void showMessage(Context context, String message)
    {
    	// Passes a listener that only dismisses, so the confirm button just closes the dialog.
    	showMessage(context, "", message, "确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
        });
    }

    //
    // 显示提示信息
    //
    public static void showMessage(Context context, String title, String message)
    {
    	showMessage(context, title, message, "确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
        });
    }

    //
    // 显示提示信息
    //
    public static void showMessage(Context context,
    		String title,
    		String message, 
    		DialogInterface.OnClickListener lOnPositive,
    		DialogInterface.OnClickListener lOnNegative)
    {
        // The dialog is not cancelable, so back cannot close it; the user has to press one of the
        // two buttons. A null listener still shows its button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
         	   .setMessage(message)
         	   .setCancelable(false)
        	   .setPositiveButton("确定", lOnPositive)
               .setNegativeButton("取消", lOnNegative);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    public static void setViewVisible(Activity aActivity, int res, boolean isVisible)
    {
        View view = aActivity.findViewById(res);
        // Uses INVISIBLE, so the view keeps its space in the layout; setViewGone collapses it
        // instead.
        if (view != null) view.setVisibility(isVisible ? View.VISIBLE:View.INVISIBLE);
    }

    public static void setViewVisible(View parent, int res, boolean isVisible)
    {
        View view = parent.findViewById(res);
        if (view != null) view.setVisibility(isVisible ? View.VISIBLE:View.INVISIBLE);
    }
    
/**
	 * 设置控件可见或者隐藏
	 * 
	 * @param activity
	 * @param resId
	 * @param isVisible
	 *            为true时 可见 否则隐藏
	 */
	public static void setViewGone(Activity activity, int resId, boolean isVisible) {
		View v = activity.findViewById(resId);
		if (v != null) {
			// Visibility is changed only when it differs, which avoids a needless relayout.
			if (isVisible) {
				if (v.getVisibility() != View.VISIBLE)
					v.setVisibility(View.VISIBLE);
			} else {
				if (v.getVisibility() != View.GONE)
					v.setVisibility(View.GONE);
			}
		}
	}
    
    public static void setTextViewString(Activity aActivity, int res, SpannableStringBuilder s)
    {
       	View view = aActivity.findViewById(res);
    	
    	if (view != null)
    	{
    		// Only an exact TextView matches, so subclasses such as Button or EditText are
    		// skipped. The String overloads accept subclasses through instanceof.
    		if (view.getClass() == TextView.class) ((TextView)view).setText(s);
    	}
    }

    public static void setTextViewString(View parent, int res, SpannableStringBuilder s)
    {
       	View view = parent.findViewById(res);
    	
    	if (view != null)
    	{
    		if (view.getClass() == TextView.class) ((TextView)view).setText(s);
    	}
    }

    public static void setupViewOnClick(Activity aActivity, int res, OnClickListener l)
    {
       	View view = aActivity.findViewById(res);
    	
    	if (view != null)
    	{
    		view.setOnClickListener(l);
    	}
    }

    public static void setupViewOnClick(View layout, int res, OnClickListener l)
    {
    	if (layout != null)
    	{
    		View view = layout.findViewById(res);
    		if (view != null)
    		{
    			view.setOnClickListener(l);
    		}
    	}
    }

    //
    // 设置点击事件，要安全编程
    //
    public static void setViewOnClick(Activity activity, int res, OnClickListener l)
    {
    	// Id 0 never names a view, so it is rejected before the lookup.
    	if (activity != null && res != 0)
    	{
           	View view = activity.findViewById(res);
        	
        	if (view != null)
        	{
        		view.setOnClickListener(l);
        	}
    	}
    }

    //
    // 设置点击事件，要安全编程
    //
    public static void setViewOnClick(View parent, int res, OnClickListener l)
    {
    	if (parent != null && res != 0)
    	{
           	View view = parent.findViewById(res);
        	
        	if (view != null)
        	{
        		view.setOnClickListener(l);
        	}
    	}
    }

    public static void setViewOnFocusChange(Activity activity, int res, OnFocusChangeListener l)
    {
    	if (activity != null)
    	{
        	View view = activity.findViewById(res);
    		if (view != null)
    		{
    			view.setOnFocusChangeListener(l);
    		}
    	}
    }

    public static void setupAdapterViewOnItemClickListener(Activity aActivity, int res, OnItemClickListener l)
    {
    	if (aActivity != null)
    	{
        	View view = aActivity.findViewById(res);
    		if (view != null)
    		{
    			((AdapterView)view).setOnItemClickListener(l);
    		}
    	}
    }
    
    public static void setTextViewString(Activity aActivity, int res, String s)
    {
    	if (aActivity != null && res != 0)
    	{
           	View view = aActivity.findViewById(res);
        	// instanceof also accepts subclasses such as EditText and Button.
        	if (view != null && view instanceof TextView)
        	{
        		((TextView)view).setText(s);
        	}
    	}
    }

    public static void setTextViewString(Activity aActivity, int res, Spanned html)
    {
    	if (aActivity != null && res != 0)
    	{
	       	View view = aActivity.findViewById(res);
	       	
	       	if (view != null)
	       	{
	    		Class c = view.getClass();
	    		
	        	// Exact class match, as in the SpannableStringBuilder overloads: a subclass of
	        	// TextView is left unchanged.
	        	if (TextView.class == c)
	        	{
	        		((TextView)view).setText(html);
	        	}
	       	}
    	}
    }
    
    public static void setTextViewString(View parent, int res, String s)
    {
    	if (parent != null && res != 0)
    	{
           	View view = parent.findViewById(res);
        	if (view != null && view instanceof TextView)
        	{
        		((TextView)view).setText(s);
        	}
    	}
    }
    
    public static String getEditTextString(Activity aActivity, int res)
    {
    	// Stays null when the activity is null, the id is 0, the view is missing or its class is
    	// not exactly EditText.
    	String retVal = null;
    	
    	if (aActivity != null && res != 0)
    	{
           	View view = aActivity.findViewById(res);
        	
        	if (view != null)
        	{
        		if (view.getClass() == EditText.class)
            	{
                	retVal = ((EditText)view).getEditableText().toString();
            	}
        	}
    	}
    	
    	return retVal;
    }
    
    public static String getEditTextString(View parent, int res)
    {
    	String retVal = null;
    	
    	if (parent != null && res != 0)
    	{
           	View view = parent.findViewById(res);
        	
        	if (view != null)
        	{
        		if (view.getClass() == EditText.class)
            	{
                	retVal = ((EditText)view).getEditableText().toString();
            	}
        	}
    	}
    	
    	return retVal;
    }

    /**
     * Parses only a leading optional minus and digits. "12abc" gives 12, "abc" or empty gives 0,
     * and so do more digits than fit an int, such as "99999999999".
     */
    public static int getEditTextInt(Activity aActivity, int res)
    {
    	int retInt = 0;
    	String text = getEditTextString(aActivity, res);
    	
    	// An empty or null string skips parsing and returns 0.
    	if (text != null && text.length() != 0)
    	{
    		// Anchored at the start and greedy. For "-42kg" the match is "-42", which gives -42.
    		// For "kg42" nothing matches, which gives 0.
    		Pattern pattern = Pattern.compile("^-?\\d+");
    		Matcher matcher = pattern.matcher(text);
    		if (matcher.find())
    		{
    			try {
    				retInt = Integer.parseInt(matcher.group());
    			} catch (NumberFormatException e) {
    				// Reached for digits beyond the int range, for example "2147483648", which is
    				// one more than Integer.MAX_VALUE.
    				retInt = 0;
    			}
    		}
    	}
    	
    	return retInt;
    }

    public static int getEditTextInt(View parent, int res)
    {
    	int retInt = 0;
    	
    	String text = getEditTextString(parent, res);
    	// There is no empty check here, but an empty string does not match the pattern, so the
    	// result is 0 just as in the Activity overload.
    	if (text != null)
    	{
			Pattern pattern = Pattern.compile("^-?\\d+");
			Matcher matcher = pattern.matcher(text);
			if (matcher.find())
			{
				try {
					retInt = Integer.parseInt(matcher.group());
				} catch (NumberFormatException e) {
					retInt = 0;
				}
			}
    	}
    	
    	return retInt;
    }

    public static void setEditTextString(Activity aActivity, int res, String s)
    {
    	if (aActivity != null && res != 0)
    	{
           	View view = aActivity.findViewById(res);
           	if (view != null)
           	{
        		Class cls = view.getClass();
        		// Exact class match, so a subclass of EditText is not changed.
        		if (EditText.class == cls)
            	{
            		((EditText)view).setText(s);
            	}
           	}
    	}
    }
    
    public static void setEditTextString(View parent, int res, String s)
    {
    	if (parent != null && res != 0)
    	{
           	View view = parent.findViewById(res);
           	if (view != null)
           	{
        		Class cls = view.getClass();
        		if (EditText.class == cls)
            	{
            		((EditText)view).setText(s);
            	}
           	}
    	}
    }

    public static void setEditTextChangeListener(Activity aActivity, int res, TextWatcher l)
    {
    	if (aActivity != null && res != 0)
    	{
           	View view = aActivity.findViewById(res);
        	if (view != null)
        	{
        		Class cls = view.getClass();
        		// Listeners are added, not replaced, so calling this twice for one field makes
        		// each change notify both watchers.
        		if (EditText.class == cls)
            	{
            		((EditText)view).addTextChangedListener(l);
            	}
        	}
    	}
    }

    public static void setEditTextChangeListener(View parent, int res, TextWatcher l)
    {
    	if (parent != null && res != 0)
    	{
           	View view = parent.findViewById(res);
        	if (view != null)
        	{
        		Class cls = view.getClass();
        		if (EditText.class == cls)
            	{
            		((EditText)view).addTextChangedListener(l);
            	}
        	}
    	}
    }

    public static void setViewOnFocusChangeListener(Activity activity, int id,
    		android.view.View.OnFocusChangeListener l)
    {
    	if (activity != null && id != 0)
    	{
    		View v = activity.findViewById(id);
    		if (v != null)
    		{
    			v.setOnFocusChangeListener(l);
    		}
    	}
    }
    
    public static void setViewOnFocusChangeListener(View convert, int id,
    		android.view.View.OnFocusChangeListener l)
    {
    	if (convert != null && id != 0)
    	{
    		View v = convert.findViewById(id);
    		if (v != null)
    		{
    			v.setOnFocusChangeListener(l);
    		}
    	}
    }

    public static void setViewBackground(View parent, int child, int img)
    {
        if (parent != null && child != 0)
        {
            View view = parent.findViewById(child);
            if (view != null)
            {
                view.setBackgroundResource(img);
            }
        }
    }

    public static void setViewBackground(View parent, int child, Bitmap bitmap)
    {
        if (parent != null && child != 0)
        {
            View view = parent.findViewById(child);
            if (view != null)
            {
                // Wraps the bitmap in a drawable and makes it the view's background.
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    public static void setViewBackground(Activity activity, int child, int img)
    {
        if (activity != null && child != 0)
        {
            View view = activity.findViewById(child);
            if (view != null)
            {
                view.setBackgroundResource(img);
            }
        }
    }

    public static void setImageViewSource(Activity aActivity, int child, int img)
    {
        if (aActivity != null && child != 0)
        {
            View view = aActivity.findViewById(child);
            if (view != null)
            {
                // A view that is not an ImageView is silently left alone.
                if (view instanceof ImageView)
                {
                    ((ImageView)view).setImageResource(img);
                }
            }
        }
    }
    
    public static void setImageViewSource(View parent, int child, int img)
    {
        if (parent != null && child != 0)
        {
            View view = parent.findViewById(child);
            if (view != null)
            {
                if (view instanceof ImageView)
                {
                    ((ImageView)view).setImageResource(img);
                }
            }
        }
    }

    public static void setImageViewSource(View parent, int child, Bitmap img)
    {
        if (parent != null && child != 0)
        {
            View view = parent.findViewById(child);
            if (view != null)
            {
                if (view instanceof ImageView)
                {
                    ((ImageView)view).setImageBitmap(img);
                }
            }
        }
    }
    
    public static void changeImageViewSource(Activity aActivity, int child, int resTrue, int resFalse, boolean value)
    {
        if (aActivity != null && child != 0)
        {
            View view = aActivity.findViewById(child);
            if (view != null)
            {
                if (view instanceof ImageView)
                {
                    ((ImageView)view).setImageResource(value ? resTrue : resFalse);
                }
            }
        }
    }

    public static void setListViewAdapter(Activity aActivity, int res, ListAdapter adapter)
    {
    	if (aActivity != null && res != 0)
    	{
           	View v = aActivity.findViewById(res);
        	if (v != null)
        	{
        		Class cls = v.getClass();
        		// Only an exact ListView is accepted; setAdapterViewAdapter instead casts any view
        		// to AdapterView.
        		if (ListView.class == cls)
            	{
            		ListView list = (ListView)v;
            		list.setAdapter(adapter);
            	}
        	}
    	}
    }

    public static void setAdapterViewAdapter(Activity aActivity, int res, ListAdapter adapter)
    {
    	if (aActivity != null && res != 0)
    	{
           	View v = aActivity.findViewById(res);
           	if (v != null)
           	{
        		// Unchecked cast: the id must name an AdapterView such as a ListView, GridView or
        		// Spinner.
        		AdapterView view = (AdapterView)v;
        		view.setAdapter(adapter);
           	}
    	}
    }

    public static void setAdapterViewAdapter(View view, int res, ListAdapter adapter)
    {
    	if (view != null && res != 0)
    	{
           	View v = view.findViewById(res);
           	if (v != null)
           	{
        		AdapterView listView = (AdapterView)v;
        		listView.setAdapter(adapter);
           	}
    	}
    }
    
    public static void setListViewItemClickListener(Activity aActivity, int res, OnItemClickListener clickListener)
    {
    	if (aActivity != null)
    	{
           	View view = aActivity.findViewById(res);
        	if (view != null)
        	{
        		Class cls = view.getClass();
        		if (ListView.class == cls)
            	{
            		ListView list = (ListView)view;
            		list.setOnItemClickListener(clickListener);
            	}
        	}
    	}
    }
    
    public static void setAdapterViewItemClickListener(Activity aActivity, int res, OnItemClickListener clickListener)
    {
    	if (aActivity != null)
    	{
           	View view = aActivity.findViewById(res);
           	if (view != null)
           	{
        		AdapterView listView = (AdapterView)view;
        		listView.setOnItemClickListener(clickListener);
           	}
    	}
    }
    
    public static void setAdapterViewItemClickListener(View convert, int res, OnItemClickListener clickListener)
    {
    	if (convert != null)
    	{
           	View view = convert.findViewById(res);
           	if (view != null)
           	{
        		AdapterView listView = (AdapterView)view;
        		listView.setOnItemClickListener(clickListener);
           	}
    	}
    }


	public static void setViewFocus(Activity aActivity, int res) 
	{
		if (aActivity != null && res != 0) 
		{
			View v = aActivity.findViewById(res);
			// The lookup result is used without a null check, so the id must resolve to a view
			// inside this activity.
			v.requestFocus();
		}
	}

	public static void setViewFocus(View convert, int res)
	{
		if (convert != null && res != 0)
		{
			// Same as the Activity overload: the id must exist under convert.
			View v = convert.findViewById(res);
			v.requestFocus();
		}
	}
	
	public static boolean getViewFocus(Activity activity, int res)
	{
		// Missing activity, id or view all report false.
		boolean isFocused = false;
		
		if (activity != null && res != 0)
		{
			View v = activity.findViewById(res);
			if (v != null)
			{
				isFocused = v.isFocused();
			}
		}
		
		return isFocused;
	}

    public static void setViewTag(Activity activity, int res, Object tag)
    {
    	if (activity != null && res != 0)
    	{
    		View view = activity.findViewById(res);
    		if (view != null)
    		{
    			// Replaces the view's single untagged tag. The keyed overload below stores beside
    			// it without touching it.
    			view.setTag(tag);
    		}
    	}
    }

    public static void setViewTag(Activity activity, int res, int key, Object tag)
    {
    	if (activity != null && res != 0)
    	{
    		View view = activity.findViewById(res);
    		if (view != null)
    		{
    			view.setTag(key, tag);
    		}
    	}
    }

    public static void setViewTag(View parent, int res, Object tag)
    {
    	if (parent != null && res != 0)
    	{
    		View view = parent.findViewById(res);
    		if (view != null)
    		{
    			view.setTag(tag);
    		}
    	}
    }


	public static void changeViewBackground(Activity aActivity, boolean status, int resView, int res1, int res0)
	{
		// The activity must be non-null. status true applies res1 and false applies res0.
		View v = aActivity.findViewById(resView);
		if (v != null)
		{
			if (status) v.setBackgroundResource(res1);
			else v.setBackgroundResource(res0);
		}
	}

    public static String getSpinnerSelectedText(Activity aActivity, int resSp)
    {
    	String retStr = null;
    	
    	if (aActivity != null)
    	{
    		View view = aActivity.findViewById(resSp);
    		if (view != null)
    		{
    			if (view.getClass() == Spinner.class)
    			{
    				Spinner sp = (Spinner)view;
    				// Reads the adapter item at the selected position and returns its toString. A
    				// spinner of plain strings therefore gives the shown text.
    				retStr = sp.getAdapter().getItem(sp.getSelectedItemPosition()).toString();
    			}
    		}
    	}
    	
    	return retStr;
    }

    public static void setSpinnerSelectedListener(Activity aActivity, int resSp, final OnItemSelectedListener l)
    {
    	if (aActivity != null)
    	{
    		View view = aActivity.findViewById(resSp);
    		if (view != null)
    		{
    			if (view.getClass() == Spinner.class)
    			{
    				Spinner sp = (Spinner)view;
    				sp.setOnItemSelectedListener(l);
    				
    			}
    		}
    	}
    }

	public static void setViewDisable(Activity aActivity, int res)
	{
		if (aActivity != null && res != 0)
		{
			View v = aActivity.findViewById(res);
			if (v != null)
			{
				v.setEnabled(false);
				// Greys the background as well as disabling the view, which replaces its former
				// background.
				v.setBackgroundColor(Color.GRAY);
			}
		}
	}
	
	public static void setViewDisable(View parent, int res)
	{
		if (parent != null && res != 0)
		{
			View v = parent.findViewById(res);
			if (v != null)
			{
				v.setEnabled(false);
				v.setBackgroundColor(Color.GRAY);
			}
		}
	}
	
	public static void startInstall(Activity activity, String filename)
	{
		if (activity != null && filename != null)
		{
			// The file path becomes a file: Uri, typed as an Android package archive so that
			// ACTION_VIEW opens the installer for it.
			Uri uri = Uri.fromFile(new File(filename));
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(install); 
		}
	}

	/**
	 * These three statics describe one progress dialog shared across the app, so only one can be
	 * up at a time.
	 */
	private static ProgressDialog m_progressDlg;
	/**
	 * True while a caller wants the dialog shown; hideProgressView clears it.
	 */
	private static boolean m_bShowProgress = false;
	private static Activity m_activityProgress;
	
	/**
	 * Created when the class loads, so it binds to the Looper of the thread that first touches
	 * CommonUI.
	 */
	protected static Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The dialog is dismissed only when no show is pending and the activity is its task's
			// root. The activity must already be set by showProgressView, since it is read without
			// a null check. The reference is then dropped whether or not the dialog was dismissed.
			if (! m_bShowProgress && m_activityProgress.isTaskRoot())
			{
				if (m_progressDlg != null) 
				{
					m_progressDlg.dismiss(); 
				}
			}

			m_progressDlg = null;
		}
	};
	
	public static void showProgressView(Activity aActivity)
	{
		if (aActivity != null)
		{
			m_bShowProgress = true;
			m_activityProgress = aActivity;
			
			// Closes any dialog still open from an earlier call. As a side effect this clears
			// m_bShowProgress, so the flag is set again below.
			hideProgressView();
			// Indeterminate and cancelable, so the user can close it with back while the flag
			// still reads true.
			m_progressDlg = ProgressDialog.show(aActivity, "", "请稍候 ...", true, true);
			m_bShowProgress = true;
			m_activityProgress = aActivity;
		}
	}
	
	public static void hideProgressView()
	{
		// Cleared before the null check, so the flag drops even when no dialog exists.
		m_bShowProgress = false;
		if (m_progressDlg != null) 
		{
			m_progressDlg.dismiss(); 
			m_progressDlg = null;
		}
	}

	public static void DEBUG(Activity aActivity, String text)
	{
		// Shown as a short toast, prefixed so that debug text stands apart from normal hints.
		showHintShort(aActivity, "Debug:  " + text);
	}

	public static void LOG(Activity aActivity, String text)
	{
		// The activity is ignored; the text goes to the log under the tag DEBUG.
		Log.i("DEBUG", text);
	}

	public static void setItemSelectedListener(Activity activity, int res , OnItemSelectedListener itemSelectedListener ){
		View v = activity.findViewById( res);
		if( v != null){
			((AdapterView) v).setOnItemSelectedListener(itemSelectedListener);
		}
	}
	
	public static void setViewKeyListener(View convertView, int res,OnKeyListener keyListener ){
		View v = convertView.findViewById(res);
		if( v != null){
			v.setOnKeyListener(keyListener);
		}
	}
	
	public static void setSelectButton(Activity context,int resid,int[] resids ,int[] selectedRes,int[] unSelectedRes){
		// The three arrays are parallel and index i describes one button. For resid equal to
		// resids[1], button 1 gets selectedRes[1] and every other button gets its unSelectedRes
		// entry. selectedRes and unSelectedRes must be at least as long as resids.
		for(int i = 0 ; i < resids.length; i++){
		// A zero entry has no view, so it is skipped.
		if(resids[i] != 0 ){
			View v = context.findViewById(resids[i]);
			if(v != null){
				if( resid == resids[i]){
					v.setBackgroundResource(selectedRes[i]);
				}else{
					v.setBackgroundResource(unSelectedRes[i]);
				}
		 }
		}
	}

	}
	public static void setSeekBarListener(Activity activity,int resid,OnSeekBarChangeListener l ){
		if(resid != 0 ){
			View v = activity.findViewById(resid);
			// Views that are not SeekBars are ignored.
			if(v != null && v instanceof SeekBar){
				((SeekBar)v).setOnSeekBarChangeListener(l);
			}
		}
	}
	public static void setButtonText(View convert,int resid,String text){
		if(resid != 0 ){
			View v = convert.findViewById(resid);
			// Only a Button or one of its subclasses gets the text.
			if(v != null && v instanceof Button){
				((Button)v).setText(text);
			}
		}
	}
	public static void setViewOnKeyListener(Activity activity,int resid,OnKeyListener l){
		// The activity must be non-null, and id 0 is not filtered out here.
		View v= activity.findViewById(resid);
		if(v != null ){
			v.setOnKeyListener(l);
		}
	}
	public static void setViewOnTouchListener(Activity activity,int resid,OnTouchListener l){
		View v = activity.findViewById(resid);
		if(v != null){
		v.setOnTouchListener(l);
		}
	}
}
