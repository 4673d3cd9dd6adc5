/*
 * Builds an incoming-call control from its layout: a centred lock view surrounded by views tagged
 * call_operation, each moved by a DragController whose drag this class limits to a circle. Touches
 * on the lock or an operation go to the matching dragger; touch down shows the operations, and
 * release runs layoutOperations to put every view back in its home spot. While moving, the first
 * operation whose visible rectangle contains the core of the lock is reported once per gesture to
 * the ViewListener and marked selected. Answer arrows animate on request and stop when the view is
 * hidden or detached.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.widget.AnsweringArrow;
import com.dalromex.callsapp.widget.DragController;
import com.dalromex.callsapp.widget.DragLimiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomingCallOperations extends RelativeLayout implements View.OnTouchListener, DragLimiter
{
    /**
     * Maps a view id to a Boolean; an id mapped to false keeps that operation out of
     * setOperationsVisible(true), while ids absent from the map count as shown.
     */
    private final Map visibilityOverrides = new HashMap();
    private View selectedView;
    protected AnsweringArrow answerLeftArrow;
    protected AnsweringArrow answerRightArrow;
    protected AnsweringArrow answerTopArrow;
    /**
     * Set on ACTION_DOWN and cleared after the first operation hit during ACTION_MOVE, which
     * limits listener reports to one per gesture.
     */
    private boolean touchActive;
    protected ImageView lockView;
    private ViewListener operationListener;
    /**
     * Filled in depth-first layout order by collectOperations; this order decides which operation
     * wins in findTouchedOperation.
     */
    protected View[] operationViews;
    protected DragController[] operationDraggers;
    protected DragController lockDragger;
    private int lastWidth;
    private int lastHeight;
    protected View circleBackground;

    public IncomingCallOperations(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public IncomingCallOperations(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.incoming_call_operations, this);
        circleBackground = findViewById(R.id.circle_background);
        lockView = (ImageView) findViewById(R.id.lock);
        lockView.setOnTouchListener(this);
        lockDragger = new DragController(lockView);
        lockDragger.setLimiter(this);
        List list = new ArrayList();
        collectOperations(this, list);
        operationViews = new View[list.size()];
        list.toArray(operationViews);
        answerLeftArrow = (AnsweringArrow) findViewById(R.id.answer_left_arrow);
        answerRightArrow = (AnsweringArrow) findViewById(R.id.answer_right_arrow);
        answerTopArrow = (AnsweringArrow) findViewById(R.id.answer_top_arrow);
        initDraggers();
        // Runs last because it touches circleBackground and operationViews, which must already be
        // set; the control starts with every operation GONE.
        setOperationsVisible(false);
    }

    private void stopArrows()
    {
        if (answerLeftArrow != null)
        {
            answerLeftArrow.stop();
        }
        if (answerRightArrow != null)
        {
            answerRightArrow.stop();
        }
        if (answerTopArrow != null)
        {
            answerTopArrow.stop();
        }
    }

    private void initDraggers()
    {
        operationDraggers = new DragController[operationViews.length];
        for (int i = 0; i < operationViews.length; i++)
        {
            if (operationViews[i] != null)
            {
                operationDraggers[i] = new DragController(operationViews[i]);
                operationDraggers[i].setLimiter(this);
                operationViews[i].setOnTouchListener(this);
            }
        }
    }

    /**
     * Walks children recursively; a tagged ViewGroup is added and still searched, so a tagged
     * wrapper holding a tagged button yields the wrapper first, then the button.
     */
    private void collectOperations(ViewGroup viewgroup, List list)
    {
        int i = viewgroup.getChildCount();
        for (int j = 0; j < i; j++)
        {
            View view = viewgroup.getChildAt(j);
            if ((view.getTag() instanceof String) && "call_operation".equals((String) view.getTag()))
            {
                list.add(view);
            }
            if (view instanceof ViewGroup)
            {
                collectOperations((ViewGroup) view, list);
            }
        }
    }

    /**
     * false: przycisk "Odbierz wideo" nie jest pokazywany. true: przycisk "Odbierz wideo" jest pokazywany.
     */
    public final void setVideoAnswerEnabled(boolean enable)
    {
        // Only records the choice; it takes effect at the next setOperationsVisible(true), from
        // showOperations or a touch down or up.
        visibilityOverrides.put(R.id.call_operation_answer_video, enable);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int i = getMeasuredWidth();
        int j = getMeasuredHeight();
        // Repositioning only on a size change keeps layoutOperations, whose setLayoutParams calls
        // request new layout passes, from running again on every later measure with the same size.
        if (i != lastWidth || j != lastHeight)
        {
            lastWidth = i;
            lastHeight = j;
            layoutOperations();
        }
    }

    /**
     * Sets margins from measured sizes, so it needs a finished measure pass: the lock is centred,
     * answer audio sits at the left edge and reject at the right edge, both vertically centred,
     * and answer video, when present, is centred along the top. Example: a 600x400 container with
     * a 100x100 lock gives the lock topMargin 150 and leftMargin 250.
     */
    private void layoutOperations()
    {
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) lockView
                .getLayoutParams();
        marginlayoutparams.topMargin = (getMeasuredHeight() - lockView.getMeasuredHeight()) / 2;
        marginlayoutparams.leftMargin = (getMeasuredWidth() - lockView.getMeasuredWidth()) / 2;
        lockView.setLayoutParams(marginlayoutparams);
        View view = findViewById(R.id.call_operation_answer_audio);
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams1 = (android.view.ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        marginlayoutparams1.topMargin = (getMeasuredHeight() - view.getMeasuredHeight()) / 2;
        marginlayoutparams1.leftMargin = 0;
        view.setLayoutParams(marginlayoutparams1);
        view = findViewById(R.id.call_operation_answer_video);
        if (view != null)
        {
            android.view.ViewGroup.MarginLayoutParams marginlayoutparams2 = (android.view.ViewGroup.MarginLayoutParams) view
                    .getLayoutParams();
            marginlayoutparams2.topMargin = 0;
            marginlayoutparams2.leftMargin = (getMeasuredWidth() - view.getMeasuredWidth()) / 2;
            view.setLayoutParams(marginlayoutparams2);
        }
        view = findViewById(R.id.call_operation_reject);
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams3 = (android.view.ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        marginlayoutparams3.topMargin = (getMeasuredHeight() - view.getMeasuredHeight()) / 2;
        marginlayoutparams3.leftMargin = getMeasuredWidth() - view.getMeasuredWidth();
        view.setLayoutParams(marginlayoutparams3);
    }

    public final void showOperations()
    {
        setOperationsVisible(true);
    }

    /**
     * Uses VISIBLE for true and GONE for false on the background and each operation. When showing,
     * an operation whose id maps to false is left untouched, so after setVideoAnswerEnabled(false)
     * the video answer button keeps the GONE it got in initViews.
     */
    private void setOperationsVisible(boolean flag)
    {
        int i = 0;
        byte byte0;
        if (flag)
        {
            byte0 = 0;
        }
        else
        {
            byte0 = 8;
        }
        circleBackground.setVisibility(byte0);
        View aview[] = operationViews;
        for (int j = aview.length; i < j; i++)
        {
            View view = aview[i];
            if (flag)
            {
                int k = view.getId();
                Boolean boolean1 = (Boolean) visibilityOverrides.get(k);
                if (boolean1 == null)
                {
                    boolean1 = Boolean.valueOf(true);
                }
                if (boolean1.booleanValue())
                {
                    view.setVisibility(byte0);
                }
            }
            else
            {
                view.setVisibility(byte0);
            }
        }

    }

    /**
     * Feeds the event to the dragger whose view owns it, then runs the gesture logic and the
     * selection update for every event, returning true so this view goes on receiving the whole
     * gesture.
     */
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        int i = view.getId();
        if (i == lockView.getId())
        {
            lockDragger.handleTouch(motionevent);
        }
        else
        {
            for (int j = 0; j < operationDraggers.length; j++)
            {
                if (operationDraggers[j] != null && operationViews[j].getId() == i)
                {
                    operationDraggers[j].handleTouch(motionevent);
                }
            }

        }
        // Raw action codes: 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE; any other action goes
        // straight to the selection update.
        switch (motionevent.getAction())
        {
            case 0:
                setOperationsVisible(true);
                touchActive = true;
                break;

            case 1:
                setOperationsVisible(true);
                // Restores every home margin after release, resetting the margins that dragging
                // changed.
                layoutOperations();
                break;

            case 2:
                // Reports only while touchActive; once an operation is hit the flag drops, so
                // further moves in the same gesture cause no more listener calls until the next
                // ACTION_DOWN.
                if (touchActive)
                {
                    View view2 = findTouchedOperation();
                    if (operationListener != null && view2 != null)
                    {
                        operationListener.onViewChanged(view2);
                    }
                    if (view2 != null)
                    {
                        touchActive = false;
                    }
                }
                break;
        }
        View view1 = findTouchedOperation();
        if (view1 != null)
        {
            if (!view1.isSelected())
            {
                view1.setSelected(true);
            }
            selectedView = view1;
        }
        else
        if (selectedView != null)
        {
            selectedView.setSelected(false);
            selectedView = null;
        }
        return true;
    }

    /**
     * Keeps the dragged view's centre inside a circle around this view's centre whose radius is
     * half of this width minus the dragged view's width. i and j are added to the current centre
     * offset; if the result lies outside, it is scaled back onto the circle and the margins are
     * rewritten, otherwise they stay as the caller set them. Example: this view 400 wide, a 100
     * wide view at offset 0,0, deltas 300,400: distance 500 exceeds 150, factor 0.3, so the
     * margins become getLeft()+90 and getTop()+120.
     */
    @Override
    public final void limitDrag(DragController dragcontroller, android.view.ViewGroup.MarginLayoutParams marginlayoutparams, int i, int j)
    {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int k = rect.centerX();
        int l = rect.centerY();
        int i1 = dragcontroller.getCenterX() - k;
        int j1 = dragcontroller.getCenterY() - l;
        int k1 = (getMeasuredWidth() - dragcontroller.getView().getMeasuredWidth()) / 2;
        double d = (double) k1;
        double d1 = Math.sqrt(Math.pow(i + i1, 2D) + Math.pow(j + j1, 2D));
        if (d1 > d)
        {
            double d2 = d / d1;
            marginlayoutparams.leftMargin = (dragcontroller.getLeft() + (int) (d2 * (double) (i + i1))) - i1;
            marginlayoutparams.topMargin = (dragcontroller.getTop() + (int) (d2 * (double) (j + j1))) - j1;
        }
    }

    /**
     * Shrinks the lock's visible rectangle by a third of its shorter side on each edge and returns
     * the first operation whose visible rectangle fully contains that core, or null. Example: a
     * 90x120 lock gives k = 30 and a 30x60 core, so only the middle of the lock has to reach an
     * operation.
     */
    private View findTouchedOperation()
    {
        View aview[] = operationViews;
        int i = aview.length;
        int j = 0;
        View view;
        for (; j < i; j++)
        {
            view = aview[j];
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            View view1 = lockView;
            Rect rect1 = new Rect();
            view1.getGlobalVisibleRect(rect1);
            int k = Math.min(rect1.width(), rect1.height()) / 3;
            rect1.left += k;
            rect1.top += k;
            rect1.right -= k;
            rect1.bottom -= k;
            if (rect.contains(rect1))
            {
                return view;
            }
        }

        view = null;
        return view;
    }

    public final void setOperationListener(ViewListener viewlistener)
    {
        operationListener = viewlistener;
        touchActive = false;
    }

    protected void onDetachedFromWindow()
    {
        stopArrows();
        super.onDetachedFromWindow();
    }

    /**
     * Right and top arrows get a scheduleFrame call first; flag true makes the top arrow visible,
     * and the top arrow starts only if it is VISIBLE at that point, while the left and right
     * arrows start whenever present.
     */
    public final void animateArrows(boolean flag)
    {
        if (answerRightArrow != null)
        {
            answerRightArrow.scheduleFrame(180);
        }
        if (answerTopArrow != null)
        {
            answerTopArrow.scheduleFrame(90);
        }
        if (flag)
        {
            answerTopArrow.setVisibility(View.VISIBLE);
        }
        if (answerLeftArrow != null)
        {
            answerLeftArrow.start();
        }
        if (answerRightArrow != null)
        {
            answerRightArrow.start();
        }
        if (answerTopArrow != null && answerTopArrow.getVisibility() == 0)
        {
            answerTopArrow.start();
        }
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, stops the arrows before the visibility
     * changes.
     */
    public void setVisibility(int i)
    {
        if (i != 0)
        {
            stopArrows();
        }
        super.setVisibility(i);
    }
}
