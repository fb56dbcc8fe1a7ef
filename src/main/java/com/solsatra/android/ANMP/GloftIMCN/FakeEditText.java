package com.solsatra.android.ANMP.GloftIMCN;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solsatra.glf.GL2JNILib;

/**
 * Zero-size EditText that takes soft keyboard input, keeps a copy of the text in FakeBuffer and
 * sends each character to native code through GL2JNILib.OnKeyUp.
 */
public class FakeEditText extends EditText implements View.OnFocusChangeListener
{

    private class MyInputConnection extends BaseInputConnection 
    {

        public MyInputConnection(View targetView, boolean fullEditor) 
        {
            super(targetView, fullEditor);
        }

        @Override
            public boolean sendKeyEvent(KeyEvent event) 
            {
                // Only key-up events are handled, so each key press is counted once.
                if(event.getAction() == KeyEvent.ACTION_UP)
                {
                    if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                    {
                        // Returning here means the delete event never reaches the default
                        // handling.
                        DeleteTextFromFakeEditText(1);
                        return true;
                    }
					
					//handling back and enter button
					if(KeyEvent.KEYCODE_BACK == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                    {
                        HideKeyboard();
                    }
                    //handling digit keys 0-9
                    else if(KeyEvent.KEYCODE_0 <= event.getKeyCode() &&
                            KeyEvent.KEYCODE_9 >= event.getKeyCode())
                    {
                        CharSequence cs = Character.toString(event.getNumber());
                        AppendText(cs);
                    }
                }
				
                return super.sendKeyEvent(event);
            }
		
		// mirrors deleted text in the fake buffer: the characters deleted to the left
		@Override
		public boolean deleteSurroundingText(int leftLength, int rightLength)
		{
			// A one-character delete to the left is handled as a backspace.
			if((1==leftLength)&&(0==rightLength))
            {
                DeleteTextFromFakeEditText(1);
                return true;
            }
			// Any other delete removes as many characters to the left as the editor does: for "ab cd"
			// and a length of 2 that is "cd".
			int actual_len=Math.min(leftLength, FakeBuffer.length());
			DeleteTextFromFakeEditText(actual_len);
			// Other deletes still go to the default handling; single-character deletes do not.
			return super.deleteSurroundingText(leftLength, rightLength);
		}
		
		// mirrors committed text in the fake buffer
		@Override
		public boolean commitText (CharSequence text, int newCursorPosition)
		{
			AppendText(text);
			return super.commitText(text, newCursorPosition);
		}
	
    }

	public FakeEditText(Context context) 
	{
		super(context);
		this.setWidth(0);
		this.setHeight(0);
		this.setMaxHeight(0);
		this.setMaxWidth(0);
		this.setEnabled(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		m_Context = context;
		this.setOnFocusChangeListener(this);
	}

	private FakeEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	private FakeEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	@Override
		public boolean dispatchKeyEventPreIme (KeyEvent event)
		{
			if(GL2JNILib.nativeIsInputBoxState()==true && event.getAction() == KeyEvent.ACTION_UP)
			{
				if((KeyEvent.KEYCODE_BACK == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode()))
				{
					// Moving focus back to the primary view triggers onFocusChange, which hides
					// the keyboard; posting it runs the change later on the handler's thread.
					m_ViewHandler.post(new Runnable()
							{
							public void run()
							{
							m_PrimaryView.requestFocus();
							}
							}
							);
				}
			}
			return super.dispatchKeyEventPreIme(event);
		}

	@Override
		public InputConnection onCreateInputConnection(EditorInfo outAttrs)
		{
			return new MyInputConnection(this, true);
		}
	
	private void AppendText(CharSequence cs)
	{		
		FakeBuffer.append(cs);
		int array_len = cs.length();
		for(int i = 0; i < array_len; i++)
		{
			char ch = cs.charAt(i);
			GL2JNILib.OnKeyUp(ch);
		}
	}

	//
	// hides the keyboard by moving focus back to the primary view
	//
	public void HideKeyboard()
	{
		m_ViewHandler.post(new Runnable()
				{
				public void run()
				{
				m_PrimaryView.requestFocus();
				}
				}
				);
	}

	//
	// creates new fake StringBuffer to represent text inside the 
	// FakeEditText
	//
	public void ResetText(String text)
    {
		// Starts a new buffer instead of clearing the old one, because a focus loss sets
		// FakeBuffer to null.
		FakeBuffer = new StringBuffer();
		FakeBuffer.append(text);
    }


	//
	// Shows keyboard
	//
	public static void ShowKeyboard(final FakeEditText editText, Handler handler, View view, String withText)
	{
		editText.ResetText(withText);
		// These views must be set before the first hide, because HideKeyboard uses them.
		editText.m_PrimaryView = view;
		editText.m_ViewHandler = handler;
		handler.post(new Runnable()
				{
				public void run()
				{
				editText.requestFocus();
				}
				}
				);
	}

	//	
	// manipulates fake StringBuffer and forwards KeyUp event to Native layer
	//
	private void DeleteTextFromFakeEditText(int len)
	{
		int sb_len = FakeBuffer.length();
		if (sb_len > 0) 
		{
			// If len is larger than the buffer, the start index is negative and delete throws.
			FakeBuffer.delete(sb_len-len, sb_len);
			for(int i=0; i<len; i++)
				GL2JNILib.OnKeyUp('6');
		}
	}

	View m_PrimaryView = null;
	Handler m_ViewHandler = null;

	public StringBuffer FakeBuffer = null;
	Context m_Context = null;
	//
	// shows the keyboard on focus gain, hides it on focus loss
	//
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Focus changes are ignored unless native code reports that an input box is active.
		if(GL2JNILib.nativeIsInputBoxState() == true)
		{
			InputMethodManager mgr = (InputMethodManager)m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(hasFocus)
				mgr.showSoftInput(this, InputMethodManager.SHOW_FORCED);
			else
			{
				mgr.hideSoftInputFromWindow(getWindowToken(), 0);
				// Cleared on hide, so ResetText must run before more text is appended.
				FakeBuffer=null;
				GL2JNILib.OnKeyboardClosed();
			}
		}
	}
}
