/*
 * Horizontal calling menu view. The constructor inflates its layout, onFinishInflate finds the
 * dots row and the scroll view and creates the menu factory, and detaching from the window tears
 * all of it down.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalromex.callsapp.R;

import java.util.ArrayList;

public class CallingMenu extends LinearLayout {

    private CallingMenuFactory menuController;
    private HorizontalScrollView scrollView;
    private Context context;
    private ArrayList items;
    private LinearLayout dotsLayout;
    
    public CallingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        this.items = new ArrayList();
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.calling_menu_view, this);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        dotsLayout = (LinearLayout) findViewById(R.id.calling_menu_dots_view);
        scrollView = (HorizontalScrollView) findViewById(R.id.calling_menu_menu_scroll_view);
        // The factory is built from the context that the constructor saved, once the inflated
        // children can be found.
        menuController = new CallingMenuFactory(context);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        
        // Each field is null-checked before teardown, so a field that is already cleared, or was
        // never set because onFinishInflate did not run, is simply skipped.
        if (menuController != null) {
            menuController.clear();
            menuController = null;
        }
        
        if (scrollView != null) {
            scrollView = null;
        }
        
        if (items != null) {
            items.clear();
            items = null;
        }
        
        if (dotsLayout != null) {
            dotsLayout.removeAllViews();
            dotsLayout = null;
        }
        
        // The superclass detach runs last, after the factory is cleared and the dot views are
        // removed from their row.
        super.onDetachedFromWindow();
    }
}
