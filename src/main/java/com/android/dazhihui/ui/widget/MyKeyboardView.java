/*
 * Adds custom backgrounds to one kind of key after the standard keyboard drawing. Each key whose
 * first code is 10001 gets a drawable painted over it. The drawable is chosen by the key's pressed
 * state and by whether the key is wider than it is tall. All other keys stay as the superclass
 * drew them. The context stored by every constructor is used only to load these drawables.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

import com.android.dazhihui.R;

public class MyKeyboardView extends KeyboardView{

    private Context mContext;
    public MyKeyboardView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public MyKeyboardView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public MyKeyboardView(Context context){
        super(context, null);
        mContext = context;
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // With no keyboard set, there is nothing to iterate.
        if(getKeyboard() == null){
            return;
        }
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for(Keyboard.Key key : keys){
            // Only the first entry of the key's code array decides whether a key gets the custom
            // drawable.
            if(key.codes[0] == 10001){
                if(key.pressed){
                    Drawable dw=null;
                    // Width greater than height selects the horizontal drawable, so a square key
                    // falls through to the vertical one.
                    if(key.width>key.height){
                    	dw=mContext.getResources().getDrawable(R.drawable.key_search_wizard_pressed_h);
                    }else{
                    	dw=mContext.getResources().getDrawable(R.drawable.key_search_wizard_pressed_v);
                    }
                    // Both top and bottom are shifted down by the key's gap; for example x 0, y
                    // 100, width 80, height 60 and gap 4 give bounds 0,104 to 80,164.
                    dw.setBounds(key.x , key.y+key.gap , key.x+key.width , key.y+key.height+key.gap);
                    dw.draw(canvas);
                }else{
                	Drawable dw=null;
                	if(key.width>key.height){
                    	dw=mContext.getResources().getDrawable(R.drawable.key_search_wizard_normal_h);
                    }else{
                    	dw=mContext.getResources().getDrawable(R.drawable.key_search_wizard_normal_v);
                    }
                    dw.setBounds(key.x , key.y+key.gap , key.x+key.width , key.y+key.height+key.gap);
                    dw.draw(canvas);
                }
            }
        }
    }
}
